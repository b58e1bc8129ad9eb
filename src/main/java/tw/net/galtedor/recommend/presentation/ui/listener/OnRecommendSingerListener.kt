/*
 * Callback contract for recommend-singer screens: singer list updates, detail navigation, and
 * search text events whose text may be null.
 */
package tw.net.galtedor.recommend.presentation.ui.listener

import tw.net.galtedor.recommend.domain.model.RecommendSinger

interface OnRecommendSingerListener {
    fun onSingerDataChanged(singerList: List<RecommendSinger>)

    fun onGoSingerDetail()

    fun onQueryTextSubmit(query: String?)

    fun onQueryTextChange(newText: String?)
}
