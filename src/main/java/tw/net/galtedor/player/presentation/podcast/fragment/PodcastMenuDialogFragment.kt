/*
 * Builds and handles the podcast player's overflow menu on top of MenuDialogFragment. createMenu
 * assembles pairs of string resource and drawable. Which entries appear depends on the user's
 * login type, the cast state, whether the current media id is downloaded, and whether Instagram is
 * available. onItemClick dispatches on the first element of the chosen pair. Both methods read the
 * current track from mediaViewModel.metadata, so they act on whatever item it holds at call time.
 * The handlers log analytics, pass an Episode to the shared PodcastViewModel, or navigate to
 * podcaster and channel pages through NavigationViewModel.
 */
package tw.net.galtedor.player.presentation.podcast.fragment

import android.support.v4.media.MediaMetadataCompat
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.garlavio.ezpeerplus.v4.R
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.PodcastFirebaseLogger
import tw.net.galtedor.media.extensions.toUri
import tw.net.galtedor.navi.NavigationViewModel
import tw.net.galtedor.navi.Page
import tw.net.galtedor.player.presentation.common.fragment.MenuDialogFragment
import tw.net.galtedor.podcast.domain.PodcastRepository
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastViewModel
import tw.net.galtedor.v10.login.UserManager

@StabilityInferred(parameters = 0)
class PodcastMenuDialogFragment : MenuDialogFragment() {

    /**
     * Koin's sharedViewModel resolves the instance scoped to the host activity, so other fragments
     * of that activity see the same view model.
     */
    val viewModel: PodcastViewModel by sharedViewModel()
    /**
     * Lazily injected and used only by createMenu to decide between the download and remove
     * entries.
     */
    val repository: PodcastRepository by inject()

