/*
 * Runs the navigation drawer that serves as the user's music library: a header of profile details,
 * counters and menu rows sits above a ListView of the user's own music lists. onActivityCreated
 * binds SideMenuViewModel's LiveData to the header views and to progress and alert dialogs, then
 * calls loadData and, after recreation, passes the saved upload and sync flags back to the view
 * model. The host must call setUp with the drawer container id and its DrawerLayout before
 * anything reads drawerLayout, drawerToggle or containerView, including onDestroy. Row clicks,
 * wired in initView, check sideMenuMode, the login type, a permission code and the network before
 * opening an activity or showing a snackbar. Sticky EventBus events received between onStart and
 * onStop ask the view model to reload parts of the data; every handler except onUserLogin then
 * removes its sticky event, and followStatusChangeEvent removes it only for singer changes.
 */
package tw.net.galtedor.home.presentation

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import coil.Coil
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentNavigationDrawerBinding
import com.garlavio.ezpeerplus.v4.databinding.HeaderForNavigationDrawerListBinding
import com.garlavio.preferences.GarlavioPreferences
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.core.actionSnackbar
import tw.net.galtedor.core.longSnackbar
import tw.net.galtedor.core.network.NetworkUtil
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.firebase.analytics.PodcastFirebaseLogger
import tw.net.galtedor.home.domain.model.SideMenuAlertType
import tw.net.galtedor.home.domain.model.SideMenuMode
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.imageloader.loadGif
import tw.net.galtedor.imageloader.removeCache
import tw.net.galtedor.member.presentation.activity.MemberActivity
import tw.net.galtedor.podcast.domain.PodcastDownloadService
import tw.net.galtedor.podcast.domain.model.PodcastTabSelectEvent
import tw.net.galtedor.podcast.presentation.ui.fragment.PodcastHomeFragment
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastViewModel
import tw.net.galtedor.profile.domain.model.UserProfile
import tw.net.galtedor.profile.presentation.ui.ProfileActivity
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.coachmark.activity.CoachMarkActivity
import tw.net.galtedor.v10.download.DownloadManager
import tw.net.galtedor.v10.edit.presentation.NamingActivity
import tw.net.galtedor.v10.helper.OfflineModeHelper
import tw.net.galtedor.v10.limiting.ApiLimitingHelper
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.manager.DynamicPushManager
import tw.net.galtedor.v10.musiclist.presentation.ui.EditMusicListActivity
import tw.net.galtedor.v10.my.collected.artist.CollectedArtistActivity
import tw.net.galtedor.v10.my.collected.radio.presentation.MyRadioActivity
import tw.net.galtedor.v10.my.music.domain.model.MusicCollection
import tw.net.galtedor.v10.my.music.presentation.MyMusicActivity
import tw.net.galtedor.v10.my.podcast.MyPodcastActivity
import tw.net.galtedor.v10.my.shared.presentation.SharedMusicListActivity
import tw.net.galtedor.v10.`object`.Event
import tw.net.galtedor.v10.`object`.MusicList
import tw.net.galtedor.v10.setting.presentation.MySettingActivity
import tw.net.galtedor.v10.utils.DialogUtil
import tw.net.galtedor.walkthrough.presentation.activity.WalkThroughPayActivity

class SideMenuFragment : Fragment() {
    /**
     * Root layout holding the ListView. It is non-null only between onCreateView and
     * onDestroyView, and the !! accesses in observers and handlers rely on running inside that
     * window.
     */
    private var binding: FragmentNavigationDrawerBinding? = null
    /**
     * Header layout, inflated on its own and added to the ListView as a header view so it scrolls
     * together with the music lists. It shares binding's lifetime.
     */
    private var headerBinding: HeaderForNavigationDrawerListBinding? = null
    /**
     * Assigned only in setUp, and only if the fragment has an activity at that point.
     * onConfigurationChanged, onOptionsItemSelected, onDestroy, isDrawerOpen and isDrawerLocked
     * all read these fields.
     */
    lateinit var drawerToggle: ActionBarDrawerToggle
    lateinit var drawerLayout: DrawerLayout
    /**
     * Created by the isUploading and isDownloadSyncing observers, dismissed when the matching flag
     * turns false, and dismissed again in onDestroy so no dialog outlives the fragment.
     */
    private var uploadProgressDialog: ProgressDialog? = null
    private var syncProgressDialog: ProgressDialog? = null
    /**
     * Holds the last confirmation built for a downloadSyncAlert so that onDestroy can dismiss it.
     */
    private var downloadSyncDialog: AlertDialog? = null

    /**
     * The drawer's own view, looked up by id in setUp. It is the target for closeDrawer,
     * isDrawerOpen and the lock-mode query, and the anchor for the offline snackbar.
     */
    lateinit var containerView: View

    /**
     * Obtained through Koin's viewModel delegate, so it is scoped to this fragment and keeps its
     * LiveData values across a configuration change.
     */
    private val viewModel: SideMenuViewModel by viewModel()

    /**
     * Built on first access. That first access is the listView.adapter assignment in initView,
     * which runs during onViewCreated, so the activity passed in is already attached.
     */
    val adapter by lazy {
        SideMenuListAdapter(activity)
    }

