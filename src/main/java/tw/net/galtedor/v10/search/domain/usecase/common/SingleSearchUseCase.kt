/*
 * Base for the search use cases. It builds a SearchRepoImpl from the given Context at construction
 * and keeps one result list that subclasses clear, refill and report through Callback.
 */
package tw.net.galtedor.v10.search.domain.usecase.common

import android.content.Context
import com.garlavio.commondata.SystemConfig
import tw.net.galtedor.v10.search.data.SearchRepoImpl
import tw.net.galtedor.v10.search.domain.SearchRepository

abstract class SingleSearchUseCase<T>(cnt: Context) {
    val repository: SearchRepository
    abstract fun search(query: String, isFuzzy: Boolean, callback: Callback<T>)
    /**
     * Created on first access and then reused, so every onListUpdate hands out the same list
     * object.
     */
    val result by lazy { ArrayList<T>() }
    open val pageSize: Int
        get() = 200
    open val device: String
        get() = SystemConfig.getInstance().cmd
    interface Callback<RT> {
        fun onListUpdate(list: ArrayList<RT>)
        fun onListEnd()
    }

    init {
        repository = SearchRepoImpl(cnt)
    }
}
