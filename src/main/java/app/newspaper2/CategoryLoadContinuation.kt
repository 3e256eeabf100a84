/*
 * Runs one category fetch through PaperCategoryViewModel.loadPaperCategories and publishes the
 * outcome to that view model's categories, status and errorMessage LiveData.
 */
package app.newspaper2

import app.newspaper.Error
import app.newspaper.PaperCategory
import app.newspaper.Success
import app.paperapi.LoadState

internal suspend fun PaperCategoryViewModel.loadCategoryList() {
    when (val result = loadPaperCategories()) {
        is Success -> {
            errorMessage.value = null
            // status is assigned before categories, so active status observers fire while
            // categories still holds its old value.
            status.value = LoadState.DONE
            @Suppress("UNCHECKED_CAST")
            categories.value = result.data as List<PaperCategory>?
        }
        is Error -> {
            result.toString()
            errorMessage.value = result.exception.toString()
            status.value = LoadState.ERROR
            categories.value = null
        }
        else -> {
            // Any other LoadResult also counts as failure but leaves errorMessage as it was.
            status.value = LoadState.ERROR
            categories.value = null
        }
    }
}
