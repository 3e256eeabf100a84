/*
 * Loads one channel's videos from the view model's repository and posts the result to its videos
 * LiveData as ApiSuccess or ApiError.
 */
package app.channelvideo

import com.galmebex.wj.api.ApiError
import com.galmebex.wj.api.ApiSuccess
import com.galmebex.wj.api.model.ChannelOtherVideoMoreData

class ChannelVideoFetcher(private val viewModel: ChannelVideoViewModel,
                          private val channelId: String) {
    suspend fun fetch() {
        val response = viewModel.repository.fetchVideos(channelId)
        // A successful response with a null body is still posted as an ApiError.
        viewModel.videos.postValue(if (response.isSuccessful)
            response.body()?.let { if (it is List<*>) ApiSuccess(it as ChannelOtherVideoMoreData) else ApiSuccess(it) }
                ?: ApiError(error = "Response body is null")
        else ApiError(error = response.message()))
    }
}
