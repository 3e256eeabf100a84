/*
 * Holds the newspaper category list, its load state and its last error as LiveData. It fetches the
 * list from ApiHolder.service in a main-thread coroutine scope tied to the view model's lifetime.
 */
package app.newspaper2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.constants.AppState
import app.newspaper.Error
import app.newspaper.LoadResult
import app.newspaper.PaperCategory
import app.newspaper.Success
import app.paperapi.ApiHolder
import app.paperapi.LoadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PaperCategoryViewModel : ViewModel() {
    val job = Job()
    /**
     * The Main dispatcher lets loadCategoryList assign LiveData values directly, which must happen
     * on the main thread.
     */
    val scope = CoroutineScope(job + Dispatchers.Main)

    val categories = MutableLiveData<List<PaperCategory>?>()
    val status = MutableLiveData<LoadState>()
    val errorMessage = MutableLiveData<String?>()

    suspend fun loadPaperCategories(): LoadResult {
        return try {
            // Only the locale tags zh-Hant-TW and zh-TW read cates_ep.json; every other locale
            // reads cates_ep_sc.json.
            val fileName =
                if (AppState.locale == "zh-Hant-TW" || AppState.locale == "zh-TW")
                    "cates_ep.json"
                else
                    "cates_ep_sc.json"
            val categoryList: List<PaperCategory> =
                ApiHolder.service.value.getPaperCategories(fileName)
            categoryList.toString()
            Success(categoryList)
        } catch (e: Exception) {
            PaperCategoryViewModel::class.simpleName
            e.message
            Error(e)
        }
    }

    fun loadCategories() {
        scope.launch { loadCategoryList() }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the job stops a load that is still in flight.
        job.cancel()
    }
}
