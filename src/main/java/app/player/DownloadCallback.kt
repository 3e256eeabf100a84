package app.player

import app.callback.DownloadObserver
import app.download.AdLoadListener
import app.readonly.ImageUrlHelper
import java.io.File
import java.util.Objects
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Mode 0 writes the body without looking at the status; a response with no body (an error status)
 * is reported as a failure. Any other mode checks the status code first.
 */
class DownloadCallback(
    val targetFile: File,
    val callback: DownloadObserver,
    val cookie: String,
    val categoryId: String,
    val articleId: String,
    val mode: Int = 0
) {
    fun onFailure(error: String) {
        when (mode) {
            0 -> callback.markLoadFailed(error)
            else -> callback.markLoadFailed(error)
        }
    }

    fun onResponse(response: Response<ResponseBody>) {
        when (mode) {
            0 -> {
                val responseBody = response.body()
                if (responseBody == null) {
                    callback.markLoadFailed("error statusCode: ${response.code()}")
                    return
                }
                val writeSuccess = ImageUrlHelper.writeToFile(targetFile, responseBody)
                // A failed write clears isDownloading so a later playArticle can retry. The cast
                // assumes the observer's primary is the controller.
                if (writeSuccess) {
                    callback.notifyLoadSuccess()
                } else {
                    (callback.primary as TtsPlayerController).isDownloading = false
                }
            }
            else -> {
                val statusCode = response.code()
                println("statusCode: $statusCode")
                Objects.toString(response.raw())
                response.message()
                try {
                    Objects.toString(response.errorBody())
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
                Objects.toString(response.headers())
                when (statusCode) {
                    200 -> {
                        val responseBody = response.body()!!
                        val writeSuccess = ImageUrlHelper.writeToFile(targetFile, responseBody)
                        if (writeSuccess) {
                            callback.notifyLoadSuccess()
                        } else {
                            (callback.primary as TtsPlayerController).isDownloading = false
                        }
                    }
                    // Retries against the Location header, passed as articleId, in mode 0. That
                    // retry's body is written without a status check, or reported as a failure if it
                    // has none, so at most one redirect is followed. A missing header becomes the
                    // string "null".
                    301, 302 -> {
                        response.headers().get("Location")
                        val redirectHeader: String? = response.headers().get("Location")
                        val redirectTarget = redirectHeader.toString()
                        val retryCallback = DownloadCallback(
                            targetFile = targetFile,
                            callback = callback,
                            cookie = "",
                            categoryId = "",
                            articleId = redirectTarget,
                            mode = 0
                        )
                        PlayerHolder.pendingRequest = AdLoadListener(retryCallback)
                    }
                    else -> {
                        // Every other status is reported as a failure that carries the code.
                        callback.markLoadFailed("error statusCode: $statusCode")
                    }
                }
            }
        }
    }
}
