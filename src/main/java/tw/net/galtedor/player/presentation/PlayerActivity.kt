/*
 * Runs the full-screen player: a tabbed ViewPager whose adapter and tab labels depend on whether
 * the media view model's use case is podcast, radio or something else, such as music. onCreate
 * builds the tabs, restores the saved tab and wires many LiveData streams from the view models to
 * snackbars, dialogs and navigation. EventBus is registered in onStart and unregistered in onStop,
 * so the sticky subscribers receive the latest events posted while the screen was stopped; several
 * handlers remove their sticky event so it is not shown twice. The Cast listener is only attached
 * between onResume and onPause, and several Cast callbacks close the screen.
 */
package tw.net.galtedor.player.presentation

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Property
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.garlavio.commondata.SystemConfig
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ActivityPlayerBinding
import com.garlavio.preferences.GarlavioPreferences
import com.google.android.gms.cast.CastStatusCodes
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textview.MaterialTextView
import jp.co.cyberagent.android.tabanimation.SimpleTab
import jp.co.cyberagent.android.tabanimation.setupAnimationTabWithViewPager
import jp.co.cyberagent.android.tabanimation.viewIdAnimationInfo
import kotlin.jvm.JvmStatic
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.core.actionSnackbar
import tw.net.galtedor.core.decorateDayNightSystemBar
import tw.net.galtedor.core.shortSnackbar
import tw.net.galtedor.core.showKickBeforeDialog
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.firebase.analytics.MusicFirebaseLogger
import tw.net.galtedor.firebase.analytics.PodcastFirebaseLogger
import tw.net.galtedor.firebase.analytics.RadioFirebaseLogger
import tw.net.galtedor.media.domain.model.Music
import tw.net.galtedor.media.domain.usecase.MusicMediaUseCase
import tw.net.galtedor.media.domain.usecase.PodcastMediaUseCase
import tw.net.galtedor.media.domain.usecase.RadioUseCase
import tw.net.galtedor.media.event.CastEvent
import tw.net.galtedor.media.event.InnerMediaEvent
import tw.net.galtedor.media.event.MediaInfoEvent
import tw.net.galtedor.media.event.MediaUriEvent
import tw.net.galtedor.media.event.QueueEvent
import tw.net.galtedor.media.extensions.showCastEvent
import tw.net.galtedor.media.extensions.showCheckAutoStartRadioEvent
import tw.net.galtedor.media.extensions.showCountDownEvent
import tw.net.galtedor.media.extensions.showLossLessAvailableEvent
import tw.net.galtedor.media.extensions.showLossLessUnAvailableEvent
import tw.net.galtedor.media.extensions.showMediaInfoEvent
import tw.net.galtedor.media.extensions.showMediaUriEvent
import tw.net.galtedor.media.extensions.showPayMessageEvent
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.navi.NavigationViewModel
import tw.net.galtedor.player.presentation.common.viewmodel.LyricsViewModel
import tw.net.galtedor.player.presentation.common.viewmodel.UiViewModel
import tw.net.galtedor.player.presentation.podcast.adapter.PlayerAdapter
import tw.net.galtedor.player.presentation.music.adapter.PlayerAdapter as MusicPlayerAdapter
import tw.net.galtedor.player.presentation.radio.adapter.PlayerAdapter as RadioPlayerAdapter
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastViewModel
import tw.net.galtedor.radio.domain.model.Radio
import tw.net.galtedor.radio.domain.model.toPlaySource
import tw.net.galtedor.radio.presentation.RadioViewModel
import tw.net.galtedor.share.presentation.ShareLyricActivity
import tw.net.galtedor.v10.coachmark.activity.CoachMarkActivity
import tw.net.galtedor.v10.fragment.nowplaying.IGStoryViewModel
import tw.net.galtedor.v10.limiting.ApiLimitingHelper
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.utils.DialogUtil
import tw.net.galtedor.walkthrough.presentation.activity.WalkThroughPayActivity
import tw.net.galtedor.widget.StationLoadingProgressDialog

class PlayerActivity : AppCompatActivity() {

