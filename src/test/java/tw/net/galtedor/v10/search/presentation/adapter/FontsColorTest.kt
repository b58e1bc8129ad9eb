/*
 * Checks the ranges that the String.fontsColor extension colours for a keyword.
 */
package tw.net.galtedor.v10.search.presentation.adapter

import android.app.Application
import android.graphics.Color
import android.text.style.ForegroundColorSpan
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The keyword highlight of the lyric results. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FontsColorTest {
    /**
     * Collects the start and end of each ForegroundColorSpan and sorts the pairs by start, so the
     * assertions do not depend on the order getSpans returns.
     */
    private fun spans(text: String, keyword: String): List<Pair<Int, Int>> {
        val spannable = text.fontsColor(keyword, Color.RED)
        return spannable.getSpans(0, text.length, ForegroundColorSpan::class.java)
            .map { spannable.getSpanStart(it) to spannable.getSpanEnd(it) }.sortedBy { it.first }
    }

    @Test
    fun everyMatchIsColouredWhateverItsCase() {
        // Ends are exclusive: "Night" covers 0 to 5, and the lower-case "night" starts at 13 and
        // ends at 18.
        assertEquals(listOf(0 to 5, 13 to 18), spans("Night falls, night train", "NIGHT"))
    }

    @Test
    fun matchesDoNotOverlapAndAnEmptyKeywordColoursNothing() {
        // After the match at 0 to 2, the search goes on from index 2, where only one "a" is left,
        // so there is a single span.
        assertEquals(listOf(0 to 2), spans("aaa", "aa"))
        assertEquals(emptyList<Pair<Int, Int>>(), spans("aaa", ""))
    }
}
