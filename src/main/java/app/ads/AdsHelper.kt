/*
 * Gathers small callback bodies that share no state except the App Set id written to AppState.
 * They allocate and recycle bitmaps, shut down an executor, bind a ParcelFileDescriptor to a media
 * retriever or extractor, and copy byte ranges. Each method works on its own arguments, so calls
 * need no order.
 */
package app.ads

import android.graphics.Bitmap
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.ParcelFileDescriptor

import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.OnSuccessListener

import java.io.IOException
import java.security.MessageDigest
import java.util.Arrays
import java.util.concurrent.ExecutorService

import app.constants.AppState

/**
 * One class backs many callback interfaces; only toString() depends on kind, and the other members
 * behave the same for every kind. Dispatcher.fetchIdentifiers hands onSuccess the App Set id.
 */
class AdsHelper(
    val kind: Int
) : OnSuccessListener<Any?> {

    fun apply(t: Any?): Any? = t

    fun listenerName(): String = "omidJsAttestationListener"

    fun onCleared() {}
    fun onReset() {}

    fun test(t: Any?): Boolean = throw NullPointerException()
    override fun toString(): String = when (kind) {
        17 -> "IdentityFunction"
        else -> super.toString()
    }

    /**
     * A null config makes the !! throw NullPointerException; getDirty allocates the same way.
     */
    fun get(width: Int, height: Int, config: Bitmap.Config?): Bitmap =
        Bitmap.createBitmap(width, height, config!!)

    fun put(bitmap: Bitmap) {
        // Recycling frees the pixel memory, so the bitmap must not be drawn or reused after put.
        bitmap.recycle()
    }

    fun update(keyBytes: ByteArray, value: Any, digest: MessageDigest) {
        // no-op
    }

    fun getDirty(width: Int, height: Int, config: Bitmap.Config?): Bitmap =
        Bitmap.createBitmap(width, height, config!!)

    /**
     * The argument must be an ExecutorService; shutdown lets queued tasks finish but refuses new
     * ones.
     */
    fun close(executor: Any) {
        (executor as ExecutorService).shutdown()
    }

    override fun onSuccess(result: Any?) {
        val appSetIdInfo = result as AppSetIdInfo?
        try {
            appSetIdInfo!!.getScope()
            // appSetId changes only when a non-null result arrives; a null result throws at the
            // !!, which is caught and logged, leaving the previous value in place.
            AppState.appSetId = appSetIdInfo.getId()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun initializeRetriever(dest: MediaMetadataRetriever, src: Any?) {
        // src must be a non-null ParcelFileDescriptor, or the cast or !! throws before any data
        // source is set.
        dest.setDataSource((src as ParcelFileDescriptor?)!!.getFileDescriptor())
    }

    fun trimMemory(level: Int) {}

    fun clearMemory() {}

    @Throws(IOException::class)
    fun initializeExtractor(dest: MediaExtractor, src: Any?) {
        dest.setDataSource((src as ParcelFileDescriptor?)!!.getFileDescriptor())
    }

    /**
     * The end index is exclusive. For example, offset 2 and length 3 copy indices 2, 3 and 4. An
     * end past the array pads with zeros, and an offset past the array throws.
     */
    fun copyRange(bufferData: ByteArray, offset: Int, length: Int): ByteArray =
        Arrays.copyOfRange(bufferData, offset, length + offset)
}