    /**
     * Every observer here uses viewLifecycleOwner, so each is removed when the view is destroyed
     * and registered again for the next view. Observers are attached before loadData and
     * restoreDialogState so that values those calls emit reach the header and dialogs.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // get local podcast and song count
        PodcastViewModel.syncDownloadInfo.observe(viewLifecycleOwner) {
            // Each emission from PodcastViewModel's shared syncDownloadInfo, whatever its value,
            // triggers a fresh count of locally stored podcasts.
            viewModel.getMyLocalPodcastCount()
        }

        viewModel.userProfile.observe(viewLifecycleOwner) { profile ->
            updateHeader(profile)
        }

        // Negative counts are shown as zero: -1 renders "0" and 12 renders "12".
        viewModel.localPodcastCount.observe(viewLifecycleOwner) { count ->
            headerBinding!!.downloadedPodcastNum.text = if (count < 0) "0" else count.toString()
        }

        // The mode is read from sideMenuMode.value at emission time. In OFFLINE_EXPIRED the four
        // song counters are blanked, while any other mode, including no mode yet, shows the sizes.
        // A later mode change does not redraw these counters until localMusicData emits again.
        viewModel.localMusicData.observe(viewLifecycleOwner) { data ->
            if (SideMenuMode.OFFLINE_EXPIRED == viewModel.sideMenuMode.value) {
                headerBinding!!.run {
                    allSongsNum.text = ""
                    downloadedSongNum.text = ""
                    collectedNum.text = ""
                    favoriteNum.text = ""
                }
                // A null list leaves the adapter's previous data in place; only a non-null list
                // replaces it.
                data.list?.let {
                    adapter.setData(it)
                }
            } else {
                headerBinding!!.run {
                    allSongsNum.text = data.allSize.toString()
                    downloadedSongNum.text = data.downloadedSize.toString()
                    collectedNum.text = data.collectedSize.toString()
                    favoriteNum.text = data.favoriteSize.toString()
                }
                data.list?.let {
                    adapter.setData(it)
                }
            }
        }

        // The radio counter is shown only in NORMAL mode. OFFLINE, OFFLINE_EXPIRED or an unset
        // mode blank it. For example, NORMAL with a count of -1 shows "0".
        viewModel.radioCount.observe(viewLifecycleOwner) { count ->
            if (SideMenuMode.NORMAL == viewModel.sideMenuMode.value) {
                headerBinding!!.radioNum.text = if (count < 0) "0" else count.toString()
            } else {
                headerBinding!!.radioNum.text = ""
            }
        }

        viewModel.artistCount.observe(viewLifecycleOwner) { count ->
            if (SideMenuMode.NORMAL == viewModel.sideMenuMode.value) {
                // The shared companion artistCount is updated only in NORMAL mode and keeps the
                // raw value, negatives included, while the label clamps it to "0".
                artistCount = count
                headerBinding!!.artistNum.text = if (count < 0) "0" else count.toString()
            } else {
                headerBinding!!.artistNum.text = ""
            }
        }

        viewModel.sharedMusicListCount.observe(viewLifecycleOwner) { count ->
            if (SideMenuMode.NORMAL == viewModel.sideMenuMode.value) {
                headerBinding!!.sharedMusicListNum.text = if (count < 0) "0" else count.toString()
            } else {
                headerBinding!!.sharedMusicListNum.text = ""
            }
        }

        // The payment icon is shown only when the login type is not 5 and a tag is present. Each
        // emission loads the tag's GIF, with mymusic_logo as the fallback resource, and replaces
        // the click listener so a click always acts on the latest tag.
        viewModel.slideMenuPushTag.observe(viewLifecycleOwner) { tag ->
            L.d(TAG, "push tag = $tag")
            if (5 != UserManager.getUser().loginType) {
                if (tag != null) {
                    headerBinding!!.paymentIcon.visibility = View.VISIBLE
                    headerBinding!!.paymentIcon.loadGif(tag.pushIcon, R.drawable.mymusic_logo)
                    headerBinding!!.paymentIcon.setOnClickListener {
                        FATracker.logEvent(context, "點擊_banner_sidemenu_上方")
                        activity?.let {
                            DynamicPushManager.doFunctionActionByUserType(it, tag)
                        }
                    }
                } else {
                    headerBinding!!.paymentIcon.visibility = View.GONE
                }
            } else {
                headerBinding!!.paymentIcon.visibility = View.GONE
            }
        }

        // Only this observer reacts to mode changes. The counter observers above read
        // sideMenuMode.value when they fire.
        viewModel.sideMenuMode.observe(viewLifecycleOwner) { mode ->
            updateMenuMode(mode)
        }

        viewModel.isUploading.observe(viewLifecycleOwner) { isUploading ->
            if (isUploading) {
                activity?.let {
                    // ProgressDialog.show is called with indeterminate and cancelable both false,
                    // so the back key cannot close it. It stays open until isUploading emits false
                    // or the fragment is destroyed.
                    uploadProgressDialog = ProgressDialog.show(
                        it,
                        it.getString(R.string.uploadUserMusicList),
                        it.getString(R.string.progressWait),
                        false,
                        false
                    )
                }
            } else {
                uploadProgressDialog?.dismiss()
            }
        }

        // Any emission, whatever its value, opens the API limiting dialog with both flags false.
        viewModel.apiLimiting.observe(viewLifecycleOwner) {
            L.d(TAG, "api is limiting")
            activity?.let {
                ApiLimitingHelper.showApiLimitingDialog(it, false, false)
            }
        }

        viewModel.alertMessage.observe(viewLifecycleOwner) { message ->
            activity?.let {
                DialogUtil.showAlertDialog(it, message)
            }
        }

        // The sync dialog is a non-cancelable spinner whose only way out is the negative button.
        // That button cancels the view model's sync task and then closes the dialog. Its message
        // text is filled in later by the syncMessage observer.
        viewModel.isDownloadSyncing.observe(viewLifecycleOwner) { isDownloadSyncing ->
            if (isDownloadSyncing) {
                activity?.run {
                    syncProgressDialog = ProgressDialog(this).apply {
                        setTitle(R.string.getUserMusicList)
                        setProgressStyle(ProgressDialog.STYLE_SPINNER)
                        setCanceledOnTouchOutside(false)
                        setCancelable(false)
                        setButton(
                            DialogInterface.BUTTON_NEGATIVE,
                            getString(R.string.cancelDownload)
                        ) { _, _ ->
                            viewModel.cancelDownloadSyncTask()
                            syncProgressDialog?.dismiss()
                            L.d(TAG, "cancel get user music list from server")
                        }
                    }

                    syncProgressDialog?.show()
                }
            } else {
                syncProgressDialog?.dismiss()
            }
        }

        viewModel.isAccountError.observe(viewLifecycleOwner) {
            L.w("Account error while getting music from server")
            activity?.let { LoginHelp.kickBefore(it, R.string.reLogin, R.string.confirm_use, R.string.cancel) }
        }

        // Updates the message of the sync dialog. This does nothing if no sync dialog has been
        // created yet.
        viewModel.syncMessage.observe(viewLifecycleOwner) { msg ->
            syncProgressDialog?.setMessage(msg)
        }

        // The confirmation cannot be dismissed by back or an outside touch. Confirm passes true
        // and cancel passes false to alert.callback.executeByFeedback, each after closing the
        // dialog.
        viewModel.downloadSyncAlert.observe(viewLifecycleOwner) { alert ->
            activity?.also {
                downloadSyncDialog = MaterialAlertDialogBuilder(it, R.style.AlertDialogMaterialStyle)
                    .setTitle(R.string.mymusic_alert_dialog_title)
                    .setMessage(alert.message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.confirm) { dialog, _ ->
                        dialog.dismiss()
                        alert.callback.executeByFeedback(true)
                    }
                    .setNegativeButton(R.string.cancel) { dialog, _ ->
                        dialog.dismiss()
                        alert.callback.executeByFeedback(false)
                    }
                    .create()
                    .apply { show() }
            }
        }

        // Forwards the view model's text to LoginHelp.switchOfflineMode with a false flag.
        viewModel.switchOfflineMessage.observe(viewLifecycleOwner) { text ->
            activity?.let { LoginHelp.getInstance().switchOfflineMode(it, false, text) }
        }

        // NEVER_LOGIN shows an action snackbar on drawerLayout, so setUp must already have run.
        // OFFLINE_LOGIN_EXPIRED shows an alert whose button starts login with offlineTips. Any
        // other type only reaches the warning branch.
        viewModel.alertType.observe(viewLifecycleOwner) { type ->
            val loginHelp = LoginHelp.getInstance()
            when (type) {
                SideMenuAlertType.NEVER_LOGIN -> {
                    activity?.run {
                        actionSnackbar(drawerLayout, getString(R.string.function_without_permission), R.string.login) {
                            LoginHelp.getInstance().login(this, false, false, false, Permission.offlineTips)
                        }
                    }
                }

                SideMenuAlertType.OFFLINE_LOGIN_EXPIRED -> {
                    DialogUtil.showAlertDialog(activity, R.string.offlineText, R.string.drmExpired) { dialog, _ ->
                        dialog.dismiss()
                        loginHelp.login(activity, false, false, false, Permission.offlineTips)
                    }
                }

                else -> L.w("unknown alert type")
            }
        }

        // Called after every observer is attached, so the first profile, counts, lists and mode
        // are rendered as they arrive.
        viewModel.loadData()

        // 透過旋轉恢復 progress dialog
        savedInstanceState?.let {
            val isUploading = it.getBoolean(UPLOAD_BUNDLE_KEY, false)
            val isDownloadSyncing = it.getBoolean(DOWNLOAD_BUNDLE_KEY, false)
            L.d(TAG, "isUploading = $isUploading, isDownloadSyncing = $isDownloadSyncing")
            viewModel.restoreDialogState(isUploading, isDownloadSyncing)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        L.i(TAG, "onAttach")
    }

    /**
     * Sticky subscriber on a background thread. Only a singer follow change reloads artists and
     * followed users and clears the event. A non-singer event stays sticky and is delivered again
     * on the next register in onStart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    fun followStatusChangeEvent(event: Event.FollowStatusChangeEvent) {
        L.p()
        if (event.isSinger) {
            viewModel.getMyArtists()
            viewModel.reloadMyFollowedUsers()
            EventBus.getDefault().removeStickyEvent(Event.FollowStatusChangeEvent::class.java)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    fun onCollectedRadioChange(event: Event.CollectedRadioChangeEvent?) {
        L.p()
        viewModel.getMyRadioCount()
        EventBus.getDefault().removeStickyEvent(Event.CollectedRadioChangeEvent::class.java)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        L.i(TAG, "onConfigurationChanged")
        // Keeps the toggle's indicator in step with the new configuration. This needs drawerToggle
        // from setUp.
        drawerToggle.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")
    }

    /**
     * The header is added before initView sets the adapter, so list positions include it: position
     * 0 is the header. That is why onMusicListItemClick reads items through
     * parent.getItemAtPosition and filters with a safe cast.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.i(TAG, "onCreateView")
        binding = FragmentNavigationDrawerBinding.inflate(inflater, container, false)
        headerBinding = HeaderForNavigationDrawerListBinding.inflate(inflater)
        binding!!.listView.addHeaderView(headerBinding!!.root)
        return binding!!.root
    }

    /**
     * Removes the drawer listener and dismisses all three dialogs before super.onDestroy. This
     * reads drawerLayout, so setUp must have completed.
     */
    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        drawerLayout.removeDrawerListener(drawerToggle)
        uploadProgressDialog?.dismiss()
        syncProgressDialog?.dismiss()
        downloadSyncDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * super.onDestroyView runs first, so the viewLifecycleOwner observers are already removed
     * before the bindings are cleared.
     */
    override fun onDestroyView() {
        L.i(TAG, "onDestroyView")
        super.onDestroyView()
        headerBinding = null
        binding = null
    }

