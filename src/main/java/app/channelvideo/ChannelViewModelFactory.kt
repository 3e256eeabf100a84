/*
 * Hands ViewModelProvider a ChannelVideoViewModel built on the given repository, whatever class is
 * requested; the cast is unchecked.
 */
package app.channelvideo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.coroutine.ChannelVideoRepository

class ChannelViewModelFactory(private val repository: ChannelVideoRepository)
    : ViewModelProvider.Factory {
    override fun<T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return ChannelVideoViewModel(repository) as T
    }
}
