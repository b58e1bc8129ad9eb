/*
 * Checks the grouping that MyMusicSearchUseCase.transform applies to results paired with a type
 * index. The first test shows that each non-empty type becomes a MORE_TITLE header followed by its
 * items, while an empty type adds nothing. The second test checks that one search asks for types 0
 * to 8 with four items of each.
 */
package tw.net.galtedor.v10.search.domain.usecase

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tw.net.galtedor.v10.search.domain.model.BestMatch

/** How the "all results" tab groups a multi-type search: a header per non-empty type, then its items. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyMusicSearchUseCaseTest {
    /**
     * The use case is built on the Robolectric application context; the test gives it no header
     * texts of its own.
     */
    private val useCase = MyMusicSearchUseCase(ApplicationProvider.getApplicationContext())

    @Test
    fun eachNonEmptyTypeGetsItsHeaderAndItsItemKind() {
        // Type 0 yields SINGER items and type 8 yields CHANNEL items. Type 1 is empty, so it gets
        // neither a header nor items.
        val result = useCase.transform(arrayListOf(
            0 to arrayListOf<Any>("singer"),
            1 to arrayListOf(),
            8 to arrayListOf<Any>("channel a", "channel b")
        )).toList()

        assertEquals(listOf(
            BestMatch(BestMatch.MORE_TITLE, "藝人"), BestMatch(BestMatch.SINGER, "singer"),
            BestMatch(BestMatch.MORE_TITLE, "Podcast 節目"),
            BestMatch(BestMatch.CHANNEL, "channel a"), BestMatch(BestMatch.CHANNEL, "channel b")
        ), result)
    }

    @Test
    fun aSearchOfEveryTypeAsksForFourOfEach() {
        // (0..8) is inclusive, so nine types are asked for.
        assertEquals((0..8).toList(), useCase.searchTypes)
        assertEquals(4, useCase.pageSize)
    }
}
