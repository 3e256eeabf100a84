package app.viewmodel

import androidx.lifecycle.MutableLiveData
import paper.viewer.PaperViewModel

/** The LiveData the newspaper's view models post to. */
typealias MutableLiveData2<T> = MutableLiveData<T>

/** The page list's view model, as PaperFragment names it. */
typealias PaperViewModelBase = PaperViewModel
