/*
 * Adds a two-pass search and search history to the single-search view model. A query is a text
 * plus a flag, and search passes both to the use case. When the unflagged pass returns an empty
 * list, the view model issues the same text again with the flag set through setQuery. setQuery
 * records the text in preferences and posts an AddSearchRecordEvent unless isStoreRecord returns
 * false. singleQuery reports the query whose results were kept.
 */
package tw.net.galtedor.v10.search.presentation.viewmodel.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garlavio.preferences.GarlavioPreferences
import org.greenrobot.eventbus.EventBus
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.`object`.Event
import tw.net.galtedor.v10.search.domain.usecase.common.MultiSearchUseCase
import tw.net.galtedor.v10.search.domain.usecase.common.SingleSearchUseCase

abstract class MultiSearchViewModel<T>(private val multiSearchUseCase: MultiSearchUseCase<T>) : SingleSearchViewModel<T>(multiSearchUseCase) {

    companion object {
        private val TAG = MultiSearchViewModel::class.java.simpleName
    }

    private var singleQueryData = MutableLiveData<Pair<String, Boolean>>()

    val singleQuery: LiveData<Pair<String, Boolean>>
        get() = singleQueryData

    override fun search(query: Pair<String, Boolean>): LiveData<ArrayList<T>> {
        isLoading().value = true
        val data = MutableLiveData<ArrayList<T>>()
        L.d(TAG, "query.first" + query.first + ", query.second:" + query.second)
        multiSearchUseCase.search(query.first, query.second, object : SingleSearchUseCase.Callback<T> {
            override fun onListUpdate(list: ArrayList<T>) {
                L.d(TAG, query.toString())
                isLoading().value = false
                data.value = list
                // An empty result for the first pass triggers the same query again with the flag set
                if (!query.second && list.size <= 0) {
                    setQuery(Pair(query.first, true))
                } else {
                    singleQueryData.value = query
                }
            }

            override fun onListEnd() {
                isLoading().value = false
            }
        })
        return data
    }

    override fun setQuery(query: Pair<String, Boolean>) {
        super.setQuery(query)
        if (isStoreRecord()) {
            GarlavioPreferences.getInstance().addMySearchHistory(query.first)
            EventBus.getDefault().post(Event.AddSearchRecordEvent(query.first))
        }
    }

    fun queryData(): LiveData<Pair<String, Boolean>> {
        return query
    }

    /**
     * Subclasses return false to stop setQuery from writing search history and posting the event.
     */
    open fun isStoreRecord(): Boolean {
        return true
    }
}
