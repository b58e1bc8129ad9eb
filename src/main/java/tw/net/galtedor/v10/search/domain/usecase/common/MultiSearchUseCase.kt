/*
 * Searches several result types in one repository call and turns the grouped answer into a single
 * list of T. isFuzzy picks which list of type numbers is sent. The repository returns pairs of a
 * type number and that type's items. The subclass's transform flattens these pairs, and the
 * flattened list replaces the shared result before the callback fires.
 */
package tw.net.galtedor.v10.search.domain.usecase.common

import android.content.Context
import kotlin.Pair
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.search.domain.SearchRepository

abstract class MultiSearchUseCase<T>(cnt: Context): SingleSearchUseCase<T>(cnt) {
    /**
     * Both getters build a new list on every read, so a caller may change the list it gets without
     * affecting later reads; both default to 0, 1 and 2.
     */
    open val searchTypes: ArrayList<Int>
        get() {
            return arrayListOf(0, 1, 2)
        }
    open val fuzzySearchTypes: ArrayList<Int>
        get() = arrayListOf(0, 1, 2)

    override fun search(query: String, isFuzzy: Boolean, callback: Callback<T>) {
        L.d(TAG, "query = $query , isFuzzy = $isFuzzy")
        val types = if(isFuzzy) fuzzySearchTypes else searchTypes
        repository.searchMultiType(
            query,
            isFuzzy,
            types,
            pageSize,
            object: SearchRepository.Callback<Pair<Int, ArrayList<Any>>> {
                override fun onFinish(
                    total: Int,
                    page: Int,
                    list: ArrayList<Pair<Int, ArrayList<Any>>>
                ) {
                    L.d(
                        TAG,
                        "total = $total , page = $page, list size = ${list.size}"
                    )
                    result.clear()
                    result.addAll(transform(list))
                    callback.onListUpdate(result)
                }
            }
        )
    }

    /**
     * Each pair holds an Int type and that type's items typed as Any, so implementations must cast
     * the items themselves.
     */
    abstract fun transform(input: ArrayList<Pair<Int, ArrayList<Any>>>): Collection<T>
    /**
     * Replaces the base value of 200 with 1 for multi-type requests.
     */
    override val pageSize: Int
        get() = 1
    companion object {
        private val TAG = MultiSearchUseCase::class.java.simpleName
    }
}
