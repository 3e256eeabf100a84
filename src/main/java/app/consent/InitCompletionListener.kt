/*
 * Runs a UI-thread follow-up once the ads SDK reports that adapter initialization is complete. The
 * target is cast by kind: 0 expects a ConsentManager, and any other value expects a
 * SplashActivity. The matching task is then posted to that activity's UI thread.
 */
package app.consent

import androidx.constraintlayout.helper.widget.TargetTask

import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationStatus
import com.google.android.libraries.ads.mobile.sdk.initialization.OnAdapterInitializationCompleteListener
import com.galmebex.wj.SplashActivity

class InitCompletionListener(@JvmField val target: Any?, @JvmField val kind: Int) : OnAdapterInitializationCompleteListener {
    override fun onAdapterInitializationComplete(status: InitializationStatus) {
        // A target that does not match its kind fails here with ClassCastException.
        when (kind) {
            0 -> {
                val manager = target as ConsentManager
                manager.activity.runOnUiThread(OnUiThreadTask(manager, 1))
            }
            else -> {
                val activity = target as SplashActivity
                activity.runOnUiThread(TargetTask(activity, 29))
            }
        }
    }
}
