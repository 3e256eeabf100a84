package app.newspaper.date

import android.view.View

/**
 * A tap on the dialog's backdrop closes it: type 0 for the portrait layout, 1 for the landscape one.
 */
class DateSelectClickListener(val owner: DateSelectDialog, val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.dismiss()
    }
}
