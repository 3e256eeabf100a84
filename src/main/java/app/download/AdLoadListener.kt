package app.download

import app.player.DownloadCallback
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * One audio download, started at construction: the article's MP3 (or, for a redirect retry, the
 * URL passed as articleId with an empty categoryId), answered to the DownloadCallback. The call
 * is kept so that a newer request can cancel it.
 */
class AdLoadListener(val callback: DownloadCallback) : Callback<ResponseBody> {
    val call: Call<ResponseBody> = service.download(audioUrl(callback.categoryId, callback.articleId), callback.cookie)

    init {
        call.enqueue(this)
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        callback.onResponse(response)
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        callback.onFailure(t.toString())
    }

    interface AudioApi {
        @Streaming
        @GET
        fun download(@Url url: String, @Header("Cookie") cookie: String): Call<ResponseBody>
    }

    companion object {
        val service: AudioApi = Retrofit.Builder().baseUrl("https://tts.news.example/").build().create(AudioApi::class.java)

        // For example category "7" and article "12345" give .../audio/7/12345-TTS-rebecca.mp3.
        fun audioUrl(categoryId: String, articleId: String): String =
            if (categoryId == "") articleId else "https://tts.news.example/audio/$categoryId/$articleId-TTS-rebecca.mp3"
    }
}
