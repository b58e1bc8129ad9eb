/*
 * Shows one expert song list on top of the parallax song-list base screen. newInstance packs the
 * list id, an optional play log and a coach-mark flag into arguments, and onCreate passes them to
 * ExpertSongViewModel before the view exists. onViewCreated then shows the share button, sets up
 * the payment banner, may open the coach-mark screen, and collects the view model's UI state to
 * set the action bar title. Sharing builds a link from a base URL and the stored list id. The
 * banner is rebuilt whenever the base class calls refreshByUser.
 */
package tw.net.galtedor.expert.presentation

import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.preferences.GarlavioPreferences
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.common.fragment.ParallaxScrollingSongListFragment
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.general.domain.model.ContentPlayLog
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.v10.coachmark.activity.CoachMarkActivity
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.manager.DynamicPushManager
import tw.net.galtedor.v10.`object`.dynamicpush.PushTag
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.ShareUtils

class ExpertFragment : ParallaxScrollingSongListFragment() {

    /**
     * Koin supplies the view model; the base class reads list data through this override, and the
     * getters below read from it too.
     */
    override val viewModel: ExpertSongViewModel by viewModel()

    override val defaultImage: Int
        @DrawableRes
        get() = R.drawable.off_line_album

    override val playLogSource: SparseArray<String>
        get() = viewModel.sources

    /**
     * Reads the state flow's current value on each access, so it reflects whatever has loaded so
     * far.
     */
    override val titleName: String
        get() = viewModel.expertUiState.value.listName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments are null when the fragment is not built through newInstance, and then no view
        // model field is set. A missing id or play log is skipped, and a missing coach-mark key
        // reads as false.
        arguments?.let { bundle ->
            bundle.getString(ARG_ID)?.let { viewModel.updateExpertListId(it) }
            bundle.getParcelable<ContentPlayLog>(ARG_CONTENT_PLAY_LOG)?.let {
                viewModel.updateContentPlayLog(it)
            }
            viewModel.updateIsShowCoachMark(bundle.getBoolean(ARG_SHOW_COACH_MARK))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        L.i(TAG, "onViewCreated")

        binding.shareButton.visibility = View.VISIBLE
        binding.shareButton.setOnClickListener { onShareClick(it) }

        updatePaymentButton()

        // The coach-mark screen opens only when the view model flag, the attached state and the
        // stored preference are all true.
        if (viewModel.isShowCoachMark and isAdded and GarlavioPreferences.getInstance().isShowCoachMarkSongList) {
            val activity = requireActivity()
            val intent = Intent(activity, CoachMarkActivity::class.java).apply {
                putExtra("bundle_coach_mark_type", 2)
            }
            startActivity(intent)
        }

        val uiStateFlow = viewModel.expertUiState
        val lifecycleOwner = viewLifecycleOwner

        lifecycleOwner.lifecycleScope.launch {
            // Collection starts each time the view reaches STARTED and is cancelled when it drops
            // below that, so titles are not set while stopped.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                uiStateFlow.collect { uiState ->
                    val name = uiState.listName
                    // A blank name is skipped, so the title is not cleared before the list name
                    // arrives.
                    if (name.isNotEmpty()) {
                        (requireActivity() as AppCompatActivity).apply {
                            ActionBarUtil.resetTitle(supportActionBar, name)
                        }
                    }
                }
            }
        }
    }


    private fun onShareClick(view: View) {
        val activity = requireActivity()
        // The event is logged before the permission check, so it counts taps even when sharing is
        // refused.
        FATracker.logEvent(activity, "分享_歌單_用戶歌單")
        if (Permission.checkPermission(activity, "F0005")) {
            // The link is the base URL with the list id appended directly, with no separator
            // added.
            val link = ApiURL.GET_USER_SONG_LIST_DETAIL_URL + viewModel.expertListId
            ShareUtils.shareLink(activity, link)
        }
    }

    private fun onBannerClick(pushTag: PushTag, view: View) {
        FATracker.logEvent(context, "點擊_banner_歌單_用戶_右方")

        val activity = requireActivity()
        // The action taken for the banner tag depends on the current user's type.
        DynamicPushManager.doFunctionActionByUserType(activity, pushTag)
    }

    private fun updatePaymentButton() {
        // Login type 5 gets no payment banner
        if (UserManager.getUser().loginType == 5) {
            binding.payment.visibility = View.GONE
            return
        }


        // With no push tag, visibility is not touched, so the banner keeps its previous state.
        DynamicPushManager.getPushTag("appusersonglist")?.let { tag ->
            binding.run {
                payment.visibility = View.VISIBLE

                paymentButton.load(
                    tag.pushIcon,
                    R.drawable.btn_shopchart
                )
                paymentHint.text = tag.subTip
                payment.setOnClickListener { onBannerClick(tag, it) }
            }
        }
    }

    /**
     * Re-runs the banner logic after the base refresh, since the login type or push tag may have
     * changed.
     */
    override fun refreshByUser() {
        super.refreshByUser()

        updatePaymentButton()
    }

    companion object {
        private const val ARG_ID = "ID"
        private const val ARG_CONTENT_PLAY_LOG = "CONTENT_PLAY_LOG"
        private const val ARG_SHOW_COACH_MARK = "SHOW_COACH_MARK"

        /**
         * A null contentPlayLog is stored as null, and onCreate then skips it.
         */
        fun newInstance(id: String, contentPlayLog: ContentPlayLog?, showCoachMark: Boolean = false) =
            ExpertFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_ID, id)
                    putParcelable(ARG_CONTENT_PLAY_LOG, contentPlayLog)
                    putBoolean(ARG_SHOW_COACH_MARK, showCoachMark)
                }
            }

        private val TAG = ExpertFragment::class.java.simpleName
    }
}
