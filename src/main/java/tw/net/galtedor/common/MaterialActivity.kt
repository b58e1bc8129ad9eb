/*
 * Hosts one detail page chosen by intent extras. onCreate reads a page id and a data id, then puts
 * the matching singer, podcaster, album, expert song list or channel fragment into the container.
 * It also observes the podcast view model's LiveData and turns each event into a snackbar, a
 * confirm dialog, a kick-before dialog or an API-limiting dialog. Download status is watched only
 * between onResume and onPause. Back goes first to an optional listener and then to the fragment
 * back stack, and the toolbar home button takes the same path.
 */
package tw.net.galtedor.common

import android.content.DialogInterface
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ActivityMaterialBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.album.presentation.fragment.AlbumInfoFragment
import tw.net.galtedor.core.actionSnackbar
import tw.net.galtedor.core.shortSnackbar
import tw.net.galtedor.core.showKickBeforeDialog
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.expert.presentation.ExpertFragment
import tw.net.galtedor.log.play.podcast.PodcastPlayLogHelper
import tw.net.galtedor.podcast.presentation.ui.fragment.ChannelFragment
import tw.net.galtedor.podcast.presentation.ui.fragment.PodcasterDetailFragment
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastViewModel
import tw.net.galtedor.v10.activity.CastActivity
import tw.net.galtedor.v10.limiting.ApiLimitingHelper
import tw.net.galtedor.v10.listener.OnBackPressedListener
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.singerinfo.fragment.SingerInfoFragment
import tw.net.galtedor.v10.utils.DialogUtil
import tw.net.galtedor.v10.utils.FragmentUtil

class MaterialActivity : CastActivity() {
    /**
     * Resolved lazily through Koin on first access; its LiveData drives the snackbars and dialogs
     * set up in onCreate.
     */
    private val podcastViewModel: PodcastViewModel by viewModel()

