/*
 * Shows an update reminder as an AlertDialog fragment, gated by a click date and version code kept
 * in a private SharedPreferences file. The overridden show() works out the current version code
 * and starts NoticeFetchTask; it never calls the parent show(). showDialog() is the path that
 * actually displays the fragment. The companion helpers scan a JSON config for objects carrying
 * all four update fields, keep those that checkUpdateCandidate accepts, and pick the lowest
 * versionCode; applyButtonNames replaces the button labels from the same config. onCreateDialog
 * builds the view through createBuilder(dialogType), while onStart and onResume colour the buttons
 * and replace the positive click listener.
 */
package app.notice

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.action.ClickHandler
import com.galmebex.wj.R
import util.TextUtils2
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import org.json.JSONObject

class UpdateReminderDialog : DialogFragment() {
    /**
     * show() records manager and dialogTag before any check, so both hold the last arguments even
     * when nothing is fetched.
     */
    @JvmField var manager: FragmentManager? = null
    @JvmField var dialogTag: String? = null
    /**
     * This field is separate from Fragment.getContext() and must be set before show(), which
     * returns silently while it is null.
     */
    @JvmField var context: Context? = null
    /**
     * Set by show() and compared in checkUpdateCandidate, where a config entry qualifies only with
     * a strictly larger versionCode.
     */
    @JvmField var currentVersionCode = 0
    @JvmField var title: String? = null
    @JvmField var content: String? = null
    @JvmField var extraText: String? = null
    @JvmField var extraLabel: String? = null
    /**
     * Compared against support_SDK_level; at its default of 0, any entry with a positive
     * support_SDK_level is rejected.
     */
    @JvmField var sdkLevel = 0
    @JvmField var extraInt = 0
    @JvmField var preferences: SharedPreferences? = null
    /**
     * show() reads the click date through string literals equal to these values, so the two must
     * stay in step.
     */
    @JvmField val preferencesName = "reminderData"
    @JvmField val versionKey = "reminderVersion"
    @JvmField val clickDateKey = "reminderClickDate"
    /**
     * Default button labels; applyButtonNames overwrites each one only with non-blank config text.
     */
    @JvmField var updateNowText = "\u7ACB\u5373\u66F4\u65B0"
    @JvmField var remindLaterText = "\u4E0B\u6B21\u518D\u8AAA"
    @JvmField var doNotRemindText = "\u4E0D\u518D\u63D0\u9192"
    /**
     * dialogType selects the button set in createBuilder, from 1 to 5.
     */
    @JvmField var dialogType = 1
    @JvmField var mode = 1
    /**
     * -1 marks every colour field as unset; a set value takes priority over themeColor in onStart
     * and onCreateDialog.
     */
    @JvmField val positiveColor = -1
    @JvmField val negativeColor = -1
    @JvmField val neutralColor = -1
    @JvmField var themeColor = -1
    @JvmField val titleColor = -1
    /**
     * getLocalizedString tries key plus this suffix only when the suffix has at least one
     * character.
     */
    @JvmField val langSuffix = ""

