/*
 * Loads one page of singers for a pronunciation index and category. It passes the request to
 * GetSingerByPronApi and hands the returned list and total page count, unchanged, to the caller's
 * callback.
 */
package tw.net.galtedor.v10.search.data

import android.content.Context
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.`object`.Singer
import tw.net.galtedor.v10.search.data.api.GetSingerByPronApi
import tw.net.galtedor.v10.search.domain.PronIndexSingerRepository

class PronIndexSingerRepoImpl(val context: Context) : PronIndexSingerRepository {
    /**
     * Built once from the application context and reused for every loadSingers call.
     */
    private val singerApi: GetSingerByPronApi = GetSingerByPronApi(context.applicationContext)

    companion object {
        private val LOG_TAG = PronIndexSingerRepoImpl::class.java.simpleName
    }

    override fun loadSingers(pron: Int, category: Int, page: Int, callback: PronIndexSingerRepository.GetListCallback) {
        L.d(LOG_TAG, "pron = $pron, category = $category , page = $page")
        singerApi.execute(pron, category, page, object : GetSingerByPronApi.Callback {
            // totalPage is passed through so the caller can tell whether more pages remain after
            // page.
            override fun onFinish(list: ArrayList<Singer>, totalPage: Int) {
                L.d(LOG_TAG, "list size = ${list.size} , total page = $totalPage")
                callback.onFinish(list, totalPage)
            }
        })
    }

}
