/*
 * Pages through the singers for one category and index value, adding each fetched page to one
 * running list. loadSingers asks the repository for page nextPage. When the page arrives, onFinish
 * adds it to the list, stores the reported page count and moves on one page. Each update hands the
 * callback the whole list so far. A second call made before the first onFinish runs requests the
 * same page again, because nextPage only advances inside onFinish.
 */
package tw.net.galtedor.v10.search.domain.usecase

import android.content.Context
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.`object`.Singer
import tw.net.galtedor.v10.search.data.PronIndexSingerRepoImpl
import tw.net.galtedor.v10.search.domain.PronIndexSingerRepository

class GetSingersUseCase(cnt: Context, val category: Int, private val pronIndex: Int) {
    /**
     * Kept for the life of the instance and passed as the same object to every onListUpdate, so
     * receivers see one list that keeps growing.
     */
    private val singers by lazy { ArrayList<Singer>() }
    private val repository: PronIndexSingerRepository = PronIndexSingerRepoImpl(cnt)

    /**
     * Zero means the page count is not known yet, so the first call always reaches the repository.
     */
    private var totalPages = 0
    private var nextPage = 1

    companion object {
        private val TAG = GetSingersUseCase::class.java.simpleName
    }

    interface Callback {
        fun onListUpdate(list: ArrayList<Singer>)

        fun onListEnd()
    }

    fun loadSingers(callback: Callback) {
        L.d(TAG, "category = $category , pron = $pronIndex")
        L.d(TAG, "total page = $totalPages , next page = $nextPage")
        // Example: a reported total of 3 lets pages 1, 2 and 3 load; nextPage then becomes 4 > 3
        // and onListEnd fires instead. A reported total of 0 keeps this check from ever ending the
        // list.
        if (totalPages != 0 && nextPage > totalPages) {
            L.d(TAG, "no more page")
            callback.onListEnd()
            return
        }
        repository.loadSingers(pronIndex, category, nextPage, object : PronIndexSingerRepository.GetListCallback {
            override fun onFinish(list: ArrayList<Singer>, totalPage: Int) {
                L.d(TAG, "total page = $totalPage , current page = $nextPage , list size = ${list.size}")
                singers.addAll(list)
                totalPages = totalPage
                nextPage++
                callback.onListUpdate(singers)
            }
        })
    }
}
