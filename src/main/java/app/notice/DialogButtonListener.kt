package app.notice

import android.content.Context
import android.content.DialogInterface

/**
 * The reminder's buttons. Kind 0 (remind later) keeps the reminder away for the notice's "day"
 * days; kinds 1 to 3 (do not remind, on dialog types 1, 3 and 5) skip this version for good.
 */
class DialogButtonListener(val dialog: UpdateReminderDialog, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(d: DialogInterface, which: Int) {
        val prefs = (dialog.context ?: return).getSharedPreferences(dialog.preferencesName, Context.MODE_PRIVATE)
        if (kind == 0) {
            prefs.edit().putLong(dialog.clickDateKey, System.currentTimeMillis() + dialog.mode * 86400000L).apply()
        } else {
            prefs.edit().putInt(dialog.versionKey, dialog.extraInt).apply()
        }
        d.dismiss()
    }
}
