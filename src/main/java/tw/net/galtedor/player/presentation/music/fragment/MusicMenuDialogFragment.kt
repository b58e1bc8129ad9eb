/*
 * Builds and handles the music player's overflow menu. createMenu assembles (label string
 * resource, icon drawable) pairs from the login type, the cast state, the download status and the
 * current track metadata. onItemClick dispatches a tapped pair by its string resource. Both read
 * the current track from mediaViewModel.metadata at the moment they run, so an entry acts on
 * whatever track is loaded when it is tapped. Most actions log an analytics event first, then
 * check the login type or permissions, and fall back to the payment walkthrough for an expired
 * account or to a login alert posted through uiViewModel.
 */
package tw.net.galtedor.player.presentation.music.fragment

import android.content.Context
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
import tw.net.galtedor.firebase.analytics.MusicFirebaseLogger
import tw.net.galtedor.media.extensions.toSongItem
import tw.net.galtedor.navi.NavigationViewModel
import tw.net.galtedor.navi.Page
import tw.net.galtedor.player.presentation.common.fragment.MenuDialogFragment
import tw.net.galtedor.player.presentation.common.viewmodel.LyricsViewModel
import tw.net.galtedor.radio.presentation.RadioViewModel
import tw.net.galtedor.v10.db.manager.DownloadedSongManager
import tw.net.galtedor.v10.download.DownloadManager
import tw.net.galtedor.v10.listener.OnDownloadSongClickListener
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.walkthrough.presentation.activity.WalkThroughPayActivity

/**
 * Declared open with a no-argument constructor, so it can be subclassed and created directly by
 * the companion show helper.
 */
open class MusicMenuDialogFragment() : MenuDialogFragment() {

