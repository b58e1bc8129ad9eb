/*
 * Shows one theme song list on top of the parallax song-list base class. newInstance packs the
 * list id, name, auto-play flag, an optional play log and a deep-link flag into arguments, and
 * onCreate copies them into the view model before any view exists. onViewCreated then sets the
 * action bar title, wires the share button and payment banner, may open a coach-mark screen, and
 * keeps the title in step with the view model's uiState. refreshByUser runs the banner setup
 * again.
 */
package tw.net.galtedor.theme.presentation.fragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.garlavio.preferences.GarlavioPreferences
import com.garlavio.ezpeerplus.v4.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.common.fragment.ParallaxScrollingSongListFragment
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.general.domain.model.ContentPlayLog
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.theme.presentation.ThemeSongContentViewModel
import tw.net.galtedor.v10.coachmark.activity.CoachMarkActivity
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.manager.DynamicPushManager
import tw.net.galtedor.v10.`object`.dynamicpush.PushTag
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.ShareUtils

class ThemeSongContentFragment : ParallaxScrollingSongListFragment() {

    /**
     * Resolved through Koin and overriding the base property, so the base class reads song data
     * from this view model.
     */
    override val viewModel: ThemeSongContentViewModel by viewModel()

    override val playLogSource: SparseArray<String>
        get() = viewModel.sources

    override val titleName: String
        get() = viewModel.songListName

    override val defaultImage: Int
        get() = R.drawable.playmode_noimg

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Keys must match those written in newInstance; getString falls back to "" when a key
            // is absent.
            viewModel.songListId = it.getString("ID", "")
            viewModel.songListName = it.getString("NAME", "")
            viewModel.setIsAutoPlay(it.getBoolean("IS_AUTO_PLAY"))

            // From API 33 the typed getParcelable is used and the deprecated form otherwise; both
            // give null when newInstance received no play log, which leaves the view model's log
            // untouched.
            val contentPlayLog =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    it.getParcelable("CONTENT_PLAY_LOG", ContentPlayLog::class.java)
                else @Suppress("DEPRECATION") it.getParcelable<ContentPlayLog>("CONTENT_PLAY_LOG")

            contentPlayLog?.let {
                viewModel.updateContentPlayLog(it)
            }
            viewModel.setIsFromLink2Action(it.getBoolean("IS_FROM_LINK_2_ACTION"))
        }
    }

    override fun onResume() {
        super.onResume()
        FATracker.setScreenView(
            requireContext(),
            getString(R.string.ga_page_view_theme_song_content) + viewModel.screenName,
            TAG
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        L.i(TAG, "onViewCreated")
        super.onViewCreated(view, savedInstanceState)

        // Sets a first title from the argument name; the uiState collector below may replace it
        // later.
        ActionBarUtil.resetTitle(
            (requireActivity() as AppCompatActivity).supportActionBar,
            viewModel.songListName
        )
        with(binding) {
            // 分享鈕
            shareButton.visibility = View.VISIBLE
            shareButton.setOnClickListener { onShareClick(it) }

            // Payment
            showPaymentButton()
        }

        // The coach-mark screen opens every time the view is created while the preference is set,
        // with the extra value 3.
        if (isAdded && GarlavioPreferences.getInstance().getIsShowCoachMarkBoard()) {
            startActivity(
                Intent(requireActivity(), CoachMarkActivity::class.java).apply {
                    putExtra("bundle_coach_mark_type", 3)
                }
            )
        }

        with(viewModel.uiState) {
            viewLifecycleOwner.lifecycleScope.launch {
                // Collection runs only while the view is at least STARTED and restarts on each
                // return, so title updates never reach a stopped or destroyed view.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    collect {
                        // An empty listName is ignored, so the title from the arguments stays
                        // until a non-empty name arrives.
                        if (it.listName.isNotEmpty())
                            ActionBarUtil.resetTitle(
                                (requireActivity() as AppCompatActivity).supportActionBar,
                                it.listName
                            )
                    }
                }
            }
        }
    }

    override fun refreshByUser() {
        super.refreshByUser()
        // Rebuilds the banner after a user refresh, picking up the current user's login type and
        // push tag.
        showPaymentButton()
    }

    private fun onShareClick(v: View) {
        // The event is logged before the permission check, so it is counted even when sharing is
        // refused.
        FATracker.logEvent(requireActivity(), "分享_歌單_官方歌單")

        if (Permission.checkPermission(requireActivity(), "F0005")) {
            // The link is the fixed base URL followed by the list id; an empty id yields the bare
            // base URL.
            val url = ApiURL.GET_THEME_SONG_LIST_SHARE_CONTENT_URL + viewModel.songListId
            ShareUtils.shareLink(requireActivity(), url)
        }
    }

    private fun showPaymentButton() {
        // Users with login type 5 get no banner, and nothing here hides a banner that an earlier
        // call already made visible.
        if (UserManager.getUser().loginType != 5) {
            // When no push tag exists for this key, the banner keeps whatever state it already
            // had.
            DynamicPushManager.getPushTag("appthemelist")?.let {
                with(binding) {
                    payment.visibility = View.VISIBLE
                    paymentButton.load(it.pushIcon, R.drawable.btn_shopchart)
                    paymentHint.text = it.subTip
                    // The click handler captures this push tag, so a later refresh replaces the
                    // listener with one holding the newer tag.
                    payment.setOnClickListener { v -> onBannerClick(it, v) }
                }
            }
        }
    }

    private fun onBannerClick(pushTag: PushTag, v: View) {
        FATracker.logEvent(requireContext(), "點擊_banner_歌單_官方_右方")
        DynamicPushManager.doFunctionActionByUserType(requireActivity(), pushTag)
    }

    companion object {

        /**
         * Used as the log tag and passed to screen-view tracking.
         */
        private val TAG = ThemeSongContentFragment::class.java.simpleName

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param id song list id.
         * @param name song list name.
         *
         * @return A new instance of fragment ThemeSongContentFragment.
         */
        fun newInstance(
            id: String, name: String, isAutoPlay: Boolean = false,
            contentPlayLog: ContentPlayLog? = null, isFromLink2Action: Boolean = false
        ) =
            ThemeSongContentFragment().apply {
                // These keys are read back in onCreate; renaming one on either side silently
                // yields defaults.
                arguments = Bundle().apply {
                    putString("ID", id)
                    putString("NAME", name)
                    putBoolean("IS_AUTO_PLAY", isAutoPlay)
                    putParcelable("CONTENT_PLAY_LOG", contentPlayLog)
                    putBoolean("IS_FROM_LINK_2_ACTION", isFromLink2Action)
                }
            }
    }
}