    override fun onDetach() {
        L.i(TAG, "onDetach")
        super.onDetach()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    fun onMyProfileChange(event: Event.MyProfileChangeEvent) {
        L.p()
        viewModel.getMyProfile()
        EventBus.getDefault().removeStickyEvent(Event.MyProfileChangeEvent::class.java)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        L.i(TAG, "onOptionsItemSelected")
        // The drawer toggle gets the first chance at the item, which covers the home button that
        // opens and closes the drawer. Anything it does not handle goes to the default
        // implementation.
        return if (drawerToggle.onOptionsItemSelected(item)) true else super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        L.i(TAG, "onResume")
    }

    /**
     * Saves whether an upload or a download sync is in progress, so onActivityCreated can restore
     * them. A LiveData with no value yet is stored as false.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        L.i(TAG, "onSaveInstanceState")
        val isUploading = viewModel.isUploading.value ?: false
        L.d(TAG, "isUploading = $isUploading")
        outState.putBoolean(UPLOAD_BUNDLE_KEY, isUploading)
        val isDownloadSyncing = viewModel.isDownloadSyncing.value ?: false
        L.d(TAG, "isDownloadSyncing = $isDownloadSyncing")
        outState.putBoolean(DOWNLOAD_BUNDLE_KEY, isDownloadSyncing)
        super.onSaveInstanceState(outState)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    fun onSharedMusicListChange(event: Event.SharedMusicListChangeEvent?) {
        L.p()
        viewModel.getMySharedMusicLists()
        EventBus.getDefault().removeStickyEvent(Event.SharedMusicListChangeEvent::class.java)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onShowOfflineModeTips(event: Event.ShowOfflineModeTipsEvent) {
        L.p()
        activity?.let {
            event.message
                .takeIf { msg -> !msg.isNullOrEmpty() }
                ?.run {
                    it.longSnackbar(containerView, this)
                }
        }
        EventBus.getDefault().removeStickyEvent(Event.ShowOfflineModeTipsEvent::class.java)
    }

    override fun onStart() {
        super.onStart()
        L.i(TAG, "onStart")
        // Subscription lasts from onStart to onStop. Sticky events posted while the fragment is
        // stopped are therefore delivered on the next onStart.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onUserLogin(event: Event.UserLoginEvent) {
        L.p()
        viewModel.reloadMyData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.i(TAG, "onViewCreated")
        // Click listeners and the adapter can only be wired once the bindings exist, which is from
        // onCreateView onward.
        initView()
    }

    /**
     * Called by the host with the id of the drawer's container view and its DrawerLayout. With no
     * activity attached, nothing is assigned. syncState runs after the listener is added so the
     * indicator matches the drawer's current open or closed state.
     */
    fun setUp(fragmentId: Int, layout: DrawerLayout) {
        L.p()
        activity?.let {
            containerView = it.findViewById(fragmentId)
            drawerLayout = layout
            drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START)
            drawerToggle = SideMenuDrawerToggle(it, this, drawerLayout)
            drawerLayout.addDrawerListener(drawerToggle)
            drawerToggle.syncState()
        }
    }