    /**
     * The pair's first value is the label string resource and the second is the icon, as built in
     * createMenu. Dispatch uses only the first value, after the parent's handling has run.
     */
    override fun onItemClick(menu: Pair<Int, Int>) {
        super.onItemClick(menu)
        when (menu.first) {
            R.string.player_menu_download_song -> {
                L.i("")
                activity?.let { activity ->
                    MusicFirebaseLogger.logClickDownloadTrack(activity, "音樂播放器_更多")
                    val user = UserManager.getUser()
                    // 判斷有無下載權限
                    var hasPermission = false
                    // Defaults to the login alert and is replaced only for login type 5. For that
                    // type hasPermission stays false without calling Permission.checkPermission.
                    var alertMessage = activity.getString(R.string.un_available_function_login_alert)
                    if (user.loginType == 5) {
                        alertMessage = activity.getString(R.string.function_without_permission_in_offline_mode)
                    } else {
                        hasPermission = Permission.checkPermission("F0004")
                    }
                    if (hasPermission) {
                        // 處理下載
                        mediaViewModel.metadata.value?.let {
                            // Nothing happens if there is no metadata or if toSongItem gives null.
                            // Otherwise the single song goes through the same listener a download
                            // button would use, with a null view.
                            it.toSongItem()?.let {
                                val listener = OnDownloadSongClickListener(
                                    activity,
                                    false,
                                    arrayListOf(it)
                                )
                                listener.onClick(null)
                            }
                        }
                    } else {
                        // The account status is checked before the alert. For example, login type
                        // 5 with accountStatus "EXPIRED" opens WalkThroughPayActivity rather than
                        // showing the offline-mode message.
                        if ("EXPIRED" == user.accountStatus) {
                            activity?.apply {
                                this.startActivity(
                                    Intent(
                                        activity,
                                        WalkThroughPayActivity::class.java
                                    )
                                )
                            }
                        } else {
                            uiViewModel.setLoginAlertMessage(alertMessage)
                        }
                    }
                }
            }
            R.string.player_menu_remove_downloaded_song -> {
                activity?.let {
                    // 判斷有無下載權限
                    val user = UserManager.getUser()

                    // Unlike downloading, login type 5 may remove a downloaded song without the
                    // "F0004" permission check.
                    if (user.loginType == 5 || Permission.checkPermission("F0004")) {
                        // Runs in the activity's lifecycleScope, not the dialog's, so the deletion
                        // can continue after the menu closes. It is cancelled if the activity is
                        // destroyed.
                        it.lifecycleScope.launch {
                            // The database delete runs on the IO dispatcher to keep it off the
                            // main thread. Its result is only logged, and the menu is not rebuilt
                            // here.
                            withContext(Dispatchers.IO) {
                                val manager = DownloadedSongManager.getInstance(context)
                                val metadata = mediaViewModel.metadata.value
                                val mediaId = metadata?.let {
                                    it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: ""
                                }
                                val result = manager.deleteSong(mediaId)
                                L.d("result = $result")
                            }
                        }
                    } else {
                        if ("EXPIRED" == user.accountStatus) {
                            activity?.apply {
                                this.startActivity(
                                    Intent(
                                        activity,
                                        WalkThroughPayActivity::class.java
                                    )
                                )
                            }
                        } else {
                            uiViewModel.setLoginAlertMessage(it.getString(R.string.un_available_function_login_alert))
                        }
                    }
                }
            }
            // Starts a radio seeded by the current song: the "song" type, its media id and its
            // display title, with empty strings for missing keys. Login type 5 only sees the
            // offline-mode alert.
            R.string.player_menu_start_radio -> {
                L.i("")
                activity?.let {
                    MusicFirebaseLogger.logClickStartRadio(it)
                    if (UserManager.getUser().loginType == 5) {
                        uiViewModel.setLoginAlertMessage(it.getString(R.string.function_without_permission_in_offline_mode))
                    } else {
                        mediaViewModel.metadata.value?.let {
                            radioViewModel.loadRadioMusic(
                                "song",
                                it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "",
                                it.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE) ?: ""
                            )
                        }
                    }
                }
            }
            R.string.player_menu_share_lyric -> {
                activity?.let { activity ->
                    MusicFirebaseLogger.logSharePlayerLyrics(activity)
                    if (UserManager.getUser().loginType == 5) {
                        uiViewModel.setLoginAlertMessage(activity.getString(R.string.function_without_permission_in_offline_mode))
                    } else {
                        // May pass null to shareLyrics when there is no metadata or the conversion
                        // yields nothing.
                        lyricsViewModel.shareLyrics(mediaViewModel.metadata.value?.toSongItem())
                    }
                }
            }
            R.string.player_menu_artist -> {
                activity?.apply {
                    // Both values fall back to empty strings and are logged before the offline
                    // check. For login type 5, the page change never happens.
                    val artistId = mediaViewModel.metadata.value?.getString("tw.net.galtedor.media.extensions.metadata.artist_id") ?: ""
                    val artistName = mediaViewModel.metadata.value?.getString(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_ARTIST) ?: ""
                    MusicFirebaseLogger.logClickArtist(this, artistId, artistName, "音樂播放器_更多")
                    if (UserManager.getUser().loginType == 5) {
                        uiViewModel.setLoginAlertMessage(getString(R.string.function_without_permission_in_offline_mode))
                    } else {
                        NavigationViewModel.setPage(
                            this, Page(
                                "PAGE_SINGER", artistId
                            )
                        )
                    }
                }
            }
            R.string.player_menu_album -> {
                activity?.apply {
                    MusicFirebaseLogger.logClickAlbum(this)
                    if (UserManager.getUser().loginType == 5) {
                        uiViewModel.setLoginAlertMessage(getString(R.string.function_without_permission_in_offline_mode))
                    } else {
                        // Opens the album page by the custom album_id metadata key, or by an empty
                        // id when that key or the metadata is missing.
                        NavigationViewModel.setPage(
                            this, Page(
                                "PAGE_ALBUM", mediaViewModel.metadata.value?.getString("tw.net.galtedor.media.extensions.metadata.album_id") ?: ""
                            )
                        )
                    }
                }
            }
            // Only the analytics event is logged in this branch.
            R.string.player_menu_cast -> {
                L.p()
                val context: Context = requireContext()
                MusicFirebaseLogger.logClickPlayerChromecast(context)

            }
            // Only the analytics event is logged in this branch.
            R.string.player_menu_timer -> {
                L.p()
                val context: Context = requireContext()
                MusicFirebaseLogger.logClickPlayerMoreClock(context)
            }
            // Only the analytics event is logged in this branch.
            R.string.player_menu_instagram -> {
                L.p()
                val context: Context = requireContext()
                MusicFirebaseLogger.logClickPlayerMoreShareIG(context)
            }
        }
    }

    /**
     * Builds entries in a fixed order: cast, download or remove, Instagram, share lyrics, artist,
     * album, timer, radio. The share-lyrics, album, timer and radio entries are always added. The
     * others depend on state.
     */
    override suspend fun createMenu(): ArrayList<Pair<Int, Int>> {
        L.p()
        val menuItems = ArrayList<Pair<Int, Int>>()
        val loginType = UserManager.getUser().loginType
        // Login types -1 and 5 never get the cast entry. For any other type, the entry appears
        // when CastContext is null or its castState is anything other than 1. For example, type 2
        // with castState 1 gets no entry, and type 2 with a null context gets one.
        if (loginType != -1 && loginType != 5) {
            // Cast entry is hidden only when the cast context reports no available devices
            val castContext = CastContext.getSharedInstance()
            if (!(castContext != null && castContext.castState == 1)) {
                menuItems.add(Pair(R.string.player_menu_cast, R.drawable.ic_player_menu_chromecast))
            }
        }
        // Without metadata, neither the download nor the remove entry is added. With metadata, the
        // two are exclusive and chosen by whether DownloadManager reports "DOWNLOADED" for the
        // media id.
        mediaViewModel.metadata.value?.let {
            val mediaId = it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: ""
            if (DownloadManager.getInstance(requireContext()).getDownloadStatus(mediaId) == "DOWNLOADED") {
                menuItems.add(Pair(R.string.player_menu_remove_downloaded_song, R.drawable.ic_player_menu_downloaded))
            } else {
                menuItems.add(Pair(R.string.player_menu_download_song, R.drawable.ic_player_menu_download))
            }
        }
        if (isInstagramAvailable()) {
            menuItems.add(Pair(R.string.player_menu_instagram, R.drawable.ic_player_menu_instagram))
        }
        menuItems.add(Pair(R.string.player_menu_share_lyric, R.drawable.ic_player_menu_share))
        // No artist_id in the metadata means no artist entry at all, even when the id would not be
        // in the excluded array.
        mediaViewModel.metadata.value?.let {
            it.getString("tw.net.galtedor.media.extensions.metadata.artist_id")?.let { artistId ->
                // Artists listed in numerousArtistsId get no artist entry
                val numerousArtistIds = requireContext().resources.getStringArray(R.array.numerousArtistsId)
                if (!numerousArtistIds.contains(artistId)) {
                    menuItems.add(Pair(R.string.player_menu_artist, R.drawable.ic_player_menu_author_or_artist))
                }
            }
        }
        menuItems.add(Pair(R.string.player_menu_album, R.drawable.ic_player_menu_album))
        menuItems.add(Pair(R.string.player_menu_timer, R.drawable.ic_player_menu_timer))
        menuItems.add(Pair(R.string.player_menu_start_radio, R.drawable.ic_player_menu_radio))
        return menuItems
    }

    /**
     * Koin's sharedViewModel scopes these to the host activity, so the dialog sees the same radio
     * and lyrics state as other screens in that activity.
     */
    val radioViewModel: RadioViewModel by sharedViewModel()
    val lyricsViewModel: LyricsViewModel by sharedViewModel()

    companion object {

        // Always creates a fresh instance and hands it with the target fragment to the parent
        // class's show.
        fun show(target: Fragment, fm: FragmentManager) {
            MenuDialogFragment.show(MusicMenuDialogFragment(), target, fm)
        }
    }
}
