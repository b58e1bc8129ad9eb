package tw.net.galtedor.newrelease.presentation.fragment

import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import tw.net.galtedor.common.CatalogueScreens
import tw.net.galtedor.media.presentation.PlatformAudioTrack
import tw.net.galtedor.media.presentation.PlatformMediaController
import tw.net.galtedor.newrelease.presentation.adapter.AlbumRecycleViewAdapter

/** The new albums of a category, newest first. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL, shadows = [PlatformMediaController::class, PlatformAudioTrack::class])
class NewReleaseTest {

    @Test
    fun newAlbumsOfAllCategoriesAreListedAndATappedOnePlays() {
        val main = CatalogueScreens.launchTo(NewReleaseFragment.newInstance("999"))
        CatalogueScreens.waitForText(main, "Blue Hours")
        CatalogueScreens.waitForText(main, "Stone Songs")
        // A tap on an album's row plays the album from its first song.
        CatalogueScreens.click(main, "Blue Hours")
        CatalogueScreens.waitForPlaying(main, "Blue Hour")
    }

    /** After a list with a new album on top is shown, a moved row's More actions opens that row's quick menu. */
    @Test
    fun theQuickMenuOfARowMovedByANewListOpensOnThatRow() {
        val main = CatalogueScreens.launchTo(NewReleaseFragment.newInstance("999"))
        CatalogueScreens.waitForText(main, "Stone Songs")
        val list = CatalogueScreens.page<NewReleaseFragment>(main).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as AlbumRecycleViewAdapter
        // A category's list is cached, so the app can't bring one with a new album on top: it is submitted here.
        val newAlbum = adapter.currentList[0].copy(albumId = "2999", albumName = "Late Bloom")
        adapter.submitList(listOf(newAlbum) + adapter.currentList)
        CatalogueScreens.waitForText(main, "Late Bloom")
        CatalogueScreens.clickIcon(main, "Blue Hours", main.getString(R.string.screens_c_more_actions))
        val shown = (0 until list.childCount)
            .map { (list.getChildViewHolder(list.getChildAt(it)) as AlbumRecycleViewAdapter.AlbumViewHolder).getBinding() }
            .filter { it.quickMenu.isShown }.map { it.albumName.text.toString() }
        assertEquals(listOf("Blue Hours"), shown)
    }

    @Test
    fun anUnknownCategoryIsReportedWithItsResultCode() {
        val main = CatalogueScreens.launchTo(NewReleaseFragment.newInstance("77"))
        assertTrue(AppHost.idleUntil { ShadowToast.getTextOfLatestToast() == main.getString(R.string.http_show_result_code, "02") })
    }
}