    private lateinit var binding: ActivityMaterialBinding
    /**
     * Keeps the inflated binding because the snackbar observers anchor on binding.container.
     */
    override fun getLayout(): View {
        binding = ActivityMaterialBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * When set, consumes the Back key instead of the activity
     * until it is unsubscribed.
     */
    private var backPressedListener: OnBackPressedListener? = null

    /**
     * Passing null unsubscribes the listener and restores the default Back handling in
     * onBackPressed.
     */
    fun setOnBackPressedListener(onBackPressedListener: OnBackPressedListener?) {
        backPressedListener = onBackPressedListener
    }

    override fun onBackPressed() {
        // While a listener is set, it takes the Back key entirely, and neither finish nor the back
        // stack is touched.
        if (backPressedListener != null) {
            backPressedListener?.onBackPressed()
        } else {
            // With nothing on the fragment back stack, Back closes the activity; otherwise the
            // default handling pops the top entry.
            if (supportFragmentManager.backStackEntryCount == 0) {
                finish()
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")

        // After recreation the fragment manager restores the old fragment into the container, so
        // this check avoids adding a second copy.
        if (this.supportFragmentManager.findFragmentById(R.id.container) == null) {
            intent.extras?.let {
                // Missing keys fall back to defaults, so an intent without a FRAGMENT extra gives
                // a pageId that matches no constant; the else branch only logs a warning and
                // leaves the container empty.
                val pageId = it.getString(BUNDLE_FRAGMENT) ?: ""
                val dataId = it.getString(BUNDLE_DATA) ?: ""
                val songListId = it.getString(BUNDLE_SONG_LIST_ID, "")
                it.getString(BUNDLE_SONG_LIST_NAME, "")
                val hasCoachMark = it.getBoolean(BUNDLE_COACH_MARK)
                L.d(TAG, "pageId = $pageId, dataId = $dataId")
                // For example, FRAGMENT = ALBUM with BUNDLE_DATA = "123" places
                // AlbumInfoFragment.newInstance("123"). Only EXPERT_SONG_LIST uses the song-list
                // id and the coach-mark flag instead of dataId.
                when (pageId) {
                    SINGER -> FragmentUtil.startFragment(
                        this@MaterialActivity.supportFragmentManager,
                        SingerInfoFragment.newInstance(dataId),
                        R.id.container, null, false
                    )
                    PODCASTER -> FragmentUtil.startFragment(
                        this@MaterialActivity.supportFragmentManager,
                        PodcasterDetailFragment.newInstance(dataId),
                        R.id.container, null, false
                    )
                    ALBUM -> FragmentUtil.startFragment(
                        this@MaterialActivity.supportFragmentManager,
                        AlbumInfoFragment.newInstance(dataId),
                        R.id.container, null, false
                    )
                    EXPERT_SONG_LIST -> FragmentUtil.startFragment(
                        this@MaterialActivity.supportFragmentManager,
                        ExpertFragment.newInstance(songListId, null, hasCoachMark),
                        R.id.container, null, false
                    )
                    CHANNEL -> FragmentUtil.startFragment(
                        this@MaterialActivity.supportFragmentManager,
                        ChannelFragment.newInstance(dataId, PodcastPlayLogHelper.source),
                        R.id.container, null, false
                    )
                    else -> L.w("unknown pageId = $pageId")
                }
            }
        }

        /****************** Observe LiveData ******************/
        podcastViewModel.unavailableFunctionLogin.observe(this) {
            // The snackbar's action button starts login from this activity.
            this.actionSnackbar(binding.container, it, R.string.login) {
                LoginHelp.getInstance().login(this, false, false, false, Permission.loginTips)
            }
        }

        podcastViewModel.deleteDownloadedEpisodeAlert.observe(this) {
            // The episode is deleted only when the user confirms, and cancel just dismisses the
            // dialog.
            DialogUtil.showAlertDialog(
                this,
                R.string.delete_downloaded_file_alert_title,
                R.string.delete_downloaded_podcast_alert,
                R.string.sure,
                DialogInterface.OnClickListener { _, _ ->
                    podcastViewModel.deleteDownloadedEpisode(it)
                },
                R.string.cancel,
                DialogUtil.DISMISS_CLICK_LISTENER
                )
        }

        podcastViewModel.message.observe(this) {
            this.shortSnackbar(binding.container, it)
        }

        podcastViewModel.kickBefore.observe(this) {
            this.showKickBeforeDialog()
        }

        podcastViewModel.apiLimiting.observe(this) {
            ApiLimitingHelper.showApiLimitingDialog(this, false, false)
        }
    }

    override fun onStart() {
        super.onStart()
        L.i(TAG, "onStart")
    }

    override fun onResume() {
        super.onResume()
        L.i(TAG, "onResume")
        // Paired with stopWatchDownloadStatus in onPause, so download status is tracked only while
        // the activity is in the foreground.
        podcastViewModel.watchDownloadStatus()
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        // Stopped before super.onPause, mirroring the start after super.onResume.
        podcastViewModel.stopWatchDownloadStatus()
        super.onPause()
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        super.onStop()
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        L.p()
        // The toolbar Up button reuses onBackPressed, so the listener and back-stack rules apply
        // to it too.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    companion object {
        private val TAG: String = MaterialActivity::class.java.simpleName

        /**
         * Extra keys that callers put into the starting intent; BUNDLE_FRAGMENT takes one of the
         * page ids below.
         */
        const val BUNDLE_FRAGMENT = "FRAGMENT"
        const val BUNDLE_DATA = "BUNDLE_DATA"
        const val BUNDLE_COACH_MARK = "BUNDLE_COACH_MARK"
        const val BUNDLE_SONG_LIST_ID = "BUNDLE_SONG_LIST_ID"
        const val BUNDLE_SONG_LIST_NAME = "BUNDLE_SONG_LIST_NAME"

        /**
         * Page ids compared in onCreate's when; any other value shows no fragment.
         */
        const val SINGER = "SINGER"
        const val PODCASTER = "PODCASTER"
        const val ALBUM = "ALBUM"
        const val EXPERT_SONG_LIST = "EXPERT_SONG_LIST"
        const val CHANNEL = "CHANNEL"
    }
}