    /**
     * Song downloads are paused and podcast downloads cancelled, then both queues are cleared, and
     * only then does LoginHelp log the account out.
     */
    private fun logout(activity: FragmentActivity, dialog: DialogInterface, which: Int) {
        L.i(TAG, "執行登出")
        // 取消背景下載
        DownloadManager.getInstance(activity).pauseAllDownloadSongs()
        PodcastDownloadService.cancelAllDownload()

        DownloadManager.getInstance(activity).clearDownloadQueue()
        PodcastDownloadService.clearQueue()
        LoginHelp.getInstance().logout(activity)
    }

    /**
     * Opens the profile of the current user ID, but only when the F5001 permission check passes.
     */
    private fun onProfileClick(view: View) {
        activity?.run {
            FATracker.logEvent(this, "點擊_音樂庫_個人頁入口")

            if (Permission.checkPermission(this, "F5001")) {
                val userId = UserManager.getUser().userID
                ProfileActivity.forward(this, userId)
            }
        }
    }

    /**
     * The network is checked when the user confirms, not when the row is tapped. Progress of
     * downloadUserMusicLists comes back through the isDownloadSyncing and syncMessage observers.
     */
    private fun onGetListClick(view: View) {
        activity?.run {
            FATracker.logEvent(this, "點擊_我的音樂庫_同步_取回")

            if (Permission.checkPermission(this, "F1004")) {
                MaterialAlertDialogBuilder(this@run, R.style.AlertDialogMaterialStyle)
                    .setTitle(R.string.mymusic_alert_dialog_title)
                    .setMessage(R.string.getUserMusicListManual)
                    .setPositiveButton(R.string.confirm) { dialog, which ->
                        if (NetworkUtil.isNetworkAvailable(this@run)) {
                            L.i(TAG, "Get MusicList Manually")
                            viewModel.downloadUserMusicLists()
                        } else {
                            DialogUtil.showAlertDialog(this@run, R.string.networkErrorTryLater)
                        }
                    }
                    .setNegativeButton(R.string.cancel, DialogUtil.DISMISS_CLICK_LISTENER)
                    .setCancelable(false)
                    .show()
            }
        }
    }

    /**
     * Starts from the default header look and overrides it by login type. Types 3 and 5 keep the
     * defaults and only set the info text. Any other type gets the logged-in text and colors plus
     * styling by memberStatus. For example, type 1 with "vip" gets gold borders, the VIP
     * background and mask, and black member-center text. A null profile leaves name and photo
     * null.
     */
    private fun updateHeader(userProfile: UserProfile?) {
        val type = UserManager.getUser().loginType
        L.d(TAG, "login type = $type, user profile = $userProfile")

        activity?.let { ctx ->
            // login / logout
            var actionViewText = ctx.getString(R.string.login)
            var loginBorder: ColorStateList? = ContextCompat.getColorStateList(ctx, R.color.gray_B7B7B7)

            // avatar border
            var avatarBorder: ColorStateList? = ContextCompat.getColorStateList(ctx, R.color.black)

            // user name text color
            var nameTextColor = ContextCompat.getColor(ctx, R.color.black)

            // member center
            var memberCenterText = ctx.getString(R.string.login_register)
            var actionViewColor = ContextCompat.getColor(ctx, R.color.black)

            // member center text color
            var memberCenterColor = ContextCompat.getColor(ctx, R.color.white)

            // background
            var profileLayoutMask = R.drawable.bg_mask_visitor_sidebar
            var profileLayoutBg = R.drawable.member_visitor_bg

            // member center button
            var memberCenterBtn = R.drawable.shape_rounded_rectangle_black

            // user name
            var memberLevelText: String? = null

            // avatar image
            var photo: String? = null
            val avatarImage = R.drawable.circle_noimg

            // The photo stays null for types 3 and 5, so the avatar falls back to the circle_noimg
            // resource passed to load.
            when (type) {
                // trial user
                3 -> memberLevelText = ctx.getString(R.string.trial_user)

                // offline mode
                5 -> memberLevelText = ctx.getString(R.string.offline_mode)

                else -> {
                    actionViewText = ctx.getString(R.string.logged_in)
                    nameTextColor = ContextCompat.getColor(ctx, R.color.white)

                    memberCenterText = ctx.getString(R.string.check_profile)
                    actionViewColor = ContextCompat.getColor(ctx, R.color.white)

                    // Only a non-null profile supplies the nickname, photo and memberStatus. An
                    // empty or null nickname shows default_nick_name instead.
                    val memberStatus = userProfile?.let {
                        val nName = it.nickName
                        memberLevelText = if (nName.isNullOrEmpty()) ctx.getString(R.string.default_nick_name) else nName

                        val avatar = it.photo
                        photo = avatar
                        // Removes the background and avatar URLs from Coil's image loader, using
                        // an empty string when a URL is null. This uses the fragment's context
                        // rather than the activity.
                        context?.let { c -> Coil.imageLoader(c) }?.run {
                            removeCache(it.backgroundPic ?: "")
                            removeCache(avatar ?: "")
                        }

                        it.memberStatus
                    }

                    // "visitor", any unrecognised status, or a null status keeps the defaults.
                    // Only experience, vip, paying and expired change the styling.
                    memberStatus?.also {
                        when (it) {
                            "visitor" -> L.w("data error")
                            "experience" -> {
                                avatarBorder = ContextCompat.getColorStateList(ctx, R.color.experience_white)
                                memberCenterColor = ContextCompat.getColor(ctx, R.color.peach_red)
                                profileLayoutBg = R.drawable.member_experience_bg
                                memberCenterBtn = R.drawable.shape_rounded_rectangle_experience_white
                                profileLayoutMask = R.drawable.bg_mask_formal_sidebar
                                loginBorder = null
                            }
                            "vip" -> {
                                loginBorder = ContextCompat.getColorStateList(ctx, R.color.vip_border_gold)
                                avatarBorder = ContextCompat.getColorStateList(ctx, R.color.vip_gold)
                                memberCenterColor = ContextCompat.getColor(ctx, R.color.black)
                                profileLayoutMask = R.drawable.bg_mask_vip_sidebar
                                profileLayoutBg = R.drawable.member_vip_bg
                                memberCenterBtn = R.drawable.side_menu_member_center_btn_vip
                            }
                            "paying" -> {
                                avatarBorder = ContextCompat.getColorStateList(ctx, R.color.formal_brown)
                                profileLayoutBg = R.drawable.member_formal_bg
                                memberCenterBtn = R.drawable.shape_rounded_rectangle_formal_brown
                                profileLayoutMask = R.drawable.bg_mask_formal_sidebar
                                loginBorder = null
                            }
                            "expired" -> {
                                profileLayoutBg = R.drawable.member_expired_bg
                                profileLayoutMask = R.drawable.bg_mask_formal_sidebar
                                loginBorder = null
                            }
                        }
                    }
                }
            }

            // All values computed above are applied together, so every call redraws the whole
            // header whatever changed.
            headerBinding!!.run {
                // login / logout
                loginActionView.text = actionViewText

                // mask image
                profileLayout.apply {
                    setBackgroundResource(profileLayoutBg)
                    setImageResource(profileLayoutMask)
                    // A null loginBorder, set for experience, paying and expired, removes the
                    // stroke around the profile layout.
                    strokeColor = loginBorder
                }

                // avatar
                imageViewAvatar.apply {
                    strokeColor = avatarBorder
                    load(photo, avatarImage)
                }

                // user name
                infoView.apply {
                    text = memberLevelText
                    setTextColor(nameTextColor)
                }

                actionView.apply {
                    text = memberCenterText
                    setTextColor(actionViewColor)
                }

                memberCenter.apply {
                    setTextColor(memberCenterColor)
                    setBackgroundResource(memberCenterBtn)
                }
            }
        }
    }

