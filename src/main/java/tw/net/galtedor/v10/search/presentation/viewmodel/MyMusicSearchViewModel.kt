/*
 * Adds a refresh-list flag, read through isRefreshList, on top of the base multi-type search view
 * model fed by the given use case.
 */
package tw.net.galtedor.v10.search.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import tw.net.galtedor.v10.search.domain.model.BestMatch
import tw.net.galtedor.v10.search.domain.usecase.MyMusicSearchUseCase
import tw.net.galtedor.v10.search.presentation.viewmodel.common.MultiSearchViewModel

class MyMusicSearchViewModel(useCase: MyMusicSearchUseCase) : MultiSearchViewModel<BestMatch>(useCase) {
    val refreshList = MutableLiveData<Boolean>()
    val isRefreshList: LiveData<Boolean>
        get() = refreshList

    /**
     * postValue works from any thread, and observers get the value later on the main thread; if it
     * is posted several times before then, only the last value is delivered.
     */
    fun setRefreshList(shouldRefresh: Boolean) {
        refreshList.postValue(shouldRefresh)
    }
}
