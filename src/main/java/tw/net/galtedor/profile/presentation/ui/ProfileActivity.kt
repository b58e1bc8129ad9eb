/*
 * Shows one user's profile, either the viewer's own or another user's, in a data-bound layout with
 * a collapsing toolbar, a header button, a toolbar button and a four-tab pager. onCreate reads the
 * target id from the launching intent and passes it to ProfileViewModel.init. It then observes the
 * view model's LiveData for loading, profile, color, follow state, toasts and forced logout, and
 * only after that asks for the profile. The header button and the toolbar button are rewired
 * together between edit, follow and unfollow, so whichever of bindProfile and updateFollowButtons
 * runs last decides what they do. EventBus delivery, registered from onStart to onStop, turns
 * queue and media events into snackbars and follow or login changes into view model reloads.
 */
package tw.net.galtedor.profile.presentation.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ActivityProfileBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tw.net.galtedor.common.MaterialActivity
import tw.net.galtedor.core.checkDarkMode
import tw.net.galtedor.core.decorateDayNightSystemBar
import tw.net.galtedor.core.shortSnackbar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.media.event.InnerMediaEvent
import tw.net.galtedor.media.event.QueueEvent
import tw.net.galtedor.profile.data.ProfileRepositoryImpl
import tw.net.galtedor.profile.domain.model.UserProfile
import tw.net.galtedor.profile.presentation.ProfileViewModel
import tw.net.galtedor.profile.presentation.ProfileViewModelFactory
import tw.net.galtedor.v10.activity.BaseActivity
import tw.net.galtedor.v10.api.follow.FollowRepositoryImpl
import tw.net.galtedor.v10.api.manager.ApiServiceManager
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.my.collected.artist.ArtistFragment
import tw.net.galtedor.v10.my.shared.presentation.SharedMusicListFragment
import tw.net.galtedor.v10.`object`.Event

class ProfileActivity : BaseActivity() {
    /**
     * Built on first access, which is the binding assignment in onCreate; ViewModelProvider keyed
     * to this activity returns the existing instance when the activity is recreated, so the
     * factory's repositories are only used the first time.
     */
    val viewModel: ProfileViewModel by lazy {
        val uxService = ApiServiceManager.getUxService()
        val profileRepo = ProfileRepositoryImpl.getInstance(uxService)
        val followRepo = FollowRepositoryImpl.getInstance(uxService, ApiServiceManager.getMemberService())
        val viewModelFactory = ProfileViewModelFactory(application, profileRepo, followRepo)
        ViewModelProvider(this, viewModelFactory).get(ProfileViewModel::class.java)
    }

    /**
     * Assigned in onCreate only after viewModel.init, because isMyProfile is read from it;
     * onPageSelected uses it as the screen-name prefix.
     */
    lateinit var category: String
    lateinit var binding: ActivityProfileBinding
    /**
     * Kept per activity instance and not saved, so a recreated activity can show the re-login
     * prompt again.
     */
    var forcedLogoutShown = false

    companion object {
        val TAG = ProfileActivity::class.java.simpleName
        const val ID = "ID"
        /**
         * The id goes under the ID key, which onCreate reads back with a null default.
         */
        fun forward(activity: Activity, id: String) {
            val intent = Intent(activity, ProfileActivity::class.java)
            intent.putExtra(ID, id)
            activity.startActivity(intent)
        }
    }

