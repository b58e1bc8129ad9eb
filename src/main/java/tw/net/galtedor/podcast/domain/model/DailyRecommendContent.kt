/*
 * Models sections of a daily recommendation list, where each subclass passes its own fixed type
 * code to the base constructor, so reading type tells banner, everyone and theme sections apart.
 */
package tw.net.galtedor.podcast.domain.model

abstract class DailyRecommendContent(val type: Int, val title: String?) {
    companion object {
        //頻道廣告訊息
        const val INFO_BANNER = 0
        const val INFO_EVERYONE = 1
        const val INFO_THEME = 2
    }
    class BannerContent(title: String?, val list: List<Banner>) : DailyRecommendContent(INFO_BANNER, title) {

    }
    class ThemeContent (title: String?, val list: List<Channel>, val itemId: String) : DailyRecommendContent(INFO_THEME, title)
    class EveryoneContent (title: String?, val list: List<Channel>) : DailyRecommendContent(INFO_EVERYONE, title)
}
