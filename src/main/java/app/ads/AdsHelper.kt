package app.ads

import app.pool.ObjectFactory

import ads_mobile_sdk.av2
import ads_mobile_sdk.e7_2
import ads_mobile_sdk.on2
import ads_mobile_sdk.ql
import ads_mobile_sdk.rf1
import ads_mobile_sdk.ru0
import ads_mobile_sdk.sb0
import ads_mobile_sdk.u8_2
import ads_mobile_sdk.v62
import ads_mobile_sdk.vd0

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.ParcelFileDescriptor

import androidx.fragment.app.FragmentManager

import ads.core.UrlFilter
import ads.core.EnumSupport
import ads.core.MessageListener
import ads.core.NamedListener
import ads.core.UnexpectedStateException

import app.runtime.ActivityHost

import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.iconad.IconAdRequest
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest

import app.bitmap.BitmapProvider
import app.image.ImageCallback

import app.feedback.FeedbackHandler
import app.feedback.TouchFeedbackListener

import app.request.RequestSpec
import app.request.RequestParams

import app.video.ExtractorInitializer
import app.video.RetrieverInitializer

import app.bytes.Base64Tables
import app.bytes.ByteBlock
import app.bytes.ByteChecks
import app.hex.HexDigits
import app.arrays.ArrayHelpers
import app.text.AppCharsets
import app.typeutil.TypeDefaults

import java.io.IOException
import java.security.MessageDigest
import java.util.Arrays
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import app.loading.AdLoadListener

import org.json.JSONObject

import app.lifecycle.Lifecycle
import app.lifecycle.LifecycleListener
import app.lifecycle.ListenerRegistry

import app.concurrent.SharedResource
import app.concurrent.ThreadFactories

import app.constants.AppState

import app.type.Projection
import app.type.SimpleProjection
import app.type.Projections
import app.type.AnalyticsUserParams

import app.reflect.MenuCache

/**
 * One class backs many callback interfaces; only create() and toString() depend on kind, and the
 * other members behave the same for every kind.
 */
