package app.channelvideo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.coroutine.ChannelVideoRepository
import com.galmebex.wj.api.ApiError
import com.galmebex.wj.api.ApiResult

/**
 * Holds the more-videos page's latest result; fetchChannelVideo posts it to videos, and the page
 * observes it as videoData.
 */
class ChannelVideoViewModel(val repository: ChannelVideoRepository) : ViewModel() {
    val videos = MutableLiveData<ApiResult<*>>()
    val videoData: LiveData<ApiResult<*>> get() = videos

    // A failed request (offline) posts ApiError, so the page keeps its cached list.
    suspend fun fetchChannelVideo(code: String) = try {
        ChannelVideoFetcher(this, code).fetch()
    } catch (e: Exception) {
        videos.postValue(ApiError(e.toString()))
    }
}