    companion object {
        /**
         * Simple class name used as the log tag and as the screen class in the lyrics-share screen
         * view.
         */
        private val TAG = PlayerActivity::class.java.simpleName

        @JvmStatic
        fun forward(context: Context) {
            val intent = Intent(context, PlayerActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Splits the duration into whole hours, minutes and seconds and drops the sub-second part.
         * For example, 3,725,000 ms gives h=1, m=2, s=5 and uses the long format, while 125,000 ms
         * gives h=0, m=2, s=5 and uses the short format with just 2 and 5.
         */
        fun bindDurationToTextView(textView: TextView, milliseconds: Long) {
            milliseconds.toDuration(DurationUnit.MILLISECONDS).toComponents { h, m, s, _ ->
                textView.text = if (h > 0) {
                    textView.context.getString(R.string.media_duration_long, h, m, s)
                } else {
                    textView.context.getString(R.string.media_duration_short, m, s)
                }
            }
        }
    }

    /**
     * Koin creates each view model lazily on first access and keeps it for the activity's
     * lifetime, including across configuration changes.
     */
    private val mediaViewModel: MediaViewModel by viewModel()
    private val radioViewModel: RadioViewModel by viewModel()
    private val podcastViewModel: PodcastViewModel by viewModel()
    private val igStoryViewModel: IGStoryViewModel by viewModel()
    private val lyricsViewModel: LyricsViewModel by viewModel()
    private val uiViewModel: UiViewModel by viewModel()

    /**
     * Set in onCreate before any observer, event handler or Cast callback reads binding.viewPager
     * or binding.toolbar.
     */
    private lateinit var binding: ActivityPlayerBinding

    /**
     * Created on first use. It is shared by the radio loading observer and the StartRadio,
     * StartRadioFail and StartRadioSuccess handlers, so they all show and dismiss the same dialog.
     */
    private val loadingDialog: StationLoadingProgressDialog by lazy { StationLoadingProgressDialog(this) }

    /**
     * Assigned at the end of onCreate and attached or detached in onResume and onPause, which
     * always run after onCreate.
     */
    private lateinit var castSessionManagerListener: CastSessionListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        L.p()

        // check if need to finish
        with(SystemConfig.getInstance()) {
            // finish() only schedules the close, so the rest of onCreate still runs and the layout
            // and observers are still set up.
            if (!isAppInit) {
                finish()
            }
        }

        // Keeps the display awake while the player is open; onDestroy clears the flag again.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        binding = ActivityPlayerBinding.inflate(layoutInflater)

        setContentView(binding.root)

        decorateDayNightSystemBar()

        with(binding) {
            toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            toolbar.setNavigationOnClickListener { onBackPressed() }

            try {
                // Restores the tab index saved in onSaveInstanceState and defaults to index 1 on a
                // fresh start. By the analytics mapping below, index 1 is the "playing" page for
                // every use case.
                setupViewPager(savedInstanceState?.getInt("current_item", 1) ?: 1)
                showCoachMark()
            } catch (e: UninitializedPropertyAccessException) {
                L.w(e)
                finish()
            }
        }

        // This login prompt comes from a shared navigation source, not from this activity's view
        // models. Each emitted message shows a snackbar whose action starts the login flow.
        with(NavigationViewModel.getUnavailableFunctionLogin()) {
            observe(this@PlayerActivity) {
                val viewPager = binding.viewPager
                actionSnackbar(viewPager, it, R.string.login) {
                    LoginHelp.getInstance().login(this@PlayerActivity, false, false, false, Permission.loginTips)
                }
            }
        }

        // The observer fields used here are declared further down, but Kotlin initializes
        // properties when the object is constructed, so they already exist when onCreate runs.
        mediaViewModel
            .queueRuleMessage
            .observe(this, queueRuleMessageObserver)

        // A radio emission closes this screen and replaces the play queue; see radioObserver.
        radioViewModel
            .radio
            .observe(this, radioObserver)

        radioViewModel
            .isLoading
            .observe(this, loadingObserver)

        radioViewModel
            .message
            .observe(this, messageObserver)

        with(podcastViewModel.unavailableFunctionLogin) {
            observe(this@PlayerActivity) {
                val viewPager = binding.viewPager
                actionSnackbar(viewPager, it, R.string.login) {
                    LoginHelp.getInstance().login(this@PlayerActivity, false, false, false, Permission.loginTips)
                }
            }
        }

        // Emits the episodes to delete. Deletion runs only if the user confirms; cancel just
        // dismisses the dialog.
        with(podcastViewModel.deleteDownloadedEpisodeAlert) {
            observe(this@PlayerActivity) { episodes ->
                DialogUtil.showAlertDialog(this@PlayerActivity,
                    R.string.delete_downloaded_file_alert_title,
                    R.string.delete_downloaded_podcast_alert,
                    R.string.sure,
                    { _, _ -> podcastViewModel.deleteDownloadedEpisode(episodes) },
                    R.string.cancel,
                    DialogUtil.DISMISS_CLICK_LISTENER)
            }
        }

        with(podcastViewModel.message) {
            observe(this@PlayerActivity) {
                val viewPager = binding.viewPager
                shortSnackbar(viewPager, it)
            }
        }

        with(podcastViewModel) {
            apiLimiting.observe(this@PlayerActivity) {
                ApiLimitingHelper.showApiLimitingDialog(this@PlayerActivity, false, false)
            }
            kickBefore.observe(this@PlayerActivity) {
                showKickBeforeDialog()
            }
        }

        // The story view model reuses messageObserver, so its messages appear as the same short
        // snackbar on the pager as the radio messages.
        with(igStoryViewModel) {
            message
                .observe(this@PlayerActivity, messageObserver)

            openIg()
                .observe(this@PlayerActivity) { intent ->
                    if (packageManager.resolveActivity(intent, 0) != null) {
                        startActivity(intent)
                    }
                }
        }

        with(lyricsViewModel) {
            snackbarMessage
                .observe(this@PlayerActivity) {
                    val viewPager = binding.viewPager
                    shortSnackbar(viewPager, it)
                }

            alertMessage
                .observe(this@PlayerActivity, Observer {
                    DialogUtil.showAlertDialog(this@PlayerActivity, it)
                })

            forwardShareLyricsPage
                .observe(this@PlayerActivity) {
                    // The screen-view name combines the song's name and id, so each shared song is
                    // tracked as its own screen.
                    FATracker.setScreenView(this@PlayerActivity,
                        "歌詞分享_編輯頁_${it.songName}(${it.songId})",
                        TAG)

                    val intent = Intent(
                        this@PlayerActivity,
                        ShareLyricActivity::class.java)
                    // shareList is read from the lyrics view model, because this block runs with
                    // it as the receiver, and is passed along with the song itself.
                    intent.putStringArrayListExtra("LYRIC_LIST", shareList)
                    intent.putExtra("SONG", it)
                    startActivity(intent)
                }

            forwardPayPage
                .observe(this@PlayerActivity) {
                    startActivity(Intent(
                        this@PlayerActivity,
                        WalkThroughPayActivity::class.java))
                }

            forwardLoginPage
                .observe(this@PlayerActivity) {
                    // This login call passes a literal string where the other login calls pass
                    // Permission.loginTips.
                    LoginHelp.getInstance().login(this@PlayerActivity, false, false, false, "F0003")
                }
        }

        // Inside observe the receiver is the activity, so the login call gets this activity as its
        // context.
        uiViewModel
            .loginSnackbar
            .observe(this) {
                val viewPager = binding.viewPager
                actionSnackbar(viewPager, it, R.string.login) {
                    LoginHelp.getInstance().login(this, false, false, false, Permission.loginTips)
                }
            }

        // Created last; onResume registers it with the Cast session manager.
        castSessionManagerListener = CastSessionListener()
    }

    override fun onDestroy() {
        super.onDestroy()

        L.p()

        // Clears the keep-screen-on flag added in onCreate.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Sticky, so the latest CastEvent is delivered again each time onStart registers. Unlike some
     * handlers below, this one does not remove the event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onCastEvent(event: CastEvent) {
        with(binding.viewPager) {
            this@PlayerActivity.showCastEvent(this, event)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onCheckAutoStartRadioEvent(event: QueueEvent.CheckAutoStartRadio) {
        showCheckAutoStartRadioEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onCountDownEvent(event: QueueEvent.CountDown) {
        showCountDownEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onLossLessAvailableEvent(event: QueueEvent.LossLessAvailable) {
        showLossLessAvailableEvent(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onLossLessUnAvailableEvent(event: QueueEvent.LossLessUnAvailable) {
        with(binding.viewPager) {
            this@PlayerActivity.showLossLessUnAvailableEvent(this, event)
        }
    }

    /**
     * The sticky event is removed before the message is shown, so the next onStart registration
     * does not replay the same snackbar.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMediaEvent(event: InnerMediaEvent) {
        L.p()
        EventBus.getDefault().removeStickyEvent(event)

        with(binding.toolbar) {
            shortSnackbar(this, event.message)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMediaInfoEvent(event: MediaInfoEvent) {
        with(binding.viewPager) {
            this@PlayerActivity.showMediaInfoEvent(this, event)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMediaUriEvent(event: MediaUriEvent) {
        with(binding.viewPager) {
            this@PlayerActivity.showMediaUriEvent(this, event)
        }
    }

    override fun onPause() {
        super.onPause()

        L.p()

        // Pauses playback-position checks and download-status watching while the player is not in
        // the foreground; onResume restarts both in the same order.
        mediaViewModel.pausePlaybackPositionCheck()

        podcastViewModel.stopWatchDownloadStatus()

        // Detaches the Cast listener so Cast callbacks cannot reach this activity while it is
        // paused; the shared instance is null-checked before use.
        CastContext.getSharedInstance()?.also {
            it.sessionManager?.removeSessionManagerListener(castSessionManagerListener, CastSession::class.java)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onPayMessageEvent(event: QueueEvent.PayMessage) {
        showPayMessageEvent(event)
    }

    /**
     * EventBus picks handlers by parameter type, so this and the other onQueueEvent overloads are
     * separate subscriptions for SimpleMessage, ErrorMessage and EmptyList.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onQueueEvent(event: QueueEvent.SimpleMessage) {
        L.p()
        EventBus.getDefault().removeStickyEvent(event)

        with(binding.toolbar) {
            Snackbar.make(this, event.message, Snackbar.LENGTH_SHORT).show()
        }
    }


    override fun onResume() {
        super.onResume()

        L.p()

        mediaViewModel.resumePlaybackPositionCheck()

        podcastViewModel.watchDownloadStatus()

        CastContext.getSharedInstance()?.also {
            it.sessionManager?.addSessionManagerListener(castSessionManagerListener, CastSession::class.java)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Saves the visible tab so onCreate can pass it back to setupViewPager after the activity
        // is recreated.
        outState.putInt("current_item", binding.viewPager.currentItem)
    }

    override fun onStart() {
        super.onStart()
        L.p()
        // Registering delivers any pending sticky events right away, on the main thread as the
        // subscribers request.
        EventBus.getDefault().register(this)
    }

    /**
     * Not sticky, so a StartRadio posted while the activity is stopped is missed and the loading
     * dialog does not appear.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStartRadioEvent(event: QueueEvent.StartRadio) {
        loadingDialog.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStartRadioFailEvent(event: QueueEvent.StartRadioFail) {
        loadingDialog.dismiss()
        with(binding.toolbar) {
            shortSnackbar(this, event.message)
        }
    }

    /**
     * Removes the sticky event, dismisses the loading dialog and closes this screen, then asks the
     * media view model to start the player activity.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onStartRadioSuccessEvent(event: QueueEvent.StartRadioSuccess) {
        EventBus.getDefault().removeStickyEvent(event)
        loadingDialog.dismiss()
        finish()

        mediaViewModel.startPlayerActivity()
    }

    override fun onStop() {
        super.onStop()
        L.p()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Chooses both the adapter and the tab labels from the use case. Radio uses its own adapter
     * but the music menu labels, and any use case other than podcast or radio gets the music
     * adapter.
     */
    private fun setupViewPager(currentItem: Int) {
        L.p()

        val menus = with(mediaViewModel.useCase) {
            when (this) {
                is PodcastMediaUseCase -> {
                    binding.viewPager.adapter = PlayerAdapter(this@PlayerActivity)
                    resources.getStringArray(R.array.podcast_player_menu)
                }
                is RadioUseCase -> {
                    binding.viewPager.adapter = RadioPlayerAdapter(this@PlayerActivity)
                    resources.getStringArray(R.array.music_player_menu)
                }
                else -> {
                    binding.viewPager.adapter = MusicPlayerAdapter(this@PlayerActivity)
                    resources.getStringArray(R.array.music_player_menu)
                }
            }
        }

        with(binding.viewPager) {
            // Keeps one page on each side alive. With the default middle tab (index 1) of a
            // three-tab menu, all pages stay created.
            offscreenPageLimit = 1
        }

        with(binding.tabLayout) {
            // The callback labels tab i with menus[i], so the menu array must have at least as
            // many entries as the adapter has pages, or the lookup goes out of bounds.
            setupAnimationTabWithViewPager(binding.viewPager,
                animationInfo,
                SimpleTab.TEXT)
            { tab, view, position ->
                tab.text = menus[position]
                // TextView.setTextSize(float) takes scaled pixels, so the label is 22sp before the
                // scale animation is applied.
                view.findViewById<MaterialTextView>(android.R.id.text1).textSize = 22f
            }
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // A null tab gives a null position, which matches no branch below, so nothing
                    // is logged.
                    val position = tab?.position
                    L.d(TAG, "select tab = ${tab?.text}, position = $position")
                    // Only these three use case types are logged. A use case that fell into
                    // setupViewPager's else branch without being a MusicMediaUseCase shows music
                    // tabs but logs no clicks.
                    when (val useCase = mediaViewModel.useCase) {
                        is PodcastMediaUseCase -> {
                            when (position) {
                                0 -> PodcastFirebaseLogger.logClickPlayerInfo(this@PlayerActivity)
                                1 -> PodcastFirebaseLogger.logClickPlayerPlaying(this@PlayerActivity)
                                2 -> PodcastFirebaseLogger.logClickPlayerPlayList(this@PlayerActivity)
                            }
                        }
                        is RadioUseCase -> {
                            when (position) {
                                0 -> RadioFirebaseLogger.logClickPlayerLyrics(this@PlayerActivity)
                                1 -> RadioFirebaseLogger.logClickPlayerPlaying(this@PlayerActivity)
                                2 -> RadioFirebaseLogger.logClickPlayerPlayList(this@PlayerActivity)
                            }
                        }
                        is MusicMediaUseCase -> {
                            when (position) {
                                0 -> MusicFirebaseLogger.logClickPlayerLyrics(this@PlayerActivity)
                                1 -> MusicFirebaseLogger.logClickPlayerPlaying(this@PlayerActivity)
                                2 -> MusicFirebaseLogger.logClickPlayerPlayList(this@PlayerActivity)
                            }
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }
            })
        }

        // Passing false jumps straight to the restored tab without the page-scroll animation.
        binding.viewPager.setCurrentItem(currentItem, false)
    }

    // Tab text scales up and turns from light gray to the accent color when selected
    private val animationInfo = viewIdAnimationInfo {
        animateText<Float> {
            property(View.SCALE_X)
            startValue(0.7f)
            endValue(1f)
        }

        animateText<Float> {
            property(View.SCALE_Y)
            startValue(0.7f)
            endValue(1f)
        }

        animateText<Int> {
            // A custom Property lets the animator read and write the TextView's text color; its
            // name is built from the class names only. Int::class.javaObjectType is the boxed
            // Integer type the Property API needs.
            property(object : Property<View, Int>(Int::class.javaObjectType, "${TextView::class.java.simpleName}:${Int::class.javaObjectType.simpleName}") {
                override fun get(view: View): Int = (view as TextView).currentTextColor
                override fun set(view: View, value: Int) = (view as TextView).setTextColor(value)
            })
            startValue(Color.LTGRAY)
            // The end color is resolved per view from that view's context, so it follows that
            // view's theme resources.
            endValue { ContextCompat.getColor(it.context, R.color.peach_red) }
        }
    }

    /**
     * The emitted Int is passed to Snackbar.make as a string resource id, not as text.
     */
    private val queueRuleMessageObserver = Observer<Int> {
        with(binding.viewPager) {
            Snackbar.make(this, it, Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * The pair holds the radio and its songs. The screen closes first, then the queue is replaced
     * using the radio's full name as the queue name and its play source.
     */
    private val radioObserver = Observer<Pair<Radio, List<Music>>> {
        finish()
        mediaViewModel.updateRadioQueue(it.first.fullName,
            it.second,
            sources = it.first.toPlaySource())
    }

    /**
     * Mirrors the radio loading state onto the shared dialog: true shows it and false dismisses
     * it.
     */
    private val loadingObserver = Observer<Boolean> {
        L.p()

        if (it) {
            loadingDialog.show()
        } else {
            loadingDialog.dismiss()
        }
    }

    /**
     * Shared by the radio and story view models' message streams.
     */
    private val messageObserver = Observer<String> {
        with(binding.viewPager) {
            Snackbar.make(this, it, Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Opens the coach mark only while the stored preference flag is set, with one code for podcast
     * and another for every other use case.
     */
    private fun showCoachMark() {
        L.p()
        val preferences = GarlavioPreferences.getInstance()
        if (preferences.isShowCoachMarkPlayer) {
            if (mediaViewModel.useCase is PodcastMediaUseCase) {
                CoachMarkActivity.show(this@PlayerActivity, 11)
            } else {
                CoachMarkActivity.show(this, 10)
            }
        }
    }

    /**
     * An inner class, so the callbacks can use binding, mediaViewModel and finish() of the
     * enclosing activity.
     */
    inner class CastSessionListener : SessionManagerListener<CastSession> {

        override fun onSessionSuspended(session: CastSession, reason: Int) {
            // Suspension, end and resume failure are only logged, using the Cast status-code name
            // for the reason or error.
            L.i("status = ${CastStatusCodes.getStatusCodeString(reason)}")
        }

        override fun onSessionEnded(session: CastSession, error: Int) {
            L.i("status = ${CastStatusCodes.getStatusCodeString(error)}")
        }

        override fun onSessionEnding(session: CastSession) {
            L.p()
        }

        override fun onSessionResumeFailed(session: CastSession, error: Int) {
            L.e("status = ${CastStatusCodes.getStatusCodeString(error)}")
        }

        /**
         * A resumed Cast session shows a snackbar and then closes the player, so the message is
         * brief at most.
         */
        override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
            L.p()
            with(binding.viewPager) {
                Snackbar.make(this, R.string.cast_session_resumed_message, Snackbar.LENGTH_SHORT).show()
            }
            finish()
        }

        override fun onSessionResuming(session: CastSession, sessionId: String) {
            L.p()
            with(binding.viewPager) {
                Snackbar.make(this, R.string.cast_session_resuming_message, Snackbar.LENGTH_SHORT).show()
            }
        }

        /**
         * A failed start is logged and shown, but the screen stays open, unlike after a successful
         * start or resume.
         */
        override fun onSessionStartFailed(session: CastSession, error: Int) {
            L.e("status = ${CastStatusCodes.getStatusCodeString(error)}")
            with(binding.viewPager) {
                Snackbar.make(this, R.string.cast_session_start_failed_message, Snackbar.LENGTH_SHORT).show()
            }
        }

        override fun onSessionStarted(session: CastSession, sessionId: String) {
            // Restarts the player only when playback is known to be active; a null or false
            // isPlaying value skips this. The screen closes in every case.
            if (mediaViewModel.isPlaying.value == true) {
                mediaViewModel.startPlayerActivity()
            }
            finish()
        }

        override fun onSessionStarting(session: CastSession) {
            // Uses the long duration because the session may take a while to start.
            with(binding.viewPager) {
                Snackbar.make(this, R.string.cast_session_starting_message, Snackbar.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Same handling as the SimpleMessage overload, except it shows the message through
     * shortSnackbar on the toolbar.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onQueueEvent(event: QueueEvent.ErrorMessage) {
        L.p()
        EventBus.getDefault().removeStickyEvent(event)

        with(binding.toolbar) {
            shortSnackbar(this, event.message)
        }
    }

    /**
     * An empty queue leaves nothing to play, so the event is consumed and the player closes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onQueueEvent(event: QueueEvent.EmptyList) {
        L.p()
        EventBus.getDefault().removeStickyEvent(event)
        finish()
    }
}
