/*
 * Converts a loaded ad into the result of an icon ad request. Only an ms1 whose native ad carries
 * icon data becomes a Success, holding an l31 built from that native ad and its icon data. An ls1,
 * or an ms1 without icon data, becomes a Failure whose LoadAdError carries the ad's response info.
 * Any other type throws UnexpectedBranchException.
 */
package ads.core

import ads_mobile_sdk.bu1
import ads_mobile_sdk.l31
import ads_mobile_sdk.ls1
import ads_mobile_sdk.ms1
import ads_mobile_sdk.zf1

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadResult
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.internal.nativead.InternalNativeAd

object IconAdResultFactory {
    @JvmStatic
    fun asAdLoadResult(internalAd: LoadedAd): AdLoadResult<l31> {
        // The two failures use different codes: an ls1 gives INTERNAL_ERROR, and a missing icon
        // gives INVALID_AD_RESPONSE.
        when (internalAd) {
            is ls1 -> {
                // Icon ads should not return a banner ad, fail if it does
                return AdLoadResult.Failure(
                    LoadAdError(
                        LoadAdError.ErrorCode.INTERNAL_ERROR,
                        "Invalid native ad response," +
                            " icon ad requests should never return a banner ad.",
                        internalAd.a.getResponseInfo(),
                    ),
                )
            }
            is ms1 -> {
                val nativeAd: InternalNativeAd = internalAd.a
                // The icon data from nativeAd.p().g is the only thing checked before success.
                val iconAssetData: zf1? = nativeAd.p().g
                if (iconAssetData == null) {
                    return AdLoadResult.Failure(
                        LoadAdError(
                            LoadAdError.ErrorCode.INVALID_AD_RESPONSE,
                            "Icon ad response does not contain icon",
                            nativeAd.getResponseInfo(),
                        ),
                    )
                }
                // l31 receives a bu1 wrapping the native ad, together with the value from
                // iconAssetData.a().
                val nativeAdView = l31(
                    bu1(nativeAd),
                    iconAssetData.a(),
                )
                return AdLoadResult.Success(nativeAdView)
            }
            else -> throw UnexpectedBranchException(false)
        }
    }
}