class AdsHelper(
    val kind: Int
) : ObjectFactory, MessageListener, NamedListener, BitmapProvider, ImageCallback, TouchFeedbackListener,
    FeedbackHandler, ExtractorInitializer, RetrieverInitializer, OnSuccessListener<Any?>, Lifecycle,
    ListenerRegistry, SharedResource {

    /**
     * Both arguments are ignored; this constructor always yields kind 22.
     */
    constructor(loadListener: AdLoadListener, manager: FragmentManager) : this(22)

    override fun apply(t: Any?): Any? = t

    /**
     * Kind 12 gives an ActivityHost; every other kind starts a new cached pool, which the caller
     * owns and must hand back to close().
     */
    override fun create(): Any? = when (kind) {
        12 -> ActivityHost()
        else -> Executors.newCachedThreadPool(ThreadFactories.named("grpc-okhttp-%d"))
    }

    override fun onBitmapReady(bitmap: Bitmap, callback: ImageCallback) {}

    override fun addListener(listener: LifecycleListener) {
        listener.onStart()
    }

    override fun listenerName(): String = "omidJsAttestationListener"

    /**
     * Only "attest" messages are handled; a missing key, null data or failed cast is dropped
     * silently and no attestation runs.
     */
    override fun onMessage(message: String?, data: JSONObject?) {
        if ("attest" == message) {
            try {
                val mechanism = data!!.getString("mechanism")
                val version = data.getString("version")
                val attestationArgs = v62.a(data.getJSONObject("attestationArgs"))
                // The top-level version overwrites any "version" already inside attestationArgs.
                attestationArgs["version"] = version
                UrlFilter.runAttestation((e7_2.b_4.a as Context).applicationContext, mechanism, e7_2(attestationArgs))
            } catch (e: Exception) {
            }
        }
    }

    override fun onCleared() {}
    override fun onReset() {}

    /**
     * Always throws, whatever the argument.
     */
    override fun test(t: Any?): Boolean = throw NullPointerException()
    override fun toString(): String = when (kind) {
        17 -> "IdentityFunction"
        else -> super.toString()
    }

    override fun get(width: Int, height: Int, config: Bitmap.Config?): Bitmap =
        Bitmap.createBitmap(width, height, config!!)

    /**
     * The bitmap is recycled rather than pooled, so callers must not touch it after put().
     */
    override fun put(bitmap: Bitmap) {
        bitmap.recycle()
    }

    override fun update(keyBytes: ByteArray, value: Any, digest: MessageDigest) {
        // no-op
    }

    override fun getDirty(width: Int, height: Int, config: Bitmap.Config?): Bitmap =
        Bitmap.createBitmap(width, height, config!!)

    override fun close(executor: Any) {
        (executor as ExecutorService).shutdown()
    }

    override fun onSuccess(result: Any?) {
        val appSetIdInfo = result as AppSetIdInfo?
        try {
            // A null result throws here and is only printed, leaving the stored appSetId
            // unchanged.
            appSetIdInfo!!.getScope()
            AppState.appSetId = appSetIdInfo.getId()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun removeListener(listener: LifecycleListener) {
        // no-op
    }

    override fun initializeRetriever(dest: MediaMetadataRetriever, src: Any?) {
        dest.setDataSource((src as ParcelFileDescriptor?)!!.getFileDescriptor())
    }

    override fun trimMemory(level: Int) {}

    override fun clearMemory() {}

    @Throws(IOException::class)
    override fun initializeExtractor(dest: MediaExtractor, src: Any?) {
        dest.setDataSource((src as ParcelFileDescriptor?)!!.getFileDescriptor())
    }

    /**
     * The third argument is a length, not an end index: offset 4 with length 3 copies indices 4 to
     * 6.
     */
    override fun copyRange(bufferData: ByteArray, offset: Int, length: Int): ByteArray =
        Arrays.copyOfRange(bufferData, offset, length + offset)

    companion object {
        @JvmStatic
        fun erasedUpperBoundType(
            targetType: RequestSpec,
            typeAttr: RequestParams,
            typeParameterUpperBoundEraser: AdLoadListener,
            erasedUpperBound: AnalyticsUserParams
        ): Projection {
            var typeAttr = typeAttr
            // Attributes that are not fixed are forced to mode 1 before the mode is read.
            if (!typeAttr.isFixed) {
                typeAttr = typeAttr.withMode(1)
            }
            val ordinal = EnumSupport.ordinal(typeAttr.mode)
            if (ordinal == 0 || ordinal == 1) {
                // Variances 1 and 3 use erasedUpperBound only when its constructor has parameters;
                // variance 2 drops to the fallback type, and any other value throws.
                when (targetType.variance()) {
                    1, 3 -> {
                        val typeParameters = erasedUpperBound.typeConstructor().parameters
                        return if (!typeParameters.isEmpty()) {
                            SimpleProjection(3, erasedUpperBound)
                        } else {
                            Projections.forParameter(targetType, typeAttr)
                        }
                    }
                    2 -> {}
                    else -> throw NullPointerException()
                }
                return SimpleProjection(1, TypeDefaults.of(targetType).fallbackType())
            }
            // Mode ordinal 2 keeps erasedUpperBound as is; an ordinal above 2 is treated as an
            // impossible state.
            if (ordinal != 2) {
                throw UnexpectedStateException(false)
            }
            return SimpleProjection(1, erasedUpperBound)
        }

        @JvmStatic
        fun parseById(id: String): u8_2 {
            val lower = id.lowercase()
            // Only "app_open_ad" is matched ignoring case; any other id must match a constant name
            // exactly or valueOf throws IllegalArgumentException.
            return if (lower == "app_open_ad") {
                u8_2.APP_OPEN
            } else {
                u8_2.valueOf(id)
            }
        }

        // Accepts both the standard and the url-safe alphabet; returns null on invalid input.
        @JvmStatic
        fun decodeBase64(string: String): ByteBlock? {
            val table = Base64Tables.BASE64
            var limit = string.length

            // Trailing '=' padding and whitespace are dropped, so "TWE=" is read as the three
            // characters "TWE".
            while (limit > 0 && (string[limit - 1] == '=' || string[limit - 1] == '\n' || string[limit - 1] == '\r' || string[limit - 1] == ' ' || string[limit - 1] == '\t')) {
                limit--
            }

            // Upper bound of the output: 4 characters give 3 bytes and 3 give 2. Whitespace inside
            // the text inflates it, and the array is trimmed at the end.
            val size = (limit.toLong() * 6 / 8L).toInt()
            var out = ByteArray(size)

            var byteCount = 0
            var buffer = 0
            var groupSize = 0

            for (pos in 0 until limit) {
                val c = string[pos]
                val charCode = when (c.code) {
                    in 65..90 -> c.code - 65
                    in 97..122 -> c.code - 97 + 26
                    in 48..57 -> c.code - 48 + 52
                    43, 45 -> 62 // '+' or url-safe '-'
                    47, 95 -> 63 // '/' or url-safe '_'
                    // Inner whitespace is skipped, but an '=' before the end is not in any branch
                    // and makes the whole input invalid.
                    10, 13, 32, 9 -> continue
                    else -> return null // not a base64 character
                }

                // Older bits move past bit 24 and are never read again; after each fourth
                // character the low 24 bits hold exactly three bytes. "TWFu" gives 19, 22, 5, 46,
                // which is 0x4D616E, the bytes "Man".
                buffer = buffer shl 6 or charCode
                groupSize++
                if (groupSize % 4 == 0) {
                    out[byteCount++] = (buffer shr 16).toByte()
                    out[byteCount++] = (buffer shr 8).toByte()
                    out[byteCount++] = buffer.toByte()
                }
            }

            when (groupSize % 4) {
                // Six bits cannot form a byte.
                1 -> return null // a single leftover character is invalid
                2 -> { // two leftover characters give one byte
                    // The 12 leftover bits are shifted so that their top 8 land in the low byte;
                    // the last 4 bits are discarded.
                    out[byteCount++] = (buffer shl 12 shr 16).toByte()
                }

                3 -> { // three leftover characters give two bytes
                    // Eighteen leftover bits are padded to 24 and only the top two bytes are kept.
                    buffer = buffer shl 6
                    out[byteCount++] = (buffer shr 16).toByte()
                    out[byteCount++] = (buffer shr 8).toByte()
                }
            }

            if (byteCount != size) {
                out = Arrays.copyOf(out, byteCount)
            }
            return ByteBlock(out)
        }

        @JvmStatic
        fun decodeHex(string: String): ByteBlock {
            // Odd lengths are rejected before decoding; "ab" becomes (10 shl 4) + 11 = 171.
            if (string.length % 2 != 0) {
                throw IllegalArgumentException("Unexpected hex string: $string".toString())
            }

            val result = ByteArray(string.length / 2)
            for (i in result.indices) {
                val high = HexDigits.decode(string[i * 2])
                val low = HexDigits.decode(string[i * 2 + 1])
                result[i] = ((high shl 4) + low).toByte()
            }

            return ByteBlock(result)
        }

        @JvmStatic
        fun encodeUtf8(str: String): ByteBlock {
            val element = str.toByteArray(AppCharsets.UTF_8)
            val byteBlock = ByteBlock(element)
            // The source string is kept next to its encoded bytes.
            byteBlock.utf8 = str
            return byteBlock
        }

        @JvmStatic
        fun wrapBytes(vararg data: Byte): ByteBlock {
            // The vararg array is copied, so later writes by the caller to a passed array do not
            // reach the block.
            return ByteBlock(data.copyOf())
        }

        @JvmStatic
        fun fromByteArray(array: ByteArray): ByteBlock {
            val empty = ByteBlock.EMPTY
            val length = array.size
            ByteChecks.checkOffsetAndCount(array.size, 0, length)
            val element = ArrayHelpers.copyOfRange(array, 0, length)
            return ByteBlock(element)
        }

        @JvmStatic
        fun buildIconAdRequest(request: IconAdRequest, n: Int): on2 {
            // The same request fills four config slots, and two native requests with identical
            // settings are built for the h and g slots.
            val component = ru0.a() as sb0
            val adConfig = vd0(component.c)
            adConfig.j = request
            adConfig.k = request
            adConfig.c = request
            adConfig.b_3 = request
            val adType =
                NativeAd.NativeAdType.NATIVE
            val nativeAdRequestBuilder =
                NativeAdRequest.Builder(
                    request.adUnitId,
                    MenuCache.listOf(adType)
                )
            if (request.isImageLoadingDisabled) {
                nativeAdRequestBuilder.disableImageDownloading()
            }
            nativeAdRequestBuilder.setAdChoicesPlacement(request.adChoicesPlacement)
            if (request.adPersistenceEnabled) {
                nativeAdRequestBuilder.setAdPersistenceEnabled()
            }
            adConfig.h = nativeAdRequestBuilder.build()
            val nativeAdRequestBuilder2 =
                NativeAdRequest.Builder(
                    request.adUnitId,
                    MenuCache.listOf(adType)
                )
            if (request.isImageLoadingDisabled) {
                nativeAdRequestBuilder2.disableImageDownloading()
            }
            nativeAdRequestBuilder2.setAdChoicesPlacement(request.adChoicesPlacement)
            if (request.adPersistenceEnabled) {
                nativeAdRequestBuilder2.setAdPersistenceEnabled()
            }
            adConfig.g = nativeAdRequestBuilder2.build()
            adConfig.d = av2.ICON
            adConfig.b(false)
            adConfig.a(false)
            return adConfig.a(n).a().b()
        }

        @JvmStatic
        fun loadIconAd(request: IconAdRequest, n: Int, callback: AdLoadCallback) {
            // The request is built completely before it is queued, so a build failure throws to
            // the caller and no load starts.
            val buildIconAdRequest = buildIconAdRequest(request, n)
            ((ru0.a() as sb0).T2.get() as rf1).a(
                ql(buildIconAdRequest, callback, null, 1)
            )
        }
    }
}
