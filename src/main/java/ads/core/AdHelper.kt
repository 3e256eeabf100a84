/*
 * Gathers one helper object that implements several small interfaces, plus a companion of
 * stand-alone utilities. Among instance members, only forNumber reads kind: kind 5 maps numbers
 * through ox, and every other kind uses a fixed g40 table. The companion rewrites URLs to carry an
 * ms parameter, caches an MD5-based device id (built on md5Hex), writes varints into an e7_2
 * output, and holds regex, permission and path helpers. requestAdSuspending runs a suspending
 * block under a timeout and turns the outcome into either an hv0 or an iv0 value.
 */
package ads.core

import ads_mobile_sdk.ax0
import ads_mobile_sdk.e7_2
import ads_mobile_sdk.g40
import ads_mobile_sdk.hh3
import ads_mobile_sdk.hv0
import ads_mobile_sdk.iv0
import ads_mobile_sdk.ox
import ads_mobile_sdk.rs3
import ads_mobile_sdk.st3
import ads_mobile_sdk.ws3
import ads_mobile_sdk.z1_2

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings

import bounds.FloatBounds
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback
import files.FilePath
import filter.Matcher
import hashing.DigestHasher
import holder.ValueSource
import lookup.EmptyCheck
import lookup.NumberLookup
import registry.Registry
import resources.ResourceRoots
import values.ValueHandle

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

