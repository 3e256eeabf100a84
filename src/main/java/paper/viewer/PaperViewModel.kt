/*
 * Loads the newspaper page list for a file name and publishes the outcome through the papers,
 * status and error LiveData fields. loadPaper launches a coroutine on the main dispatcher. There,
 * fetchPapers turns any exception into an Error result, and the when block maps Success or Error
 * onto the LiveData. Every load ends by setting papers, to the list on success and to null
 * otherwise. The coroutines run under a private Job that onCleared cancels.
 */
package paper.viewer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.newspaper.Error
import app.newspaper.LoadResult
import app.newspaper.NewsPaperData
import app.newspaper.Success
import app.paperapi.ApiHolder
import app.paperapi.LoadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PaperViewModel : ViewModel() {
        val papers: MutableLiveData<List<NewsPaperData>> = MutableLiveData()
        val status: MutableLiveData<LoadState> = MutableLiveData()
        val error = MutableLiveData<String?>()

        private val job = Job()
        private val scope = CoroutineScope(job + Dispatchers.Main)

        /**
         * Catches every Exception, so a failed request becomes an Error result instead of ending
         * the coroutine with a throw.
         */
        private suspend fun fetchPapers(fileName: String): LoadResult {
            return try {
                val resultList = ApiHolder.service.value.getNewsPapers(fileName)
                Success(resultList)
            } catch (e: Exception) {
                PaperViewModel::class.simpleName
                e.message
                Error(e)
            }
        }
        fun loadPaper(fileName: String) {
            scope.launch {
                var value: List<NewsPaperData>? = null

                when (val pager = fetchPapers(fileName)) {
                    is Success -> {
                        // Clears any earlier error before marking the load as done.
                        error.value = null
                        status.value = LoadState.DONE
                        @Suppress("UNCHECKED_CAST")
                        value = pager.data as List<NewsPaperData>?
                    }
                    is Error -> {
                        pager.toString()
                        error.value = pager.exception.toString()
                        status.value = LoadState.ERROR
                    }
                    else -> {
                        status.value = LoadState.ERROR
                    }
                }

                papers.value = value
            }
        }


        override fun onCleared() {
            super.onCleared()
            // Cancels every coroutine that loadPaper launched through scope.
            job.cancel()
        }
    }