    /**
     * Runs the reminder check and starts the fetch rather than displaying the fragment; every
     * exception is printed and swallowed.
     */
    override fun show(fragmentManager: FragmentManager, tag: String?) {
        try {
            this.manager = fragmentManager
            this.dialogTag = tag

            // Both the context field and the opened preferences must be non-null, otherwise the
            // call ends having done nothing.
            val safeContext = context ?: return
            preferences = safeContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
            if (preferences == null) return

            // canShow is true when the current time is after the stored click date; a missing date
            // reads as 0, the epoch, so it passes. A null prefs object or an exception gives
            // false.
            val canShow = try {
                val prefs = context?.getSharedPreferences("reminderData", Context.MODE_PRIVATE)

                if (prefs != null) {
                    val lastRemindDate = Calendar.getInstance()
                    val currentDate = Calendar.getInstance()
                    lastRemindDate.timeInMillis = prefs.getLong("reminderClickDate", 0L)
                    currentDate.time = Date()
                    currentDate.after(lastRemindDate)
                } else {
                    false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }

            if (canShow) {
                // Version code fallback order: stored reminderVersion, then a non-zero
                // "versionCode" argument, then the installed package. For example, stored 0 and
                // argument 42 gives 42; if every source fails the value is 0.
                var versionCode = preferences?.getInt(versionKey, 0) ?: 0
                var bundleVersionCode: Int? = null

                try {
                    val args = arguments
                    if (args != null && args.containsKey("versionCode")) {
                        bundleVersionCode = args.getInt("versionCode")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (versionCode == 0) {
                    if (bundleVersionCode != null && bundleVersionCode != 0) {
                        versionCode = bundleVersionCode
                    } else {
                        try {
                            val packageInfo =
                                safeContext.packageManager.getPackageInfo(safeContext.packageName, 0)
                            // On API 28 and above, toInt() keeps only the low 32 bits of
                            // longVersionCode.
                            versionCode = if (Build.VERSION.SDK_INT >= 28) {
                                packageInfo.longVersionCode.toInt()
                            } else {
                                packageInfo.versionCode
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            versionCode = 0
                        }
                    }
                }

                currentVersionCode = versionCode

                // configUrl is null when there are no arguments or no such key, and it is passed
                // on unchanged.
                val configUrl = try {
                    arguments?.getString("configUrl")
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }

                // The task receives this fragment twice and runs on the shared thread pool with an
                // empty vararg array.
                NoticeFetchTask(this, this, configUrl).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    *arrayOfNulls<Void>(0)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Button sets by type: 1 gives positive, negative and neutral; 2 gives positive and negative;
     * 3 gives positive and neutral; 4 gives positive only; 5 gives neutral only. Any other value
     * gives no buttons. The positive button gets a null listener here, and onResume sets it later.
     */
    fun createBuilder(type: Int): AlertDialog.Builder {
        return try {
            // The host activity is preferred over the context field. If both are null the throw is
            // caught, and the fallback throws again, so the exception leaves this method.
            val safeContext = activity ?: context
                ?: throw IllegalStateException("Context is null")

            val builder = AlertDialog.Builder(safeContext)

            when (type) {
                1, 2 -> {
                    builder.setPositiveButton(updateNowText, null)
                    builder.setNegativeButton(remindLaterText, DialogButtonListener(this, 0))
                    if (type == 1) {
                        builder.setNeutralButton(doNotRemindText, DialogButtonListener(this, 1))
                    }
                }

                3 -> {
                    builder.setPositiveButton(updateNowText, null)
                    builder.setNeutralButton(doNotRemindText, DialogButtonListener(this, 2))
                }

                4 -> {
                    builder.setPositiveButton(updateNowText, null)
                }

                5 -> {
                    builder.setNeutralButton(doNotRemindText, DialogButtonListener(this, 3))
                }
            }

            builder
        } catch (e: Exception) {
            e.printStackTrace()
            val fallbackContext = context
                ?: throw IllegalStateException("No safe context available")
            AlertDialog.Builder(fallbackContext)
        }
    }

    // Prefers the suffixed key when it holds a non-blank value, otherwise the plain key.
    fun getLocalizedString(key: String, obj: JSONObject): String {
        val suffix = langSuffix
        return try {
            val localizedKey = key + suffix
            // With suffix "_en" and key "update_now", "update_now_en" is returned when it holds
            // non-blank text; otherwise "update_now" is used.
            if (suffix.length > 0 && obj.has(localizedKey)) {
                val localized = obj.optString(localizedKey)
                if (!TextUtils2.isBlank(localized)) {
                    return obj.optString(localizedKey)
                }
            }
            // optString gives an empty string for a missing key, which applyButtonNames treats as
            // blank and ignores.
            obj.optString(key)
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                obj.optString(key)
            } catch (e1: Exception) {
                e1.printStackTrace()
                ""
            }
        }
    }

    /**
     * Returns obj only if status is exactly "on", versionCode exceeds currentVersionCode, and
     * sdkLevel is at least support_SDK_level. A missing support_SDK_level defaults to
     * Int.MIN_VALUE and never blocks. Example: current 10, entry 12, sdkLevel 0 with support 0 is
     * accepted; with support 21 it is rejected.
     */
    fun checkUpdateCandidate(obj: JSONObject): JSONObject? {
        try {
            val status = obj.optString("status", "")
            val versionCode = obj.optInt("versionCode", 0)
            val supportSdkLevel = obj.optInt("support_SDK_level", Int.MIN_VALUE)
            if (status == "on" && versionCode > currentVersionCode && sdkLevel >= supportSdkLevel) {
                return obj
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return try {
            val hostActivity: Activity? = activity
            val safeContext: Context? = hostActivity ?: getContext() ?: context

            // Without a live host activity or context, the base dialog is returned with none of
            // the reminder layout.
            if (hostActivity == null || hostActivity.isFinishing || safeContext == null) {
                return super.onCreateDialog(savedInstanceState)
            }

            val builder = createBuilder(dialogType)

            val view = hostActivity.layoutInflater
                .inflate(R.layout.dialog_update_reminder_module, null)

            // Each !! throws when the layout lacks that view; the outer catch then returns a bare
            // Dialog.
            val titleView = view.findViewById<TextView>(R.id.reminder_title)!!
            val contentView = view.findViewById<TextView>(R.id.reminder_content)!!
            val coverLayout = view.findViewById<LinearLayout>(R.id.reminder_cover_layout)!!

            try {
                val iconView = view.findViewById<ImageView>(R.id.reminder_icon)!!
                var iconRes = 0
                try {
                    // applicationInfo.icon is 0 when no icon is set, and in that case the image
                    // view is left unchanged.
                    iconRes = requireContext().applicationInfo.icon
                } catch (ignored: Exception) {
                }

                if (iconRes != 0) {
                    iconView.setImageResource(iconRes)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                titleView.text = title
                // Title colour is chosen as titleColor first, then themeColor, else the layout's
                // own colour.
                if (titleColor != -1) {
                    titleView.setTextColor(titleColor)
                } else if (themeColor != -1) {
                    titleView.setTextColor(themeColor)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                contentView.text = content
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                if (themeColor != -1) {
                    // (255.0f * 0.3f).toInt() is 76, so the cover shows themeColor at roughly 30%
                    // opacity.
                    val overlayColor =
                        ColorUtils.setAlphaComponent(themeColor, (255.0f * 0.3f).toInt())
                    coverLayout.setBackgroundColor(overlayColor)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            builder.setView(view)
            builder.create()
        } catch (e: Exception) {
            e.printStackTrace()
            // Fallback chain: a plain Dialog on requireContext(), then on the context field, and
            // finally an exception if both are unavailable.
            try {
                Dialog(requireContext())
            } catch (e1: Exception) {
                e1.printStackTrace()
                val fallbackContext = context
                    ?: throw IllegalStateException("No safe context available")
                Dialog(fallbackContext)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        try {
            // Exceptions from the base dismissal are printed instead of propagating.
            super.onDismiss(dialog)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        try {
            super.onResume()
            dialog?.also {
                // Replaces the positive button's listener with ClickHandler(this, 8), so a click
                // no longer takes the default auto-dismiss.
                if (it is AlertDialog) {
                    // getButton can return null before the dialog's views exist, hence the
                    // null-safe call.
                    it.getButton(AlertDialog.BUTTON_POSITIVE)?.also { button ->
                        button.setOnClickListener(ClickHandler(this, 8))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each button is styled in its own try block, so a failure on one does not skip the others.
     * With every colour at -1, the buttons keep their default colours.
     */
    override fun onStart() {
        try {
            super.onStart()
            dialog?.also {
                if (it is AlertDialog) {
                    try {
                        it.getButton(AlertDialog.BUTTON_POSITIVE)?.also { button ->
                            if (positiveColor != -1) {
                                button.setTextColor(positiveColor)
                            } else if (themeColor != -1) {
                                button.setTextColor(themeColor)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    try {
                        it.getButton(AlertDialog.BUTTON_NEGATIVE)?.also { button ->
                            if (negativeColor != -1) {
                                button.setTextColor(negativeColor)
                            } else if (themeColor != -1) {
                                button.setTextColor(themeColor)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    try {
                        it.getButton(AlertDialog.BUTTON_NEUTRAL)?.also { button ->
                            if (neutralColor != -1) {
                                button.setTextColor(neutralColor)
                            } else if (themeColor != -1) {
                                button.setTextColor(themeColor)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    try {
                        // Non-cancelable blocks the back key and outside touches, so only the
                        // buttons can close the dialog.
                        it.setCancelable(false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Gives the companion a way to reach the parent show(), bypassing the overridden check.
     */
    private fun superShow(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
    }

    companion object {
        @JvmStatic
        fun applyButtonNames(dialog: UpdateReminderDialog, config: JSONObject) {
            try {
                val buttonNames = config.optJSONObject("button_name") ?: return
                dialog.getLocalizedString("update_now", buttonNames).takeIf {
                    !TextUtils2.isBlank(
                        it
                    )
                }?.also {
                    dialog.updateNowText = it
                }
                dialog.getLocalizedString("remind_later", buttonNames).takeIf {
                    !TextUtils2.isBlank(
                        it
                    )
                }?.also {
                    dialog.remindLaterText = it
                }
                dialog.getLocalizedString("do_not_remind", buttonNames).takeIf {
                    !TextUtils2.isBlank(
                        it
                    )
                }?.also {
                    dialog.doNotRemindText = it
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun selectMinVersion(dialog: UpdateReminderDialog, obj: JSONObject): JSONObject? {
            try {
                val candidates = ArrayList<JSONObject>()
                if (hasUpdateFields(obj)) {
                    dialog.checkUpdateCandidate(obj)?.also {
                        candidates.add(it)
                    }
                }

                var keysIterator = obj.keys()
                while (keysIterator.hasNext()) {
                    val optJSONObject = obj.optJSONObject(keysIterator.next())
                    if (optJSONObject != null && hasUpdateFields(optJSONObject)) {
                        dialog.checkUpdateCandidate(optJSONObject)?.also {
                            candidates.add(it)
                        }
                    }
                }

                if (candidates.isEmpty()) {
                    return null
                }

                // minByOrNull keeps the first minimum, so on a tie the top-level obj wins over its
                // children.
                val minVersionCandidate = candidates.minByOrNull { candidate ->
                    candidate.optInt("versionCode", Int.MAX_VALUE)
                }

                return minVersionCandidate
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        // Shows the dialog directly, without running the update check in show().
        @JvmStatic
        fun showDialog(dialog: UpdateReminderDialog, manager: FragmentManager, tag: String?) {
            dialog.superShow(manager, tag)
        }

        @JvmStatic
        fun hasUpdateFields(obj: JSONObject): Boolean {
            return try {
                obj.has("status") && obj.has("versionName")
                        && obj.has("versionCode") && obj.has("support_SDK_level")
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
    }
}
