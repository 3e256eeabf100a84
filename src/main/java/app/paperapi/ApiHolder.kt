package app.paperapi

import com.galmebex.wj.paper.network.NewsPaperApiService
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The one Retrofit service of the newspaper. Category lists and page lists are relative paths under
 * the data feed (cates_ep.json, epaper/<code>-<date>.json), so they resolve against this base URL.
 */
object ApiHolder {
    val service: Lazy<NewsPaperApiService> = lazy {
        Retrofit.Builder()
            .baseUrl("https://www.news.example/datafeed/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(NewsPaperApiService::class.java)
    }
}
