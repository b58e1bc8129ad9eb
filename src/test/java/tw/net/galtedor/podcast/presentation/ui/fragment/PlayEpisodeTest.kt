package tw.net.galtedor.podcast.presentation.ui.fragment

import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import tw.net.galtedor.common.CatalogueScreens
import tw.net.galtedor.media.presentation.PlatformAudioTrack
import tw.net.galtedor.media.presentation.PlatformMediaController
import tw.net.galtedor.media.presentation.PlaybackScreens.playing
import tw.net.galtedor.podcast.PodcastPlayback
import tw.net.galtedor.podcast.PodcastScreens
import tw.net.galtedor.podcast.domain.PodcastRecentPlayedRepository

/**
 * An episode tapped on its channel page is fetched from the server and played (and is then in
 * recently played); left half way, it starts where it was left when the user plays it again after another one.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = CatalogueScreens.TALL, shadows = [PlatformMediaController::class, PlatformAudioTrack::class])
class PlayEpisodeTest {

    @Test
    fun anEpisodePlaysAndLaterResumesWhereItWasLeft() {
        val channel = PodcastPlayback.channel()
        val player = channel.player
        PodcastPlayback.play(channel, "The first record")
        assertTrue("it does not play", AppHost.idleUntil { channel.played })
        assertEquals("101", playing(channel.playing.service))
        assertTrue(player.currentMediaItem!!.playbackProperties!!.uri.toString().endsWith("/media/talk-a.wav"))
        val recent = GlobalContext.get().get<PodcastRecentPlayedRepository>()
        assertTrue("not in recently played", AppHost.idleUntil {
            runBlocking { recent.queryEpsListenedWithinTimePeriodByUser("50001") }.any { it.id == "101" } })

        val half = player.duration / 2
        channel.playing.model.seekTo(half)
        assertTrue(AppHost.idleUntil { player.currentPosition == half })

        PodcastPlayback.play(channel, "Vinyl comes back")
        assertTrue(AppHost.idleUntil { channel.starts.any { it.first == "102" } })
        PodcastPlayback.play(channel, "The first record")
        assertTrue(AppHost.idleUntil { channel.starts.count { it.first == "101" } == 2 })
        assertEquals(0L, channel.starts.first().second)
        assertEquals(half, channel.starts.last { it.first == "101" }.second)
    }

    /** For an expired member: a members-only episode is not played, and the server's reason is shown. */
    @Test
    fun anExpiredMemberIsToldWhyAMembersOnlyEpisodeDoesNotPlay() {
        val channel = PodcastPlayback.channel("bob")
        PodcastPlayback.play(channel, "Lost tapes")
        PodcastScreens.waitForText(channel.root, "This episode is for members only.")
        assertFalse(channel.played)
    }
}
