/*
 * Pairs an untyped payload with an Int type drawn from the ViewType constants 0 to 11, so
 * consumers must cast data according to type.
 */
package tw.net.galtedor.v10.search.domain.model

data class BestMatch(val type: Int, val data: Any) {
    companion object ViewType {
        const val TITLE = 0
        const val MORE_TITLE = 1
        const val BEST_MATCH = 2
        const val SINGER = 3
        const val SONG = 4
        const val ALBUM = 5
        const val TRACK_LIST = 6
        const val LYRIC = 7
        const val ARTICLE = 8
        const val PODCASTER = 9
        const val EPISODE = 10
        const val CHANNEL = 11
    }
}
