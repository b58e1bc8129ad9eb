/*
 * Checks how LeaderBoardRepositoryImpl turns chart responses into the data the leaderboard pages
 * use, reading through the app's UxApiService against catalogue data. Each call returns a flow
 * that the test collects whole with toList inside runBlocking. Board home emits a single
 * ApiResult, while the song and album boards emit NetworkResult values that begin with Loading and
 * end in Success or Failure. The album mapping and album playlist calls are then checked on the
 * album board that was loaded.
 */
package tw.net.galtedor.leaderboard.data

import android.app.Application
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tw.net.galtedor.common.ApiResult
import tw.net.galtedor.common.CatalogueData
import tw.net.galtedor.foundation.network.NetworkResult
import tw.net.galtedor.leaderboard.domain.LeaderBoardRepository
import tw.net.galtedor.leaderboard.domain.model.CategoryBoardContent
import tw.net.galtedor.v10.api.manager.ApiServiceManager
import tw.net.galtedor.v10.db.dao.DownloadedSongDao

/** The chart data the leaderboard pages rest on, read through the app's UxApiService from the stub server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LeaderBoardRepositoryImplTest {
    private lateinit var repository: LeaderBoardRepositoryImpl

    @Before
    fun setUp() {
        // CatalogueData.start supplies the application the song DAO is built with.
        val app = CatalogueData.start()
        repository = LeaderBoardRepositoryImpl(ApiServiceManager.getUxService(), DownloadedSongDao(app))
    }

    @Test
    fun boardHomeOrdersTheCategorySectionAndRanksFromOne() = runBlocking {
        // single() demands exactly one emission, and the cast fails the test if that emission is a
        // failure.
        val result = repository.getBoardHome("NS")!!.toList().single() as ApiResult.Success
        val home = result.data!!
        assertEquals(listOf("New songs", "Rising new songs"), home.featuredBoardContent.map { it.boardName })
        // Ranks are labelled from "1" upward, one per entry of the first featured board.
        assertEquals(listOf("1", "2", "3", "4"), home.featuredBoardContent[0].list.map { it.label })
        val section = home.categoryBoardContent
        // Description, tag row, one entry per ranked song, footer.
        assertTrue(section.first() is CategoryBoardContent.DescriptionContent)
        // The tag row comes right after the description, and its ids keep the order "999", "1".
        assertEquals(listOf("999", "1"), (section[1] as CategoryBoardContent.CategoryContent).list.map { it.id })
        // There are four ranked entries, one per song, between the tag row and the footer.
        assertEquals(4, section.filterIsInstance<CategoryBoardContent.BoardContent>().size)
        assertTrue(section.last() is CategoryBoardContent.FooterContent)
        assertEquals(listOf("Sunny days", "Late night"), home.annualBoardContent!!.list.map { it.title })
    }

    @Test
    fun unknownTabFailsWithTheServerResult() = runBlocking {
        // An unknown tab code still gives one emission, now a Failure.
        val result = repository.getBoardHome("XX")!!.toList().single()
        assertTrue(result is ApiResult.Failure)
    }

    @Test
    fun songBoardLoadsThenSucceedsAndAnUnknownBoardFails() = runBlocking {
        // The song board flow starts with Loading; its last value carries the song list.
        val results = repository.getSongBoard(3, "dailysong")!!.toList()
        assertTrue(results.first() is NetworkResult.Loading)
        val board = (results.last() as NetworkResult.Success).data
        assertEquals(listOf("Blue Hour", "Last Call"), board.songList!!.map { it.songName })

        // For board 7 the flow ends in a Failure whose throwable is the repository's
        // BusinessLogicException.
        val failure = repository.getSongBoard(7, "dailysong")!!.toList().last() as NetworkResult.Failure
        assertTrue(failure.throwable is LeaderBoardRepository.BusinessLogicException)
    }

    @Test
    fun albumBoardMappingStopsAtTheSizeAndPlaylistHoldsTheAlbumsTracks() = runBlocking {
        val albums = (repository.getAlbumBoard(999, "weeklyalbum")!!.toList().last() as NetworkResult.Success).data
        // A size of 2 cuts the mapping after the first two albums, while a size of 0 does not cut
        // it at all and maps all three.
        val two = repository.mapAlbumBoardContentList("999", "41", "weeklyalbum", 2, albums)
        assertEquals(listOf("Stone Songs", "First Light"), two.map { it.item.title })
        assertEquals(3, repository.mapAlbumBoardContentList("999", "41", "weeklyalbum", 0, albums).size)

        val playlist = (repository.getAllAlbumPlaylist("999", "weeklyalbum")!!.toList().single() as NetworkResult.Success).data
        assertEquals("Top albums", playlist.boardName)
        // The playlist lists each album's tracks together, two per album, with the albums in the
        // order a2002, a2001, a2003.
        assertEquals(listOf("s3003-a2002-b1002", "s3004-a2002-b1002", "s3001-a2001-b1001", "s3002-a2001-b1001", "s3005-a2003-b1003", "s3006-a2003-b1003"), playlist.songs.map { it.songId })
    }
}