class AdHelper(@JvmField val kind: Int) :
    ByteAccess,
    CopyableSpec,
    DigestSupplier,
    FloatBounds,
    NumberLookup,
    EmptyCheck,
    Matcher,
    ValueSource,
    BannerAdEventCallback {

    /**
     * Fixes kind at 20.
     */
    constructor(registry: Registry) : this(20) {
        val key = Registry.KEY
        ConcurrentHashMap<Any, Any>(3, 1.0f, 2)
    }

    /**
     * Fixes kind at 4. copy() builds instances this way, so every copy has kind 4 whatever the
     * source's kind.
     */
    constructor(unused: Boolean) : this(4)

    override fun onAdClicked() = Unit
    override fun onAdImpression() = Unit

    companion object {
        @JvmStatic
        fun timeValue(value: Long): st3 = st3.a(rs3(value))

        /**
         * Looks value up through z1_2.c[value]. A null result becomes a plain Exception whose
         * message names this class and the value.
         */
        @JvmStatic
        fun fromValue(value: Int): z1_2 =
            z1_2.c[value]
                ?: throw Exception(
                    "Invalid for value enum ${AdHelper::class.java.name}: $value",
                )

        @JvmStatic
        fun addMsParameter(uri: Uri, waterfallId: String): Uri {
            val url = uri.toString()
            // Insert the ms parameter right before adurl
            var adurlPos = url.indexOf("&adurl")
            // '&adurl' is searched first, so '?adurl=' is used only when no '&adurl' occurs
            // anywhere in the string.
            if (adurlPos == -1) {
                adurlPos = url.indexOf("?adurl=")
            }

            if (adurlPos != -1) {
                val index = adurlPos + 1
                val firstPart = url.substring(0, index)
                val secondPart = url.substring(index)
                return Uri.parse(
                    StringBuilder(url.length + 2 + waterfallId.length + 2)
                        .append(firstPart)
                        .append("ms=")
                        .append(waterfallId)
                        .append("&")
                        .append(secondPart)
                        .toString(),
                )
            }
            // With no adurl marker, ms is appended as an encoded query parameter at the end.
            return uri.buildUpon().appendQueryParameter("ms", waterfallId).build()
        }

        @JvmStatic
        fun getHashedDeviceId(context: Context): String? {
            val cache = ax0.g
            // A non-null cached value is returned at once, so the android_id lookup and hashing
            // run only until a non-null id has been stored.
            cache.get().let {
                if (it != null) {
                    return it
                }
            }
            // Fixed fallback id, used on emulators and when android_id is null or empty.
            var id: String? = "B3EEABB8EE11C2BE770B684D95219ECB"
            if (!DeviceUtils.isEmulator()) {
                val androidId = Settings.Secure.getString(
                    context.contentResolver,
                    "android_id",
                )
                if (androidId != null && androidId.length != 0) {
                    // md5Hex can return null. In that case null is cached and returned, and the
                    // next call computes again.
                    id = androidId.md5Hex()
                }
            }

            cache.set(id)
            return cache.get()
        }

        @JvmStatic
        @Throws(IOException::class)
        fun writeVarint(
            input: Long,
            output: e7_2,
            zigzag: Boolean,
        ) {
            // Mask and shift are derived at runtime instead of written as literals
            val masks = longArrayOf(
                2000490107L, 1476547902L, 1834034217L, 268849430L, 1839467528L, 4368198174L, 449620248L,
                1652701270L, 1629190168L,
            )
            val first = masks[0]
            val mask = (((first.inv() and masks[1]) or masks[2]) + ((first and masks[3]) or masks[4]) -
                masks[5] + masks[6]) xor (masks[7] % masks[8])
            val shift = IntMixer.mix(1027101999, 1121861623, 2097482120, 23637094) xor 0x47a381c

            // Zigzag maps signed values to unsigned ones so small negatives stay short: 0→0, -1→1,
            // 1→2, -2→3.
            var value = input
            if (zigzag) {
                value = (value + value) xor (value shr 63)
            }

            var count = 1
            while (true) {
                val low = value and mask
                // ushr shifts in zeros, so a negative input without zigzag still ends after a
                // bounded number of bytes.
                value = value ushr 7
                // A byte is final once no bits remain. For example, 300 leaves 2 after the first
                // shift and 0 after the second, so it is written as two bytes.
                val more = !(value == 0L && count >= 0)
                var byteValue = low.toInt()
                if (more) {
                    // Each byte except the last carries the 0x80 continuation bit. Each byte is
                    // written through output.a cast to ByteArrayOutputStream, so the cast throws
                    // if output.a is anything else.
                    byteValue = ((byteValue or 0x80) shl shift) shr shift
                }
                (output.a as ByteArrayOutputStream).write(byteValue.toByte().toInt())
                if (!more) {
                    return
                }
                count++
            }
        }

        @JvmStatic
        fun hasPermission(context: Context, permission: String): Boolean =
            context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

        @JvmStatic
        fun FilePath.isNotClassFile(): Boolean {
            // The suffix match ignores case, so 'A.CLASS' also counts as a class file.
            return !name().endsWith(".class", ignoreCase = true)
        }

        @JvmStatic
        fun String.extractFirstGroup(input: String): String? {
            // The receiver is the pattern and is compiled on each call. Group 0 is dropped and the
            // first non-blank capture group of the first match is returned. The result is null on
            // no match, or when every group is blank or unmatched (groupValues reports unmatched
            // groups as empty strings).
            return Regex(this).find(input)?.groupValues?.drop(1)?.firstOrNull { !it.isBlank() }
        }

        @JvmStatic
        fun String.md5Hex(): String? {
            var attempt = 0
            // A missing MD5 provider is tried twice in total before giving up with null.
            while (attempt < 2) {
                try {
                    val bytes = MessageDigest.getInstance("MD5").apply {
                        update(toByteArray(Charsets.UTF_8))
                    }.digest()
                    // BigInteger(1, ...) reads the digest as positive, and %032X restores the
                    // leading zeros it drops. A digest starting with byte 0x00 would otherwise
                    // print only 30 of its 32 uppercase hex digits.
                    return String.format(Locale.US, "%032X", BigInteger(1, bytes))
                } catch (ignored: NoSuchAlgorithmException) {
                    // retry
                    attempt++
                }
            }
            return null
        }

        @JvmStatic
        fun FilePath.relativize(base: FilePath): FilePath {
            // The base text is removed only as a literal prefix, so a path that does not start
            // with it is kept whole. Backslashes become forward slashes before the result is
            // resolved under ResourceRoots.ROOT.
            val prefix = base.bytes.utf8()
            return ResourceRoots.ROOT.resolve(
                bytes.utf8().removePrefix(prefix).replace('\\', '/'),
            )
        }
    }

    override fun copy(): CopyableSpec = AdHelper(false)

    override fun byteAt(bytes: ws3, index: Int): Byte = bytes.a(index)
    override fun currentValue(): ValueHandle = throw IllegalStateException("not implemented")
    /**
     * Each call builds a new SHA-256 hasher. A missing algorithm is rethrown as an unchecked
     * exception.
     */
    override fun create(): Any = try {
        DigestHasher(MessageDigest.getInstance("SHA-256"))
    } catch (e: NoSuchAlgorithmException) {
        throw RuntimeException(e)
    }
    override fun accepts(value: Float): Boolean = false
    override fun lowerBound(): Float = 0.0f
    override fun upperBound(): Float = 1.0f
    /**
     * A negative length throws from the allocation, and a range past the end of source throws from
     * arraycopy.
     */
    override fun copyFrom(source: ByteArray, offset: Int, length: Int): ByteArray {
        val result = ByteArray(length)
        System.arraycopy(source, offset, result, 0, length)
        return result
    }
    override fun isEmpty(): Boolean = true
    override fun sliceBytes(bytes: ws3, start: Int, end: Int): ws3 {
        // end is exclusive and may equal the size. For example, start 2 and end 5 copy bytes 2 to
        // 4 into a 3-byte ws3, and start == end gives an empty one.
        if (start < 0 || start > end || end > bytes.a.size) {
            throw IndexOutOfBoundsException()
        }
        val newLen = end - start
        val result = if (newLen == 0) ByteArray(0) else {
            val copy = ByteArray(newLen)
            System.arraycopy(bytes.a, start, copy, 0, newLen)
            copy
        }
        return ws3(result)
    }
    override fun supportsFloat(value: Float): Boolean = throw IllegalStateException("not implemented")
    override fun test(value: Any?): Boolean = false
    /**
     * For kind 5, a null from ox.a falls back to ox.UNRECOGNIZED. In the fixed table, numbers
     * outside 0 to 5, such as 7, give g40.UNSPECIFIED.
     */
    override fun forNumber(number: Int): Any = when (kind) {
        5 -> ox.a(number) ?: ox.UNRECOGNIZED
        else -> when (number) {
            0 -> g40.UNSPECIFIED
            1 -> g40.TAILORED_WARNING_CT_BASE
            2 -> g40.TAILORED_WARNING_CT
            3 -> g40.TAILORED_WARNING_CT_ACCOUNT_INFO
            4 -> g40.TAILORED_WARNING_SUSPICIOUS_BASE
            5 -> g40.TAILORED_WARNING_SUSPICIOUS
            else -> g40.UNSPECIFIED
        }
    }

    suspend fun requestAdSuspending(timeoutMillis: Long, block: suspend CoroutineScope.() -> Any?): Any {
        // Only a timeout is caught. A block that finishes in time is wrapped in hv0, and any other
        // exception propagates to the caller.
        return try {
            val result = withTimeout(timeoutMillis) { block() }
            hv0(result)
        } catch (e: TimeoutCancellationException) {
            // On timeout, the exception is wrapped as iv0(e, 1). It is also passed to the object
            // from hh3.a() after that object's e().m is set to false.
            val failure = iv0(e, 1)
            hh3.a().apply {
                e().m = false
                a(e)
            }
            failure
        }
    }
}
