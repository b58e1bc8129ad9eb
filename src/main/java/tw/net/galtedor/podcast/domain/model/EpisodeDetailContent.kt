/*
 * Models one entry of an episode detail screen as a subclass of an abstract base that holds its
 * payload and passes a fixed integer code up to the base. Code can then read type to tell the kind
 * of entry without checking the class.
 */
package tw.net.galtedor.podcast.domain.model

/**
 * The class is abstract and not sealed, so a when over subclasses needs an else branch.
 */
abstract class EpisodeDetailContent(val type: Int) {
    companion object {
        const val EPISODE_INFO = 0
        const val INTRODUCTION = 1
        const val HASH_TAG = 2
        const val TITLE = 3
        const val INTEREST = 4
        const val THEME = 5
        const val ARTICLE = 6
    }

    class EpisodeInfoContent(val episodeInfo: EpisodeInfo) :
        EpisodeDetailContent(EPISODE_INFO)

    class IntroductionContent(val introduction: String) :
        EpisodeDetailContent(INTRODUCTION)

    class HashTagContent(val hashtagList: List<Hashtag>) :
        EpisodeDetailContent(HASH_TAG)

    class TitleContent(val title: String) :
        EpisodeDetailContent(TITLE)

    class InterestContent(val interestInfo: InterestInfo) :
        EpisodeDetailContent(INTEREST)

    class ThemeContent(val themeInfoList: List<ThemeInfo>) :
        EpisodeDetailContent(THEME)

    /**
     * isLast is stored exactly as the caller passes it, and nothing here sets it or checks it.
     */
    class ArticleContent(val articleInfo: ArticleInfo, val isLast: Boolean) :
        EpisodeDetailContent(ARTICLE)
}
