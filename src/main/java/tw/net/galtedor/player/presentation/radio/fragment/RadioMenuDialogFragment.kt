/*
 * Builds and handles the overflow menu of the radio player. createMenu returns an ordered list of
 * (string resource, drawable resource) pairs, chosen from the user's login type, the cast state,
 * the download status of the current track, Instagram availability and the saved flag of the
 * current radio. onItemClick then branches on the string resource of the tapped pair. Both methods
 * read the current track from mediaViewModel.metadata. The click branches either log analytics,
 * show an alert through uiViewModel, navigate through NavigationViewModel, start an activity or
 * call a view model.
 */
package tw.net.galtedor.player.presentation.radio.fragment

import android.content.Intent
import android.support.v4.media.MediaMetadataCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.garlavio.ezpeerplus.v4.R
import com.google.android.gms.cast.framework.CastContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.RadioFirebaseLogger
import tw.net.galtedor.media.extensions.toSongItem
import tw.net.galtedor.navi.NavigationViewModel
import tw.net.galtedor.navi.Page
import tw.net.galtedor.player.presentation.common.fragment.MenuDialogFragment
import tw.net.galtedor.player.presentation.common.viewmodel.LyricsViewModel
import tw.net.galtedor.radio.RadioHelper
import tw.net.galtedor.radio.presentation.RadioViewModel
import tw.net.galtedor.v10.db.manager.DownloadedSongManager
import tw.net.galtedor.v10.download.DownloadManager
import tw.net.galtedor.v10.edit.presentation.NamingActivity
import tw.net.galtedor.v10.listener.OnDownloadSongClickListener
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.walkthrough.presentation.activity.WalkThroughPayActivity

/**
 * Each menu entry is identified only by its string resource id. An entry added in createMenu is
 * handled only if onItemClick has a branch for the same R.string constant; any other id falls into
 * the empty else branch.
 */
class RadioMenuDialogFragment : MenuDialogFragment() {
    companion object {
        /**
         * Creates a new instance and hands it, together with the target fragment and the fragment
         * manager, to the base class's show.
         */
        fun show(target: Fragment, fm: FragmentManager) {
            MenuDialogFragment.show(RadioMenuDialogFragment(), target, fm)
        }
    }

    /**
     * Koin's sharedViewModel gives the instance that the host activity shares with other
     * fragments. The lazy wrapper uses no synchronization, so it resolves on first access and
     * expects that access on the main thread.
     */
    private val radioViewModelLazy =
        lazy(LazyThreadSafetyMode.NONE) { sharedViewModel<RadioViewModel>().value }

    private val radioViewModel by radioViewModelLazy

    /**
     * Resolved the same way as the radio view model and used only by the share-lyrics branch.
     */
    private val lyricsViewModelLazy =
        lazy(LazyThreadSafetyMode.NONE) { sharedViewModel<LyricsViewModel>().value }

    private val lyricsViewModel by lyricsViewModelLazy

    /**
     * Entries appear in the order they are added: cast, download or remove-download, Instagram,
     * the five fixed entries, then save radio.
     */
    override suspend fun createMenu(): ArrayList<Pair<Int, Int>> {
        L.p()
        val menuData = arrayListOf<Pair<Int, Int>>()
        // Cast is considered only when the login type is neither -1 nor 5. For example, login type
        // 5 never shows cast.
        if (UserManager.getUser().loginType != -1 && UserManager.getUser().loginType != 5) {
            val castInstance =
                CastContext.getSharedInstance()
            // The cast entry is added when there is no CastContext or when its castState is
            // anything other than 1.
            if (castInstance != null && 1 == castInstance.castState) {
                // no cast devices available
            } else {
                menuData.add(
                    Pair(
                        R.string.player_menu_cast,
                        R.drawable.ic_player_menu_chromecast
                    )
                )
            }
        }

        // Without metadata, neither the download entry nor the remove-download entry is added.
        val metadata = mediaViewModel.metadata.value
        if (metadata != null) {
            // A missing media id becomes an empty string before the status lookup.
            val metadataSongId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: ""
            // Only these three status strings add an entry. Any other returned status leaves the
            // download slot out.
            when (DownloadManager.getInstance(requireContext()).getDownloadStatus(metadataSongId)) {
                "UN_DOWNLOAD", "DOWNLOAD_FAILED" -> {
                    menuData.add(
                        Pair(
                            R.string.player_menu_download_song,
                            R.drawable.ic_player_menu_download
                        )
                    )
                }
                "DOWNLOADED" -> {
                    menuData.add(
                        Pair(
                            R.string.player_menu_remove_downloaded_song,
                            R.drawable.ic_player_menu_downloaded
                        )
                    )
                }
            }
        }
        if (isInstagramAvailable()) {
            menuData.add(
                Pair(
                    R.string.player_menu_instagram,
                    R.drawable.ic_player_menu_instagram
                )
            )
        }
        // These five entries are added on every call, whatever the login type or the metadata.
        menuData.add(Pair(R.string.player_menu_share_lyric, R.drawable.ic_player_menu_share))
        menuData.add(Pair(R.string.player_menu_artist, R.drawable.ic_player_menu_author_or_artist))
        menuData.add(Pair(R.string.player_menu_album, R.drawable.ic_player_menu_album))
        menuData.add(Pair(R.string.player_menu_timer, R.drawable.ic_player_menu_timer))
        menuData.add(Pair(R.string.player_menu_start_radio, R.drawable.ic_player_menu_radio))

        // A null radio skips this entry, because null == false evaluates to false. Only an
        // existing radio whose saved flag is false gets the save entry.
        if (RadioHelper.radio?.saved == false) {
            menuData.add(Pair(R.string.player_menu_save_radio, R.drawable.ic_player_menu_radio))
        }

        return menuData
    }