    private fun onLoginClick(view: View) {
        toggleLogin()
    }

    /**
     * Works only in NORMAL mode and closes the drawer first. In MainActivity, if the container
     * already shows PodcastHomeFragment, it posts a tab-select event for tab 1 at once. Otherwise
     * it adds a PodcastTabDrawerListener, which receives the drawer's closing callbacks. Other
     * hosts only close the drawer.
     */
    private fun onMyPodcastClick(view: View) {
        activity?.run {
            PodcastFirebaseLogger.logClickSideMenuMyPodcast(this)

            if (viewModel.sideMenuMode.value != SideMenuMode.NORMAL) {
                showOfflineSnackbar()
                return@run
            }

            drawerLayout.closeDrawer(containerView)

            if (this is MainActivity) {
                val currentFragment = this.supportFragmentManager.findFragmentById(R.id.container)
                // 當前在PodcastHomeFragment 時轉換到我的podcast 頁
                if (currentFragment is PodcastHomeFragment) {
                    EventBus.getDefault().post(PodcastTabSelectEvent(1))
                } else {
                    drawerLayout.addDrawerListener(PodcastTabDrawerListener(this, this@SideMenuFragment))
                }
            }
        }
    }

    /**
     * The mode is not checked here. Login type 3 is offered a switch to offline mode, and any
     * other type opens MyPodcastActivity.
     */
    private fun onDownloadedPodcastClick(view: View) {
        activity?.run {
            PodcastFirebaseLogger.logClickSideMenuMyDownloadedPodcast(this)
            val user = UserManager.getUser()

            if (3 == user.loginType) {
                // 訪客
                OfflineModeHelper.showSwitchToOfflineModeAlertDialog(this, R.string.visitor_switch_offline_alert) { _, _ ->
                    onOfflineModeSwitch()
                }
            } else {
                startActivity(Intent(context, MyPodcastActivity::class.java))
            }
        }
    }

    private fun onOfflineModeSwitch() {
        // The mode change from switchToOfflineMode reaches the UI through the sideMenuMode
        // observer and updateMenuMode.
        viewModel.switchToOfflineMode()
    }

    private fun onRecentPlayClick(view: View) {
        // Recent play is blocked only in OFFLINE_EXPIRED. OFFLINE and NORMAL both open the
        // collection.
        if (viewModel.sideMenuMode.value == SideMenuMode.OFFLINE_EXPIRED) {
            showOfflineSnackbar()
        } else {
            openMusicCollection(
                MusicCollection.RECENT_PLAY,
                "點擊_音樂庫_我的歌曲_最近播放"
            )
        }
    }

    private fun onMostPlayClick(view: View) {
        // Follows the same rule as recent play: only OFFLINE_EXPIRED is refused.
        if (viewModel.sideMenuMode.value == SideMenuMode.OFFLINE_EXPIRED) {
            showOfflineSnackbar()
        } else {
            openMusicCollection(
                MusicCollection.MOST_PLAY,
                "點擊_音樂庫_我的歌曲_最常播放"
            )
        }
    }

    /**
     * In NORMAL mode, login type 3 is offered offline mode, and an accountStatus of exactly
     * "EXPIRED" opens WalkThroughPayActivity. Other accounts open MyMusicActivity with the
     * DOWNLOADED collection. OFFLINE opens that collection with no further checks, OFFLINE_EXPIRED
     * shows the snackbar, and an unset mode does nothing.
     */
    private fun onDownloadedSongClick(view: View) {
        activity?.run {
            FATracker.logEvent(this, "點擊_音樂庫_我的歌曲_可離線播放歌曲")

            when (viewModel.sideMenuMode.value) {
                SideMenuMode.NORMAL -> {
                    val user = UserManager.getUser()

                    if (3 == user.loginType) {
                        // 訪客 切離線
                        OfflineModeHelper.showSwitchToOfflineModeAlertDialog(this, R.string.visitor_switch_offline_alert) { _, _ ->
                            onDownloadedSongOfflineConfirm()
                        }
                    } else if ("EXPIRED" == user.accountStatus) {
                        startActivity(Intent(activity, WalkThroughPayActivity::class.java))
                    } else {
                        L.d(TAG, "direct to MyMusicActivity")
                        val intent = Intent(this, MyMusicActivity::class.java).apply {
                            putExtra("COLLECTION", MusicCollection.DOWNLOADED)
                        }
                        startActivity(intent)
                    }
                }

                SideMenuMode.OFFLINE -> {
                    L.d(TAG, "direct to MyMusicActivity in offline mode")
                    val intent = Intent(this, MyMusicActivity::class.java).apply {
                        putExtra("COLLECTION", MusicCollection.DOWNLOADED)
                    }
                    startActivity(intent)
                }

                SideMenuMode.OFFLINE_EXPIRED -> {
                    showOfflineSnackbar()
                }

                else -> {}
            }
        }
    }

    private fun onDownloadedSongOfflineConfirm() {
        // Switches to offline mode in the same way as onOfflineModeSwitch. The new mode arrives
        // through the sideMenuMode observer.
        viewModel.switchToOfflineMode()
    }

    private fun onAllSongsClick(view: View) {
        // The all-songs row refuses only OFFLINE_EXPIRED.
        if (viewModel.sideMenuMode.value == SideMenuMode.OFFLINE_EXPIRED) {
            showOfflineSnackbar()
        } else {
            openMusicCollection(
                MusicCollection.ALL,
                "點擊_音樂庫_我的歌曲_全部歌曲"
            )
        }
    }

