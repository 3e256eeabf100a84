/*
 * Shows an already loaded mediation ad. kind picks the ad format, the adapter type and the owner
 * type to cast to. Kinds 0 to 2 read the interstitial, app-open or rewarded ad from a ko1 adapter
 * without locking. Kind 3, kind 4 and every other value read the rewarded, interstitial or
 * app-open ad from an ly2 adapter while holding a lock on that adapter. In each branch, showAd
 * gets the owner's d.b() or e.b() result when it is non-null, or else the owner's c or d field.
 */
package ads.core

import ads_mobile_sdk.di1
import ads_mobile_sdk.gh
import ads_mobile_sdk.ko1
import ads_mobile_sdk.ly2
import ads_mobile_sdk.ow2
import ads_mobile_sdk.q61
import ads_mobile_sdk.sx2
import ads_mobile_sdk.xi1
import ads_mobile_sdk.yh

import android.content.Context

import com.google.android.gms.ads.mediation.MediationAppOpenAd
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationRewardedAd

class AdShowTask(
    private val adapter: q61,
    private val owner: AdPresenter,
    private val kind: Int,
) : AdAction {

    override fun perform() {
        // The casts assume kind matches the adapter and owner passed in. A mismatch throws
        // ClassCastException before anything is shown.
        when (kind) {
            0 -> {
                val mediationAdapter = adapter as ko1
                val activityProvider = (owner as di1)
                val context: Context = activityProvider.d.b() ?: activityProvider.c
                val interstitialAd: MediationInterstitialAd = mediationAdapter.d
                interstitialAd.showAd(context)
            }

            1 -> {
                val mediationAdapter = adapter as ko1
                val activityProvider = (owner as gh)
                val context: Context = activityProvider.d.b() ?: activityProvider.c
                val appOpenAd: MediationAppOpenAd = mediationAdapter.f
                appOpenAd.showAd(context)
            }

            2 -> {
                val mediationAdapter = adapter as ko1
                val activityProvider = (owner as ow2)
                val context: Context = activityProvider.e.b() ?: activityProvider.d
                val rewardedAd: MediationRewardedAd = mediationAdapter.e
                rewardedAd.showAd(context)
            }

            3 -> {
                val mediationAdapter = adapter as ly2
                val activityProvider = (owner as sx2)
                val context: Context = activityProvider.e.b() ?: activityProvider.d
                // The lock covers both reading the ad field and calling showAd, so other code
                // synchronizing on the same ly2 cannot interleave with them.
                synchronized(mediationAdapter) {
                    val rewardedAd: MediationRewardedAd = mediationAdapter.f
                    rewardedAd.showAd(context)
                }
            }

            4 -> {
                val mediationAdapter = adapter as ly2
                val activityProvider = (owner as xi1)
                val context: Context = activityProvider.d.b() ?: activityProvider.c
                synchronized(mediationAdapter) {
                    val interstitialAd: MediationInterstitialAd = mediationAdapter.e
                    interstitialAd.showAd(context)
                }
            }

            else -> {
                val mediationAdapter = adapter as ly2
                val activityProvider = (owner as yh)
                val context: Context = activityProvider.d.b() ?: activityProvider.c
                synchronized(mediationAdapter) {
                    val appOpenAd: MediationAppOpenAd = mediationAdapter.g
                    appOpenAd.showAd(context)
                }
            }
        }
    }
}