    override fun onItemClick(menu: Pair<Int, Int>) {
        // The base handler runs before every item's own branch.
        super.onItemClick(menu)

        when (menu.first) {
            // The cast, timer and Instagram branches only log analytics here.
            R.string.player_menu_cast -> {
                L.p()
                RadioFirebaseLogger.logClickPlayerChromecast(requireContext())
            }
            R.string.player_menu_download_song -> {
                L.i("")
                // If the fragment is detached, the branch ends silently without logging.
                val activity = activity ?: return
                RadioFirebaseLogger.logClickDownloadTrack(activity, "電台播放器_更多")

                val user = UserManager.getUser()
                var alert = activity.getString(R.string.un_available_function_login_alert)
                // With login type 5, isAuth is false and the alert becomes the offline-mode text.
                // Otherwise permission "F0004" decides, and the login alert is kept for a refusal.
                val isAuth = if (5 == user.loginType) {
                    alert = activity.getString(R.string.function_without_permission_in_offline_mode)
                    false
                } else {
                    Permission.checkPermission("F0004")
                }

                if (isAuth) {
                    // If the metadata is missing or toSongItem yields null, nothing happens.
                    mediaViewModel.metadata.value?.toSongItem()?.let {
                        OnDownloadSongClickListener(
                            activity,
                            false,
                            arrayListOf(it)
                        ).onClick(null)
                    }
                } else if ("EXPIRED" == user.accountStatus) {
                    // An unauthorized user whose account status is "EXPIRED" is sent to
                    // WalkThroughPayActivity instead of seeing an alert. This includes login type
                    // 5, since that case already set isAuth to false.
                    getActivity()?.apply {
                        startActivity(Intent(getActivity(), WalkThroughPayActivity::class.java))
                    }
                    return
                } else {
                    // The message is the offline-mode text for login type 5 and the login alert
                    // otherwise.
                    uiViewModel.setLoginAlertMessage(alert)
                }
            }
            R.string.player_menu_share_lyric -> {
                val activity = activity ?: return
                RadioFirebaseLogger.logSharePlayerLyrics(activity)

                // Sharing lyrics is blocked only for login type 5. No permission check is made.
                if (5 == UserManager.getUser().loginType) {
                    val alert = activity.getString(R.string.function_without_permission_in_offline_mode)
                    uiViewModel.setLoginAlertMessage(alert)
                } else {
                    val metadata = mediaViewModel.metadata.value
                    val song = metadata?.toSongItem()
                    // song is null when there is no metadata, and it is passed on unchanged.
                    lyricsViewModel.shareLyrics(song)
                }
            }
            R.string.player_menu_start_radio -> {
                L.i("")
                val activity = activity ?: return
                RadioFirebaseLogger.logClickStartRadio(activity)

                if (5 == UserManager.getUser().loginType) {
                    val alert = activity.getString(R.string.function_without_permission_in_offline_mode)
                    uiViewModel.setLoginAlertMessage(alert)
                } else {
                    val metadata = mediaViewModel.metadata.value
                    if (metadata != null) {
                        // Starts a radio seeded with the type "song", the current media id and the
                        // display title, each defaulting to an empty string. Nothing happens
                        // without metadata.
                        radioViewModel.loadRadioMusic(
                            "song",
                            metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "",
                            metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE) ?: ""
                        )
                    }
                }
            }
            R.string.player_menu_artist -> {
                getActivity()?.apply {
                    // The artist id comes from a custom metadata key and is empty when absent.
                    // Logging happens before the login-type check, so blocked users are still
                    // counted.
                    val artistId =
                        mediaViewModel.metadata.value?.getString("tw.net.galtedor.media.extensions.metadata.artist_id")
                            ?: ""
                    val artistName =
                        mediaViewModel.metadata.value?.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)
                            ?: ""
                    RadioFirebaseLogger.logClickArtist(this, artistId, artistName, "電台播放器_更多")
                    if (5 == UserManager.getUser().loginType) {
                        val alert = getString(R.string.function_without_permission_in_offline_mode)
                        uiViewModel.setLoginAlertMessage(alert)
                    } else {
                        NavigationViewModel.setPage(this, Page("PAGE_SINGER", artistId))
                    }
                }
            }
            R.string.player_menu_album -> {
                getActivity()?.apply {
                    // The album click is logged without any id, and before the login-type check.
                    RadioFirebaseLogger.logClickAlbum(this)
                    if (5 == UserManager.getUser().loginType) {
                        val alert = getString(R.string.function_without_permission_in_offline_mode)
                        uiViewModel.setLoginAlertMessage(alert)
                    } else {
                        // A missing album id becomes an empty string, which is still sent to the
                        // album page.
                        val albumId =
                            mediaViewModel.metadata.value?.getString("tw.net.galtedor.media.extensions.metadata.album_id")
                                ?: ""
                        NavigationViewModel.setPage(this, Page("PAGE_ALBUM", albumId))
                    }
                }
            }
            R.string.player_menu_remove_downloaded_song -> {
                val activity = activity ?: return

                val user = UserManager.getUser()
                // Here login type 5 counts as authorized without a permission check. For any other
                // login type, permission "F0004" decides.
                val isAuth = (5 == user.loginType) || Permission.checkPermission("F0004")

                if (isAuth) {
                    // The delete runs in the activity's lifecycleScope, so dismissing this dialog
                    // does not cancel it. The database call is moved to the IO dispatcher.
                    activity.lifecycleScope.launch {
                        withContext(Dispatchers.IO) {
                            val result =
                                DownloadedSongManager.getInstance(context).deleteSong(
                                    mediaViewModel.metadata.value?.let {
                                        it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: ""
                                    }
                                )
                            // The result is only logged. This branch does not rebuild the menu or
                            // notify the user.
                            L.d("result = $result")
                        }
                    }
                } else if ("EXPIRED" == user.accountStatus) {
                    // Same "EXPIRED" redirect as the download branch. Here it can only happen for
                    // login types other than 5.
                    getActivity()?.apply {
                        startActivity(Intent(getActivity(), WalkThroughPayActivity::class.java))
                    }
                } else {
                    // The refusal alert here is always the login alert, never the offline-mode
                    // text.
                    val alert = activity.getString(R.string.un_available_function_login_alert)
                    uiViewModel.setLoginAlertMessage(alert)
                }
            }
            R.string.player_menu_timer -> {
                L.p()
                // Only the analytics event is sent from this class.
                RadioFirebaseLogger.logClickPlayerMoreClock(requireContext())
            }
            R.string.player_menu_instagram -> {
                L.p()
                RadioFirebaseLogger.logClickPlayerMoreShareIG(requireContext())
            }
            R.string.player_menu_save_radio -> {
                val activity = activity ?: return
                // When there is no current radio, the whole branch, including the analytics log,
                // is skipped.
                RadioHelper.radio?.apply {
                    RadioFirebaseLogger.logClickFollowRadio(activity)

                    var alert = activity.getString(R.string.un_available_function_login_alert)
                    // Same gating as the download branch: login type 5 is refused with the
                    // offline-mode text, and otherwise permission "F1006" decides.
                    val isAuth = if (5 == UserManager.getUser().loginType) {
                        alert = activity.getString(R.string.function_without_permission_in_offline_mode)
                        false
                    } else {
                        Permission.checkPermission("F1006")
                    }

                    if (isAuth) {
                        // Only the action-type extra SAVE_RADIO is put into the intent. No radio
                        // id or name is passed from here.
                        val intent = Intent(activity, NamingActivity::class.java).apply {
                            putExtra(NamingActivity.ACTION_TYPE, NamingActivity.SAVE_RADIO)
                        }
                        activity.startActivity(intent)
                    } else {
                        // Unlike the download branches, a refused save shows the alert even when
                        // the account status is "EXPIRED".
                        uiViewModel.setLoginAlertMessage(alert)
                    }
                }
            }
            else -> {
            }
        }
    }
}