    /**
     * Holds the delayed title updates posted by the app bar listener; onDestroy clears it.
     */
    private val handler = Handler()
    /**
     * One shared instance: fillBefore applies alpha 0 before the 500 ms run starts, and fillAfter
     * keeps alpha 1 after it ends; the expanded branch cancels it if it is still running.
     */
    private val fadeInAnimation = AlphaAnimation(0f, 1f).apply {
        duration = 500
        fillAfter = true
        fillBefore = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        L.i(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        decorateDayNightSystemBar()
        if (checkDarkMode())
            window.statusBarColor = ContextCompat.getColor(this, R.color.black_30_alpha)
        else
            window.statusBarColor = ContextCompat.getColor(this, R.color.white_50_alpha)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_profile)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        // Null when the extra is missing; the same possibly-null id goes to the view model and to
        // the first two tab fragments.
        val id = intent.extras?.getString(ID, null)
        viewModel.init(id)

        category = if (viewModel.isMyProfile) "自己個人頁" else "他人個人頁"

        setupViews(id)

        viewModel.isProfileLoading.observe(this) {
            binding.profileProgress.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.getProfileData().observe(this) {
            bindProfile(it)
        }
        viewModel.getProfileColor().observe(this) {
            // A null color falls back to resource colors, and the tab indicator color doubles as
            // the selected tab text color.
            val collapsingColor = it ?: ContextCompat.getColor(this, R.color.collapsing_toolbar_brown)
            val tabIndicatorColor = it ?: ContextCompat.getColor(this, R.color.peach_red)
            binding.collapsingToolbar.setContentScrimColor(collapsingColor)
            binding.tabLayout.setSelectedTabIndicatorColor(tabIndicatorColor)
            val deselected = ContextCompat.getColor(this, R.color.gray_979797)
            binding.tabLayout.setTabTextColors(deselected, tabIndicatorColor)
        }
        viewModel.isFollow.observe(this) {
            updateFollowButtons(it)
        }
        viewModel.getToast().observe(this) {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        }
        viewModel.forceLogout().observe(this) {
            // The LiveData can emit more than once, and it replays to observers, so the flag
            // limits the prompt to one per activity instance.
            if (!forcedLogoutShown) {
                LoginHelp.kickBefore(this, R.string.reLogin, R.string.confirm_use, R.string.cancel)
                forcedLogoutShown = true
            }
        }

        // Runs after every observer is attached, so the loading flag and the profile result reach
        // the views.
        viewModel.getUserProfile()
    }

    private fun setupViews(id: String?) {
        setSupportActionBar(binding.toolbar)

        binding.collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE)
        binding.collapsingToolbar.setExpandedTitleColor(Color.TRANSPARENT)
        supportActionBar?.setDisplayShowTitleEnabled(true)

        // set up left back tool button
        val backButtonDrawable = ContextCompat.getDrawable(applicationContext, R.drawable.abc_ic_ab_back_material)
        supportActionBar?.setHomeAsUpIndicator(backButtonDrawable)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // implement listener for collapsing toolbar
        binding.appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (Math.abs(verticalOffset) == appBarLayout.totalScrollRange) {
                // collapsed
                if (binding.toolbarButton.alpha == 0f) {
                    binding.toolbarButton.alpha = 1f
                    binding.toolbarButton.startAnimation(fadeInAnimation)
                }
                // The title is read when the delayed post runs, so it stays null until profile
                // data has arrived.
                handler.postDelayed({ binding.collapsingToolbar.title = viewModel.getProfileData().value?.nickName }, 160)
            } else {
                //expanded
                if (!fadeInAnimation.hasEnded())
                    fadeInAnimation.cancel()
                binding.toolbarButton.alpha = 0f
                binding.collapsingToolbar.title = ""
            }
        })

        // Opens MaterialActivity with FRAGMENT set to SINGER; singerId is null if the profile has
        // not loaded yet.
        binding.artistButton.setOnClickListener {
            val intent = Intent()
            intent.setClass(this, MaterialActivity::class.java)
            val bundle = Bundle()
            bundle.putString("FRAGMENT", "SINGER")
            val singerId = viewModel.getProfileData().value?.singerId
            bundle.putString("BUNDLE_DATA", singerId)
            intent.putExtras(bundle)
            this.startActivity(intent)
        }

        // setup fragments in view pager
        val adapter = ProfileViewPagerAdapter(supportFragmentManager)
        adapter.addFragment(ArtistFragment.newInstance(id), getString(R.string.favorite_artist))
        adapter.addFragment(SharedMusicListFragment.newInstance(id), getString(R.string.shared_music_list))
        adapter.addFragment(FollowedUserFragment.newInstance(), getString(R.string.followed_user))
        adapter.addFragment(FanFragment.newInstance(), getString(R.string.my_fans))
        binding.viewPager.adapter = adapter
        // A limit of 3 on each side keeps all four pages alive, so switching tabs does not
        // recreate fragments.
        binding.viewPager.offscreenPageLimit = 3

        val pagerOnPageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                L.d(TAG, "position = $position")
                // Each position logs an event named by isMyProfile; positions 0 and 2 also call
                // reloadDataByCheckCollectCount. For example, position 1 on another user's profile
                // produces the screen name built from the other-profile category plus "_分享歌單". Any
                // unexpected position gets the first tab's suffix.
                val subCategory = when (position) {
                    0 -> {
                        FATracker.logEvent(
                            this@ProfileActivity,
                            if (viewModel.isMyProfile) "點擊_個人頁_我的_tab_喜愛藝人" else "點擊_個人頁_他人_tab_喜愛藝人"
                        )
                        viewModel.reloadDataByCheckCollectCount()
                        "_喜愛藝人"
                    }
                    1 -> {
                        FATracker.logEvent(
                            this@ProfileActivity,
                            if (viewModel.isMyProfile) "點擊_個人頁_我的_tab_分享歌單" else "點擊_個人頁_他人_tab_分享歌單"
                        )
                        "_分享歌單"
                    }
                    2 -> {
                        FATracker.logEvent(
                            this@ProfileActivity,
                            if (viewModel.isMyProfile) "點擊_個人頁_我的_tab_關注用戶" else "點擊_個人頁_他人_tab_關注用戶"
                        )
                        viewModel.reloadDataByCheckCollectCount()
                        "_關注用戶"
                    }
                    3 -> {
                        FATracker.logEvent(
                            this@ProfileActivity,
                            if (viewModel.isMyProfile) "點擊_個人頁_我的_tab_我的粉絲" else "點擊_個人頁_他人_tab_我的粉絲"
                        )
                        "_我的粉絲"
                    }
                    else -> "_喜愛藝人"
                }
                FATracker.setScreenView(this@ProfileActivity, "$category$subCategory", TAG)
            }

            override fun onPageScrollStateChanged(state: Int) { }
        }
        binding.viewPager.addOnPageChangeListener(pagerOnPageChangeListener)
        // Force call once for select favorite artist.
        binding.viewPager.post { pagerOnPageChangeListener.onPageSelected(binding.viewPager.currentItem) }
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    /**
     * Removes any fragment tagged "dialog" in the same transaction before showing the edit dialog,
     * so repeated taps do not stack dialogs; the profile passed in may be null if it has not
     * loaded.
     */
    private val editClickListener = View.OnClickListener {
        L.d(TAG, "edit profile")
        FATracker.logEvent(it.context, "點擊_個人頁_我的_編輯")
        val ft = supportFragmentManager.beginTransaction()
        val prev = supportFragmentManager.findFragmentByTag("dialog")
        if (prev != null) { ft.remove(prev) }
        ft.addToBackStack(null)
        EditProfileDialogFragment.newInstance(viewModel.getProfileData().value).show(ft, "dialog")
    }
    private val followClickListener = View.OnClickListener {
        L.d(TAG, "follow")
        FATracker.logEvent(it.context, "收藏_個人頁")
        // The follow request is sent only if Permission.checkPermission returns true for "F8000".
        if (Permission.checkPermission(this, "F8000"))
            viewModel.followUser()
    }
    private val unfollowClickListener = View.OnClickListener {
        L.d(TAG, "stop follow")
        if (Permission.checkPermission(this, "F8000"))
            viewModel.stopFollowUser()
    }

    /**
     * A null state empties the toolbar button and makes the header button INVISIBLE, which keeps
     * its layout space, and removes both click listeners; true wires unfollow, false wires follow.
     */
    fun updateFollowButtons(follow: Boolean?) {
        L.d()
        if (follow != null) {
            if (follow) {
                binding.toolbarButton.text = getString(R.string.followed)
                binding.button.text = getString(R.string.followed)
                binding.button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_follow, 0, 0, 0)
                binding.toolbarButton.setOnClickListener(unfollowClickListener)
                binding.button.setOnClickListener(unfollowClickListener)
            } else {
                binding.toolbarButton.text = getString(R.string.follow)
                binding.button.text = getString(R.string.follow)
                binding.button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_unfollow, 0, 0, 0)
                binding.toolbarButton.setOnClickListener(followClickListener)
                binding.button.setOnClickListener(followClickListener)
            }
            binding.button.visibility = View.VISIBLE
        } else {
            binding.toolbarButton.text = null
            binding.toolbarButton.background = null
            binding.button.visibility = View.INVISIBLE
            binding.toolbarButton.setOnClickListener(null)
            binding.button.setOnClickListener(null)
        }
    }

    /**
     * On the viewer's own profile, both buttons become edit buttons and override any follow wiring
     * set earlier; on another user's profile they are left to updateFollowButtons. The header
     * button is made visible either way, even if a null follow state had hidden it.
     */
    fun bindProfile(profile: UserProfile) {
        L.d()
        binding.imageViewAvatar.load(profile.photo, R.drawable.circle_noimg)
        binding.imageViewProfileBackground.load(profile.backgroundPic, R.drawable.profile_bg)
        if (viewModel.isMyProfile) {
            binding.toolbarButton.text = getString(R.string.edit)
            binding.button.text = getString(R.string.edit)
            binding.button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            binding.toolbarButton.setOnClickListener(editClickListener)
            binding.button.setOnClickListener(editClickListener)
            FATracker.setScreenView(this, "自己個人頁", TAG)
        } else {
            // The screen name combines the nickname with the id in parentheses, for example
            // "Amy(123)".
            val name = "${profile.nickName}(${profile.id})"
            FATracker.setScreenView(this, name, TAG)
        }
        binding.button.visibility = View.VISIBLE
    }

    /**
     * Sticky subscriptions mean that the latest event of each type still held by EventBus is
     * delivered as soon as onStart registers; each handler runs the base class handling first and
     * then shows the message anchored on the toolbar.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    override fun onQueueEvent(event: QueueEvent.ErrorMessage) {
        super.onQueueEvent(event)
        L.p()
        Snackbar.make(binding.toolbar, event.message, Snackbar.LENGTH_SHORT).show()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    override fun onQueueEvent(event: QueueEvent.EmptyList) {
        super.onQueueEvent(event)
        L.p()
        Snackbar.make(binding.toolbar, event.message, Snackbar.LENGTH_SHORT).show()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    override fun onQueueEvent(event: QueueEvent.SimpleMessage) {
        super.onQueueEvent(event)
        L.p()
        Snackbar.make(binding.toolbar, event.message, Snackbar.LENGTH_SHORT).show()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    override fun onMediaEvent(event: InnerMediaEvent) {
        super.onMediaEvent(event)
        L.p()
        shortSnackbar(binding.toolbar, event.message)
    }

    /**
     * Runs on a background thread; only follow changes flagged isSinger trigger a reload.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    fun onFollowedStatusChange(event: Event.FollowStatusChangeEvent) {
        L.p()
        if (event.isSinger) viewModel.reloadArtistFollowStatus()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    fun onUserLogin(event: Event.UserLoginEvent) { // 偵測到登入成功，重新取得關注狀態
        L.p()
        viewModel.getFollowStatus()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        L.d(TAG, "id = ${item.itemId}")
        // The up arrow set in setupViews arrives as android.R.id.home and is treated as back.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        // Drops the pending title posts so that they do not touch the binding after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        super.onPause()
    }

    override fun onResume() {
        L.i(TAG, "onResume")
        super.onResume()
    }

    override fun onStart() {
        L.i(TAG, "onStart")
        super.onStart()
        // Events are received only while the activity is started; sticky events posted while it is
        // stopped arrive at the next onStart.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        EventBus.getDefault().unregister(this)
        super.onStop()
    }
}
