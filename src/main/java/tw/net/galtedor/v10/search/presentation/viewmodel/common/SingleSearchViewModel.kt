/*
 * Holds the search query as LiveData and uses switchMap to turn each new value into a fresh result
 * stream, so only the latest search feeds searchResult. search starts a use case call and sets the
 * shared loading flag on, and the callbacks set it off again. listStatus holds a saved list state;
 * while it is set, setQuery ignores a query equal to the current one.
 */
package tw.net.galtedor.v10.search.presentation.viewmodel.common

import android.os.Parcelable
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.search.domain.usecase.common.SingleSearchUseCase

abstract class SingleSearchViewModel<T>(private val useCase: SingleSearchUseCase<T>) : ViewModel() {

    companion object {
        private val TAG = SingleSearchViewModel::class.java.simpleName
    }

    var listStatus: Parcelable? = null

    private val loading = MutableLiveData<Boolean>()

    val query = MutableLiveData<Pair<String, Boolean>>()

    val searchResult: LiveData<ArrayList<T>> = Transformations.switchMap(query) { query ->
        L.d(TAG, query.toString())
        // A blank query text gets a LiveData that never emits, so no use case call is made and
        // searchResult receives nothing new.
        if (TextUtils.isEmpty(query.first)) MutableLiveData<ArrayList<T>>()
        else search(query)
    }


    /**
     * Returns the mutable flag itself, so callers and subclasses can set it; isLoadingData hands
     * out the same object as read-only LiveData.
     */
    fun isLoading(): MutableLiveData<Boolean> {
        return loading
    }

    open fun search(query: Pair<String, Boolean>): LiveData<ArrayList<T>> {
        loading.value = true
        val data = MutableLiveData<ArrayList<T>>()
        useCase.search(query.first, query.second, object : SingleSearchUseCase.Callback<T> {
            override fun onListUpdate(list: ArrayList<T>) {
                isLoading().value = false
                data.value = list
            }

            override fun onListEnd() {
                isLoading().value = false
            }
        })
        return data
    }

    open fun setQuery(query: Pair<String, Boolean>) {
        // With a saved list state, the same query is not searched again
        if (listStatus == null || query != this@SingleSearchViewModel.query.value) {
            this@SingleSearchViewModel.query.value = query
        }
    }

    fun isLoadingData(): LiveData<Boolean> {
        return loading
    }
}
