/*
 * Drives the editorial screens through the launched main screen. One test opens a type's list,
 * taps an article, waits for its body and a song, and checks that shuffle play starts the expected
 * tracks. The other opens an article id the server does not know and waits for the data-error
 * text. PlatformMediaController is shadowed, so playback can be checked without a real player.
 */
package tw.net.galtedor.v10.editorial.presentation.fragment

import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import tw.net.galtedor.article.presentation.fragment.ArticleFragment
import tw.net.galtedor.common.CatalogueScreens
import tw.net.galtedor.media.presentation.PlatformMediaController

/** The articles of a type, and an article opened from the list, whose songs play. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL, shadows = [PlatformMediaController::class])
class EditorialTest {

    @Test
    fun articlesOfATypeOpenIntoTheArticle() {
        val main = CatalogueScreens.launch()
        CatalogueScreens.open(main, EditorialFragment.newInstance("999", "1"))
        CatalogueScreens.click(main, "Basalt goes on tour")
        // The tap must have brought up the article fragment as the page before its body text is
        // awaited.
        CatalogueScreens.page<tw.net.galtedor.article.presentation.fragment.ArticleFragment>(main)
        CatalogueScreens.waitForText(main, "Basalt will play ten cities this summer.")
        CatalogueScreens.waitForText(main, "Granite")
        CatalogueScreens.click(main, main.getString(R.string.library_shuffle_play))
        CatalogueScreens.waitForPlaying(main, "Granite", "Night Train")
    }

    /** An article the server does not know tells the user so. */
    @Test
    fun anUnknownArticleShowsTheDataError() {
        val main = CatalogueScreens.launch()
        CatalogueScreens.open(main, ArticleFragment.newInstance("9999"))
        CatalogueScreens.waitForText(main, main.getString(R.string.dataError))
    }
}