    /**
     * Checks are made in order: NORMAL mode, then the F1009 permission, then network availability.
     * Either offline mode gets the offline snackbar, and having no network gets the retry alert.
     */
    private fun onRadioClick(view: View) {
        activity?.run {
            FATracker.logEvent(this, "點擊_音樂庫_我的收藏_電台")

            if (viewModel.sideMenuMode.value == SideMenuMode.NORMAL) {
                if (Permission.checkPermission(this, "F1009")) {
                    if (NetworkUtil.isNetworkAvailable(this)) {
                        startActivity(Intent(this, MyRadioActivity::class.java))
                    } else {
                        DialogUtil.showAlertDialog(this, R.string.networkErrorTryLater)
                    }
                }
            } else {
                showOfflineSnackbar()
            }
        }
    }

    private fun onArtistClick(view: View) {
        activity?.run {
            FATracker.logEvent(this, "點擊_音樂庫_我的收藏_藝人")

            // Uses the same order of checks as the radio row, with the F2004 permission.
            if (viewModel.sideMenuMode.value == SideMenuMode.NORMAL) {
                if (Permission.checkPermission(this, "F2004")) {
                    if (NetworkUtil.isNetworkAvailable(this)) {
                        startActivity(Intent(this, CollectedArtistActivity::class.java))
                    } else {
                        DialogUtil.showAlertDialog(this, R.string.networkErrorTryLater)
                    }
                }
            } else {
                showOfflineSnackbar()
            }
        }
    }

    private fun onCollectedClick(view: View) {
        // The collected-songs row refuses only OFFLINE_EXPIRED.
        if (viewModel.sideMenuMode.value == SideMenuMode.OFFLINE_EXPIRED) {
            showOfflineSnackbar()
        } else {
            openMusicCollection(
                MusicCollection.COLLECTED,
                "點擊_音樂庫_我的歌單_已收藏歌曲"
            )
        }
    }

    private fun onFavoriteClick(view: View) {
        // The favorites row refuses only OFFLINE_EXPIRED.
        if (viewModel.sideMenuMode.value == SideMenuMode.OFFLINE_EXPIRED) {
            showOfflineSnackbar()
        } else {
            openMusicCollection(
                MusicCollection.FAVORITE,
                "點擊_音樂庫_我的歌單_我的最愛"
            )
        }
    }

    /**
     * Login type 5 is sent to the login flow with loginTips. Every other type opens
     * MemberActivity.
     */
    private fun onMemberCenterClick(view: View) {
        activity?.let { ctx ->
            FATracker.logEvent(ctx, "點擊_音樂庫_會員中心入口")

            val type = UserManager.getUser().loginType
            if (5 == type) {
                // 回登入頁
                LoginHelp.getInstance().login(ctx, false, false, false, Permission.loginTips)
            } else {
                // 會員中心
                L.d(TAG, "go to member center")
                MemberActivity.forward(ctx)
            }
        }
    }

    private fun onSharedListClick(view: View) {
        activity?.run {
            FATracker.logEvent(this, "點擊_音樂庫_我的歌單_已分享歌單")

            // Uses the same order of checks as the radio row, with the F8002 permission.
            if (viewModel.sideMenuMode.value == SideMenuMode.NORMAL) {
                if (Permission.checkPermission(this, "F8002")) {
                    if (NetworkUtil.isNetworkAvailable(this)) {
                        startActivity(Intent(this, SharedMusicListActivity::class.java))
                    } else {
                        DialogUtil.showAlertDialog(this, R.string.networkErrorTryLater)
                    }
                }
            } else {
                showOfflineSnackbar()
            }
        }
    }

    /**
     * Copies myMusicLists into a new ArrayList, and a null source gives an empty list. With no
     * lists, a message alert is shown. Otherwise the F1003 permission decides whether
     * EditMusicListActivity opens with the copy.
     */
    private fun onEditListClick(view: View) {
        activity?.run {
            FATracker.logEvent(this, "點擊_音樂庫_我的歌單_編輯")

            // 取回自建歌單
            val musicLists = ArrayList<MusicList>().apply {
                viewModel.myMusicLists?.let { list ->
                    this.addAll(list)
                }
            }

            // 有歌單才可以編輯
            if (musicLists.size > 0) {
                // 檢查權限
                if (Permission.checkPermission(this, "F1003")) {
                    // 進入編輯歌單頁
                    EditMusicListActivity.start(this, musicLists)
                } else {
                    L.d(TAG, "no edit song list permission")
                }
            } else {
                DialogUtil.showAlertDialog(this@run, "目前沒有歌單可以編輯")
            }
        }
    }

    /**
     * The mode is not checked here. After the F1003 permission passes, the names of existing lists
     * are sent to NamingActivity under NAME_LIST, and a null source sends an empty list.
     */
    private fun onAddNewListClick(view: View) {
        activity?.let { ctx ->
            // 確認有歌單可編輯的權限
            if (Permission.checkPermission(ctx, "F1003")) {
                // 取得自建歌單的名稱
                val listNames = ArrayList<String>().apply {
                    viewModel.myMusicLists?.let {
                        for (musicList in it) {
                            this.add(musicList.name)
                        }
                    }
                }

                // 進入 新增歌單頁
                Intent(ctx, NamingActivity::class.java).apply {
                    putExtra(NamingActivity.ACTION_TYPE, NamingActivity.CREATE_MUSIC_LIST)
                    putStringArrayListExtra(NamingActivity.NAME_LIST, listNames)
                }.also { ctx.startActivity(it) }
            }
        }
    }

