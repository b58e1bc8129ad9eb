/*
 * Loads one page of singers for a pronunciation index and category, handing the list and total
 * page count to a callback.
 */
package tw.net.galtedor.v10.search.domain

import tw.net.galtedor.v10.`object`.Singer

interface PronIndexSingerRepository {
    fun loadSingers(pron: Int, category: Int, page: Int, callback: GetListCallback)

    interface GetListCallback {
        fun onFinish(list: ArrayList<Singer>, totalPage: Int)
    }
}
