/*
 * Both tests sign in as Alice (user 50001) and open CollectedArtistActivity. With artist 1003 in
 * the stub's "follow/singer/50001" set, only Cobalt Trio must be listed. With the set empty,
 * recommended artists show instead. Tapping collect on Basalt's row must add 1002 to the set and
 * turn the button to collected. A second tap must take 1002 out again.
 */
package tw.net.galtedor.v10.my.collected.artist

import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import tw.net.galtedor.v10.my.LibraryScreens

/** My followed artists; with none, recommended artists to follow and unfollow. */
@RunWith(AppTestRunner::class)
class CollectedArtistTest {

    @Test
    fun followedArtistsAreListed() {
        val from = LibraryScreens.signIn()
        // The follow is written to the stub server's data before the screen opens, so the first
        // load returns it.
        LibraryScreens.server.data().set("follow/singer/50001").add("1003")

        val screen = LibraryScreens.open(from, CollectedArtistActivity::class.java)

        LibraryScreens.waitForText(screen.window.decorView, "Cobalt Trio")
        // The recycler view's texts must be exactly this one name, so no recommendations show
        // while an artist is followed.
        assertEquals(listOf("Cobalt Trio"), LibraryScreens.texts(screen.findViewById(R.id.recyclerView)))
    }

    @Test
    fun withNoneFollowedARecommendedArtistIsFollowedAndUnfollowed() {
        val from = LibraryScreens.signIn()
        val screen = LibraryScreens.open(from, CollectedArtistActivity::class.java)
        val list = screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        LibraryScreens.waitForText(list, "Basalt")

        val follow = screen.getString(R.string.collect)
        // The row is the child view holding Basalt's name. Clicks are searched only inside it, so
        // another artist's button is never hit.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { "Basalt" in LibraryScreens.texts(it) }
        LibraryScreens.clickText(row, follow)
        LibraryScreens.waitUntil("the follow") { "1002" in LibraryScreens.server.data().set("follow/singer/50001") }
        LibraryScreens.waitForText(row, screen.getString(R.string.collected))

        LibraryScreens.clickText(row, screen.getString(R.string.collected))
        LibraryScreens.waitUntil("the unfollow") { "1002" !in LibraryScreens.server.data().set("follow/singer/50001") }
    }
}