    /**
     * OFFLINE_EXPIRED shows the snackbar. Otherwise, a tap on the header position, or on any row
     * that is not a MusicList, fails the safe cast and is ignored. A MusicList opens
     * MyMusicActivity with its id and name.
     */
    private fun onMusicListItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        activity?.run {
            if (viewModel.sideMenuMode.value == SideMenuMode.OFFLINE_EXPIRED) {
                showOfflineSnackbar()
            } else {
                (parent.getItemAtPosition(position) as? MusicList)?.let { musicList ->
                    FATracker.logEvent(this, "點擊_音樂庫_我的歌單_自建歌單")

                    Intent(this, MyMusicActivity::class.java).apply {
                        putExtra("COLLECTION", MusicCollection.MUSIC_LIST)
                        putExtra("MUSIC_LIST_ID", musicList.id)
                        putExtra("MUSIC_LIST_NAME", musicList.name)
                    }.also { startActivity(it) }
                }
            }
        }
    }

    private fun onSettingClick(view: View) {
        activity?.run {
            FATracker.logEvent(this, "點擊_音樂庫_我的設定入口")
            // The settings row has no mode, permission or network check.
            startActivity(Intent(this, MySettingActivity::class.java))
        }
    }

    /**
     * Mirrors the get-list row: F1004 permission, then confirmation, then a network check at
     * confirm time. Upload progress returns through the isUploading observer.
     */
    private fun onUploadClick(view: View) {
        activity?.run {
            FATracker.logEvent(this, "點擊_我的音樂庫_同步_上傳")

            if (Permission.checkPermission(this, "F1004")) {
                MaterialAlertDialogBuilder(this@run, R.style.AlertDialogMaterialStyle)
                    .setTitle(R.string.mymusic_alert_dialog_title)
                    .setMessage(R.string.uploadUserMusicListManual)
                    .setPositiveButton(R.string.confirm) { dialog, which ->
                        if (NetworkUtil.isNetworkAvailable(this@run)) {
                            L.i(TAG, "Upload MusicList Manually")
                            viewModel.uploadUserMusicLists()
                        } else {
                            DialogUtil.showAlertDialog(this@run, R.string.networkErrorTryLater)
                        }
                    }
                    .setNegativeButton(R.string.cancel, DialogUtil.DISMISS_CLICK_LISTENER)
                    .setCancelable(false)
                    .show()
            }
        }
    }

    private fun onSnackbarLoginClick(view: View) {
        // Starts login with loginTips from the offline snackbar's action.
        LoginHelp.getInstance().login(activity, false, false, false, Permission.loginTips)
    }

    /**
     * Login types 3 and 5 start the login flow. Any other type is asked to confirm before logout
     * runs.
     */
    private fun toggleLogin() {
        L.p()
        val activity = this.activity ?: return
        val user = UserManager.getUser()

        when (user.loginType) {
            3, 5 -> {
                L.i(TAG, "執行登入")
                FATracker.logEvent(activity, "點擊_我的音樂庫_登入")
                LoginHelp.getInstance().login(activity, false, false, false, Permission.loginTips)
            }

            else -> {
                FATracker.logEvent(activity, "點擊_我的音樂庫_已登入")

                DialogUtil.showAlertDialog(activity, R.string.app_name, R.string.are_you_sure_to_logout, R.string.confirm, { dialog, which ->
                    logout(activity, dialog, which)
                }, R.string.cancel, DialogUtil.DISMISS_CLICK_LISTENER)
            }
        }
    }

    /**
     * NORMAL shows the sync and edit controls with every row active. OFFLINE hides sync and greys
     * podcast, radio, artist and shared lists. OFFLINE_EXPIRED greys every row and also hides edit
     * and add. Greying only changes the look; the click handlers repeat their own mode checks.
     */
    private fun updateMenuMode(mode: SideMenuMode) {
        L.d(TAG, "mode = $mode")

        activity?.let { ctx ->
            when (mode) {
                SideMenuMode.NORMAL -> {
                    headerBinding!!.run {
                        syncLayout.visibility = View.VISIBLE

                        edit.visibility = View.VISIBLE
                        addNewList.visibility = View.VISIBLE

                        myPodcastText.setTextColor(getThemedColorStateList(ctx, R.color.navigation_drawer_text_selector))
                        myPodcastArrow.setImageResource(R.drawable.next_active)

                        recentPlayText.setTextColor(getThemedColorStateList(ctx, R.color.navigation_drawer_text_selector))
                        recentPlayArrow.setImageResource(R.drawable.next_active)

                        mostPlayText.setTextColor(getThemedColorStateList(ctx, R.color.navigation_drawer_text_selector))
                        mostPlayArrow.setImageResource(R.drawable.next_active)

                        downloadedSongText.setTextColor(getThemedColorStateList(ctx, R.color.navigation_drawer_text_selector))
                        downloadedSongArrow.setImageResource(R.drawable.next_active)

                        allSongsText.setTextColor(getThemedColorStateList(ctx, R.color.navigation_drawer_text_selector))
                        allSongsArrow.setImageResource(R.drawable.next_active)

                        radioText.setTextColor(getThemedColorStateList(ctx, R.color.navigation_drawer_text_selector))
                        radioArrow.setImageResource(R.drawable.next_active)

                        artistText.setTextColor(getThemedColorStateList(ctx, R.color.navigation_drawer_text_selector))
                        artistArrow.setImageResource(R.drawable.next_active)

                        collectedText.setTextColor(getThemedColorStateList(ctx, R.color.navigation_drawer_text_selector))
                        collectedArrow.setImageResource(R.drawable.next_active)

                        favoriteText.setTextColor(getThemedColorStateList(ctx, R.color.navigation_drawer_text_selector))
                        favoriteArrow.setImageResource(R.drawable.next_active)

                        sharedMusicListText.setTextColor(getThemedColorStateList(ctx, R.color.navigation_drawer_text_selector))
                        sharedMusicListArrow.setImageResource(R.drawable.next_active)
                    }
                }

                SideMenuMode.OFFLINE -> {
                    headerBinding!!.run {
                        syncLayout.visibility = View.GONE

                        edit.visibility = View.VISIBLE
                        addNewList.visibility = View.VISIBLE

                        myPodcastText.setTextColor(ContextCompat.getColor(ctx, R.color.gray_c4c4c4))
                        myPodcastArrow.setImageResource(R.drawable.next_non_clickable)

                        recentPlayText.setTextColor(getThemedColorStateList(ctx, R.color.navigation_drawer_text_selector))
                        recentPlayArrow.setImageResource(R.drawable.next_active)

                        mostPlayText.setTextColor(getThemedColorStateList(ctx, R.color.navigation_drawer_text_selector))
                        mostPlayArrow.setImageResource(R.drawable.next_active)

                        downloadedSongText.setTextColor(getThemedColorStateList(ctx, R.color.navigation_drawer_text_selector))
                        downloadedSongArrow.setImageResource(R.drawable.next_active)

                        allSongsText.setTextColor(getThemedColorStateList(ctx, R.color.navigation_drawer_text_selector))
                        allSongsArrow.setImageResource(R.drawable.next_active)

                        radioText.setTextColor(ContextCompat.getColor(ctx, R.color.gray_c4c4c4))
                        radioArrow.setImageResource(R.drawable.next_non_clickable)

                        artistText.setTextColor(ContextCompat.getColor(ctx, R.color.gray_c4c4c4))
                        artistArrow.setImageResource(R.drawable.next_non_clickable)

                        collectedText.setTextColor(getThemedColorStateList(ctx, R.color.navigation_drawer_text_selector))
                        collectedArrow.setImageResource(R.drawable.next_active)

                        favoriteText.setTextColor(getThemedColorStateList(ctx, R.color.navigation_drawer_text_selector))
                        favoriteArrow.setImageResource(R.drawable.next_active)

                        sharedMusicListText.setTextColor(ContextCompat.getColor(ctx, R.color.gray_c4c4c4))
                        sharedMusicListArrow.setImageResource(R.drawable.next_non_clickable)
                    }
                }

                SideMenuMode.OFFLINE_EXPIRED -> {
                    headerBinding!!.run {
                        syncLayout.visibility = View.GONE

                        edit.visibility = View.GONE
                        addNewList.visibility = View.GONE

                        myPodcastText.setTextColor(ContextCompat.getColor(ctx, R.color.gray_c4c4c4))
                        myPodcastArrow.setImageResource(R.drawable.next_non_clickable)

                        recentPlayText.setTextColor(ContextCompat.getColor(ctx, R.color.gray_c4c4c4))
                        recentPlayArrow.setImageResource(R.drawable.next_non_clickable)

                        mostPlayText.setTextColor(ContextCompat.getColor(ctx, R.color.gray_c4c4c4))
                        mostPlayArrow.setImageResource(R.drawable.next_non_clickable)

                        downloadedSongText.setTextColor(ContextCompat.getColor(ctx, R.color.gray_c4c4c4))
                        downloadedSongArrow.setImageResource(R.drawable.next_non_clickable)

                        allSongsText.setTextColor(ContextCompat.getColor(ctx, R.color.gray_c4c4c4))
                        allSongsArrow.setImageResource(R.drawable.next_non_clickable)

                        radioText.setTextColor(ContextCompat.getColor(ctx, R.color.gray_c4c4c4))
                        radioArrow.setImageResource(R.drawable.next_non_clickable)

                        artistText.setTextColor(ContextCompat.getColor(ctx, R.color.gray_c4c4c4))
                        artistArrow.setImageResource(R.drawable.next_non_clickable)

                        collectedText.setTextColor(ContextCompat.getColor(ctx, R.color.gray_c4c4c4))
                        collectedArrow.setImageResource(R.drawable.next_non_clickable)

                        favoriteText.setTextColor(ContextCompat.getColor(ctx, R.color.gray_c4c4c4))
                        favoriteArrow.setImageResource(R.drawable.next_non_clickable)

                        sharedMusicListText.setTextColor(ContextCompat.getColor(ctx, R.color.gray_c4c4c4))
                        sharedMusicListArrow.setImageResource(R.drawable.next_non_clickable)
                    }
                }

                else -> {}
            }

            // Mode is also passed to the list adapter so the music-list rows follow the header.
            // invalidate asks the ListView to redraw.
            adapter.setMenuMode(mode)
            binding!!.listView.invalidate()
        }
    }

    /**
     * Resolves the selector with the context's theme through the Resources overload that takes a
     * Theme, and returns it unchanged.
     */
    @SuppressLint("UseCompatLoadingForColorStateLists")
    private fun getThemedColorStateList(context: Context, resourceId: Int): ColorStateList {
        val colors = context.resources.getColorStateList(resourceId, context.theme)
        return colors
    }

    /**
     * Shared path for the song-collection rows: it records the given event name and opens
     * MyMusicActivity with the collection under "COLLECTION".
     */
    private fun openMusicCollection(collection: MusicCollection, event: String) {
        activity?.run {
            FATracker.logEvent(this, event)

            val intent = Intent(this, MyMusicActivity::class.java).apply {
                putExtra("COLLECTION", collection)
            }

            startActivity(intent)
        }
    }

    /**
     * Starts CoachMarkActivity with type 9 under "bundle_coach_mark_type", but only when the
     * fragment is added and the side-menu coach-mark preference is set.
     */
    fun showCoachMark() {
        activity?.let {
            if (isAdded && GarlavioPreferences.getInstance().isShowCoachMarkSideMenu) {
                Intent(it, CoachMarkActivity::class.java).apply {
                    putExtra("bundle_coach_mark_type", 9)
                }.also { intent -> it.startActivity(intent) }
            }
        }
    }

    /**
     * 離線模式下不能使用的功能顯示提示
     */
    private fun showOfflineSnackbar() {
        // Uses a short Snackbar anchored on containerView whose login action routes to
        // onSnackbarLoginClick. It needs setUp to have run.
        activity?.also {
            Snackbar.make(containerView, it.getString(R.string.function_without_permission_in_offline_mode), Snackbar.LENGTH_SHORT)
                .setAction(R.string.login) { view -> onSnackbarLoginClick(view) }
                .show()
        }
    }

    /**
     * Method references send each header view's clicks to its handler. The ListView's item clicks
     * are wrapped so handlers receive the parent, needed for header-aware item lookup.
     */
    fun initView() {
        L.p()

        headerBinding!!.run {
            // login
            profileLayout.setOnClickListener(::onProfileClick)
            memberCenterLayout.setOnClickListener(::onMemberCenterClick)
            loginActionView.setOnClickListener(::onLoginClick)

            // header menu
            setting.setOnClickListener(::onSettingClick)
            upload.setOnClickListener(::onUploadClick)
            get.setOnClickListener(::onGetListClick)

            // item menu
            myPodcast.setOnClickListener(::onMyPodcastClick)
            downloadedPodcast.setOnClickListener(::onDownloadedPodcastClick)
            recentPlay.setOnClickListener(::onRecentPlayClick)
            mostPlay.setOnClickListener(::onMostPlayClick)
            downloadedSong.setOnClickListener(::onDownloadedSongClick)
            allSongs.setOnClickListener(::onAllSongsClick)
            radio.setOnClickListener(::onRadioClick)
            artist.setOnClickListener(::onArtistClick)
            collected.setOnClickListener(::onCollectedClick)
            favorite.setOnClickListener(::onFavoriteClick)
            sharedMusicList.setOnClickListener(::onSharedListClick)

            // footer menu
            edit.setOnClickListener(::onEditListClick)
            addNewList.setOnClickListener(::onAddNewListClick)
        }

        // adapter
        binding!!.run {
            listView.adapter = adapter
            listView.setOnItemClickListener { parent, view, position, id ->
                onMusicListItemClick(parent, view, position, id)
            }
        }
    }

    /**
     * Requires setUp, since it reads both drawerLayout and containerView.
     */
    fun isDrawerOpen(): Boolean {
        return drawerLayout.isDrawerOpen(containerView)
    }

    fun isDrawerLocked(): Boolean {
        // Any lock mode other than LOCK_MODE_UNLOCKED counts as locked, for example
        // LOCK_MODE_LOCKED_CLOSED.
        return drawerLayout.getDrawerLockMode(containerView) != DrawerLayout.LOCK_MODE_UNLOCKED
    }

    companion object {
        /**
         * Bundle keys written in onSaveInstanceState and read back in onActivityCreated.
         */
        const val DOWNLOAD_BUNDLE_KEY = "isDownloadSyncing"
        const val UPLOAD_BUNDLE_KEY = "isUploading"
        val TAG: String = SideMenuFragment::class.java.simpleName

        /**
         * Lives in the companion, so it is shared by every instance. It is written only by the
         * artistCount observer in NORMAL mode.
         */
        var artistCount = 0
    }
}
