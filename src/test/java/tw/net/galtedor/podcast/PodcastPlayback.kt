package tw.net.galtedor.podcast

import android.view.View
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.v4.R
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import org.junit.Assert.assertTrue
import tw.net.galtedor.common.MaterialActivity
import tw.net.galtedor.media.presentation.PlaybackScreens
import tw.net.galtedor.navi.Page
import tw.net.galtedor.player.presentation.podcast.fragment.PlayerFragment

/** Plays podcasts as a user does from a channel page, with the media service at hand. */
object PodcastPlayback {

    /**
     * The channel page and what its player does: each episode it is handed with the position it starts at, and
     * whether it has played. The user pauses the first episode as soon as it plays: the host's audio output plays
     * faster than real time, so the user could not otherwise stop it half way.
     */
    class Channel(val playing: PlaybackScreens.Playing, val page: MaterialActivity) {
        val root: View get() = page.window.decorView
        val player get() = playing.service.exoPlayer
        val starts = mutableListOf<Pair<String, Long>>()
        var played = false

        init {
            player.addListener(object : Player.Listener {
                override fun onMediaItemTransition(item: MediaItem?, reason: Int) {
                    if (item != null) starts += item.mediaId to player.currentPosition
                }

                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    if (isPlaying && !played) player.pause()
                    played = played || isPlaying
                }
            })
        }
    }

    /** The user signs in and opens the channel "ch1" from the main screen, as the app's navigation does. */
    fun channel(account: String = "alice"): Channel {
        val playing = PlaybackScreens.signedIn(account)
        val page = PodcastScreens.open(playing.main, Page.PAGE_CHANNEL, "ch1")
        PodcastScreens.waitForText(page.window.decorView, "The first record")
        return Channel(playing, page)
    }

    /** The podcast player, opened with the now-playing icon once the episode has played. */
    fun player(channel: Channel, title: String): PlayerFragment {
        play(channel, title)
        assertTrue("$title does not play", AppHost.idleUntil { channel.played })
        return PodcastScreens.shown(PlaybackScreens.player(channel.playing.main))
    }

    /** Taps "Play" on the picture of the episode's row, which plays the channel from that episode. */
    fun play(channel: Channel, title: String) {
        PlaybackScreens.tap(PodcastScreens.row(channel.root, title), channel.page.getString(R.string.podcast_play))
    }
}
