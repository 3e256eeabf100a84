package app.coroutine

import com.galmebex.wj.api.datascheme.ApiInterfaces
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Fetches the video list of one sub-category (video_more.json?code=) from the data feed; the push
 * history page fetches push_data.json through the same api.
 */
class ChannelVideoRepository {
    val api: ApiInterfaces = Retrofit.Builder().baseUrl("https://www.news.example/datafeed/")
        .addConverterFactory(GsonConverterFactory.create()).build().create(ApiInterfaces::class.java)

    suspend fun fetchVideos(code: String) = api.getChannelOtherVideoMore("video_more.json", code)!!
}
