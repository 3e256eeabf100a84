/*
 * Sets the owner's k flag back to false whenever the dialog this listener is attached to is
 * dismissed.
 */
package ads.core

import ads_mobile_sdk.cg0

import android.content.DialogInterface

class AdDialogDismissListener(
    private val owner: cg0,
    private val kind: Int,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        owner.k.set(false)
    }
}
