/*
 * Reacts to the ad inspector closing by launching a gp task for the owner on the owner's b_3
 * scope, but only when an error is reported.
 */
package ads.core

import ads_mobile_sdk.cg0
import ads_mobile_sdk.gp
import ads_mobile_sdk.zj

import com.google.android.libraries.ads.mobile.sdk.common.AdInspectorError
import com.google.android.libraries.ads.mobile.sdk.common.OnAdInspectorClosedListener

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.launch

class AdInspectorClosedListener(
    private val owner: cg0,
) : OnAdInspectorClosedListener {
    override fun onAdInspectorClosed(error: AdInspectorError?) {
        val host = owner
        // A null error launches nothing; otherwise the gp block receives both the owner and the
        // error.
        error?.let { inspectorError ->
            host.b_3.launch(EmptyCoroutineContext, block = zj(gp(host, inspectorError, null, 8), null))
        }
    }
}
