/*
 * Bridge called from page JavaScript: finish dismisses the dialog last stored in
 * InstructionFragment.pendingDialog and does nothing when none is stored.
 */
package instruction;

import android.webkit.JavascriptInterface;

import androidx.fragment.app.DialogFragment;

public final class InstructionJsInterface {
    @JavascriptInterface
    public void finish() {
        DialogFragment pendingDialog = InstructionFragment.pendingDialog;
        if (pendingDialog != null) {
            pendingDialog.dismiss();
        }
    }
}
