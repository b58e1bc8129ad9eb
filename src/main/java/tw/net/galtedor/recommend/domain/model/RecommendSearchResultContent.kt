/*
 * Models search page rows as a sealed set whose type constants 0 to 4 tag the header, selected
 * items, search, singer row and no result entries.
 */
package tw.net.galtedor.recommend.domain.model

sealed class RecommendSearchResultContent(val type: Int) {

    companion object {
        const val HEADER_INFO = 0
        const val SELECTED_ITEM = 1
        const val SEARCH = 2
        const val SINGER_ROW = 3
        const val NO_RESULT = 4
    }

    /**
     * Nickname is a var, so the header text can change in place.
     */
    class HeaderContent(var nickname: String) : RecommendSearchResultContent(HEADER_INFO)

    class SelectedItemContent : RecommendSearchResultContent(SELECTED_ITEM)

    class SearchContent : RecommendSearchResultContent(SEARCH)

    class SingerRowContent(val singerRow: List<RecommendSinger>) :
        RecommendSearchResultContent(SINGER_ROW)

    class NoResult : RecommendSearchResultContent(NO_RESULT)
}