    override fun onItemClick(menu: Pair<Int, Int>) {
        // The base handling runs first, and ids not matched in the when below are left to it
        // alone.
        super.onItemClick(menu)
        when (menu.first) {
            R.string.player_menu_instagram -> {
                L.p()
                PodcastFirebaseLogger.logClickPlayerMoreShareIG(requireContext())
            }

            R.string.player_menu_cast -> {
                L.p()
                PodcastFirebaseLogger.logClickPlayerChromecast(requireContext())
            }

            R.string.player_menu_timer -> {
                L.p()
                PodcastFirebaseLogger.logClickPlayerMoreClock(requireContext())
            }

            R.string.player_menu_download_episode -> {
                val activity = activity
                if (activity != null) {
                    // Login type 5: offline mode
                    if (UserManager.getUser().loginType == 5) {
                        uiViewModel.setLoginAlertMessage(activity.getString(R.string.function_without_permission_in_offline_mode))
                        return
                    }

                    // Nothing happens when no metadata is loaded. A missing id or title becomes an
                    // empty string, the two image URIs go through toUri and back to a string, and
                    // the unknown fields get "" or 0L. getLong yields 0 when the duration key is
                    // absent.
                    mediaViewModel.metadata.value?.let { metadata ->
                        val episode = Episode(
                            metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "",
                            metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE) ?: "",
                            metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI).toUri().toString(),
                            "",
                            metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI).toUri().toString(),
                            0L,
                            metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION),
                            ""
                        )
                        viewModel.downloadEpisode(episode)
                        // Logged after the request, tagged with SOURCE so analytics can tell this
                        // menu apart from other entry points.
                        PodcastFirebaseLogger.logDownloadEpisode(
                            requireContext(),
                            episode.id,
                            episode.title,
                            SOURCE
                        )
                    }
                }
            }

            R.string.player_menu_remove_downloaded_episode -> {
                // This builds the same Episode as the download branch and passes it to
                // viewModel.downloadEpisode, but with no offline-mode check and no analytics
                // event.
                mediaViewModel.metadata.value?.let { metadata ->
                    val episode = Episode(
                        metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "",
                        metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE) ?: "",
                        metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI).toUri().toString(),
                        "",
                        metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI).toUri().toString(),
                        0L,
                        metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION),
                        ""
                    )
                    viewModel.downloadEpisode(episode)
                }
            }

            R.string.player_menu_author -> {
                val activity = activity
                if (activity != null) {
                    if (UserManager.getUser().loginType == 5) {
                        uiViewModel.setLoginAlertMessage(activity.getString(R.string.function_without_permission_in_offline_mode))
                        return
                    }

                    // The author id comes from a custom metadata key and falls back to an empty
                    // string, so the log and the navigation still run with an empty id when it is
                    // missing.
                    val authorId = mediaViewModel.metadata.value?.getString("tw.net.galtedor.media.extensions.metadata.author_id") ?: ""
                    val author = mediaViewModel.metadata.value?.getString(MediaMetadataCompat.METADATA_KEY_AUTHOR) ?: ""
                    PodcastFirebaseLogger.logClickPodcaster(activity, authorId, author, SOURCE)
                    // Navigation is requested after logging, and the page type string pairs with
                    // the author id as its argument.
                    NavigationViewModel.setPage(activity, Page("PAGE_PODCASTER", authorId))
                }
            }

            R.string.player_menu_episode -> {
                val activity = activity
                if (activity != null) {
                    if (UserManager.getUser().loginType == 5) {
                        uiViewModel.setLoginAlertMessage(activity.getString(R.string.function_without_permission_in_offline_mode))
                        return
                    }

                    // The channel id and name come from custom keys, with the same empty-string
                    // fallback as the author branch.
                    val channelId = mediaViewModel.metadata.value?.getString("tw.net.galtedor.media.extensions.metadata.channel_id") ?: ""
                    val channel = mediaViewModel.metadata.value?.getString("tw.net.galtedor.media.extensions.metadata.channel") ?: ""
                    PodcastFirebaseLogger.logClickChannel(activity, channelId, channel, SOURCE)
                    NavigationViewModel.setPage(activity, Page("PAGE_CHANNEL", channelId))
                }
            }
        }
    }

    /**
     * This runs on Dispatchers.Main because CastContext must be accessed on the main thread and
     * the metadata value is read directly.
     */
    override suspend fun createMenu(): ArrayList<Pair<Int, Int>> = withContext(Dispatchers.Main) {
        L.p()

        val menu = ArrayList<Pair<Int, Int>>()

        // Cast is offered only when loginType is neither -1 nor 5 and devices are not reported
        // absent. A null shared CastContext makes castState null, which is not
        // NO_DEVICES_AVAILABLE, so the entry is still added.
        if (UserManager.getUser().loginType != -1 &&
            UserManager.getUser().loginType != 5
        ) {
            // Cast
            if (CastContext.getSharedInstance()?.castState != CastState.NO_DEVICES_AVAILABLE) {
                menu.add(R.string.player_menu_cast to R.drawable.ic_player_menu_chromecast)
            }
        }

        // Download
        val userID = UserManager.getUser().userID
        // Without metadata the download lookup uses an empty id.
        val epId = mediaViewModel.metadata.value?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: ""
        // The result is nullable, and only an explicit true selects the remove entry, so both
        // false and null show the download entry.
        if (repository.isEpDownloaded(userID, epId) == true) {
            menu += R.string.player_menu_remove_downloaded_episode to R.drawable.ic_player_menu_downloaded
        } else {
            menu += R.string.player_menu_download_episode to R.drawable.ic_player_menu_download
        }

        // Instagram
        if (isInstagramAvailable()) {
            menu += R.string.player_menu_instagram to R.drawable.ic_player_menu_instagram
        }

        // Podcaster
        menu += R.string.player_menu_author to R.drawable.ic_player_menu_author_or_artist

        // Episode
        menu += R.string.player_menu_episode to R.drawable.ic_player_menu_episode

        // Timer
        menu += R.string.player_menu_timer to R.drawable.ic_player_menu_timer

        // The resulting order is cast, download or remove, Instagram, author, episode, timer, and
        // absent optional entries are skipped.
        menu
    }

    companion object {

        /**
         * Passed as the source argument of the download, podcaster and channel analytics events.
         */
        const val SOURCE = "播放器_更多"

        /**
         * Each call creates a new instance and lets the base show attach it to the target fragment
         * and fragment manager.
         */
        fun show(target: Fragment, fm: FragmentManager) {
            MenuDialogFragment.show(PodcastMenuDialogFragment(), target, fm)
        }

    }

}
