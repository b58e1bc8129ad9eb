/*
 * Routes incoming links from browsable or view intents, CMS URLs and dynamic links to screens,
 * playback, radio, web pages and account actions inside the app. Each entry point first normalizes
 * the link with convertIntentData, which writes the kid, loc, ply and related extras onto the
 * Intent. doActionByLink then reads those extras and branches on kid. Kind 6 hands its loc value
 * to openLocationLink, which splits it on a dash and may build a ranking fragment through
 * createBoardFragment. Many branches first switch the bottom tab of MainActivity through
 * clickMainTab or selectMainTab and then push a fragment into R.id.container.
 */
package tw.net.galtedor.v10.link

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.garlavio.commondata.SystemConfig
import com.garlavio.ezpeerplus.LandingPageActivity
import com.garlavio.ezpeerplus.v4.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.sql.Timestamp
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import org.koin.androidx.viewmodel.ext.android.getViewModel
import retrofit2.Response
import tw.net.galtedor.article.presentation.fragment.ArticleFragment
import tw.net.galtedor.billing.presentation.activity.BillingActivity
import tw.net.galtedor.core.toLoginToUrl
import tw.net.galtedor.core.toMusicList
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.expert.presentation.ExpertFragment
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.general.presentation.fragment.SongListFragment
import tw.net.galtedor.leaderboard.presentation.BoardAlbumListFragment
import tw.net.galtedor.leaderboard.presentation.BoardSongListFragment
import tw.net.galtedor.leaderboard.presentation.LeaderBoardFragment
import tw.net.galtedor.log.play.podcast.PodcastPlayLogHelper
import tw.net.galtedor.lossless.presentation.ui.LosslessFragment
import tw.net.galtedor.member.presentation.activity.GamifyActivity
import tw.net.galtedor.member.presentation.activity.MemberActivity
import tw.net.galtedor.newrelease.presentation.fragment.NewReleaseFragment
import tw.net.galtedor.overview.presentation.ui.OverviewFragment
import tw.net.galtedor.podcast.presentation.ui.fragment.ChannelFragment
import tw.net.galtedor.podcast.presentation.ui.fragment.EpisodeDetailFragment
import tw.net.galtedor.podcast.presentation.ui.fragment.EventListFragment
import tw.net.galtedor.podcast.presentation.ui.fragment.PodcastHomeFragment
import tw.net.galtedor.podcast.presentation.ui.fragment.PodcastNewChannelListFragment
import tw.net.galtedor.podcast.presentation.ui.fragment.PodcasterDetailFragment
import tw.net.galtedor.podcast.presentation.ui.fragment.ThemeChannelFragment
import tw.net.galtedor.profile.presentation.ui.ProfileActivity
import tw.net.galtedor.radio.RadioHelper
import tw.net.galtedor.radio.presentation.RadioViewModel
import tw.net.galtedor.recommend.presentation.ui.fragment.RecommendSingerFragment
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.activity.WebViewActivity
import tw.net.galtedor.v10.api.manager.ApiServiceManager
import tw.net.galtedor.v10.editorial.presentation.fragment.EditorialFragment
import tw.net.galtedor.v10.fragment.theme.ThemeListFragment
import tw.net.galtedor.v10.fragment.theme.ThemeSongContentFragment
import tw.net.galtedor.v10.fragment.video.VideoHomeFragment
import tw.net.galtedor.v10.listener.OnAlbumInfoClickListener
import tw.net.galtedor.v10.listener.OnVideoItemClickListener
import tw.net.galtedor.v10.listener.OnVideoSubUnitClickListener
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.data.model.CheckUserSessionResponse
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.login.define.User
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.`object`.VideoItem
import tw.net.galtedor.v10.player.manager.GetSongManager
import tw.net.galtedor.v10.singerinfo.fragment.OnSingerInfoListener
import tw.net.galtedor.v10.utils.FragmentUtil
import tw.net.galtedor.v10.utils.WebViewUtil
import tw.net.galtedor.v10.video.presentation.VideoActivity

object AppLinkHandler {

    /**
     * Log tag passed to L.i and L.d in this object; it is taken from the class's simple name, so
     * it follows a rename of the object.
     */
    val TAG = AppLinkHandler::class.java.simpleName

    /**
     * Boolean extra read by kind 20 in doActionByLink. When it is absent it counts as true and tab
     * 2 is clicked, so a caller must put false explicitly to keep the current tab.
     */
    const val KEY_RESET_TAB_BAR = "RESET_TAB_BAR"

    /**
     * Entry point for intents that arrive at an activity, and the order of steps matters. An app
     * that is not initialized is sent to LandingPageActivity with this same Intent, and the
     * current activity finishes. Only browsable or ACTION_VIEW intents are converted; other
     * intents are used with whatever kid and loc extras they already carry. The PNS tap is logged
     * before the login check, so it is recorded even when the user is logged out and no action
     * runs.
     */
    fun handleAppLink(activity: FragmentActivity, intent: Intent) {
        L.i(TAG,"handle AppLink intent = $intent")
        if (!SystemConfig.getInstance().isAppInit) {
            L.i(TAG, "尚未初始化，導回Landing Page")
            // setClass only changes the target component, so the action, data and extras reach
            // LandingPageActivity unchanged.
            intent.setClass(activity, LandingPageActivity::class.java)
            activity.startActivity(intent)
            activity.finish()
            return
        }
        if (intent.hasCategory(Intent.CATEGORY_BROWSABLE) || Intent.ACTION_VIEW == intent.action) {
            convertIntentData(intent)
        }
        logPnsTask(activity, intent)
        val user = UserManager.getUser()
        // A logged-out user gets no action; the link is dropped here and is not kept for later.
        if (user.isLogin) {
            doActionByLink(activity, intent)
        } else {
            L.i(TAG, "未登入")
        }
    }

    /**
     * Handles a link string from CMS content by wrapping the URL into a fresh Intent so
     * convertIntentData can fill its extras. Unlike handleAppLink, it checks neither
     * initialization nor login and logs no PNS task.
     */
    fun handleCmsAppLink(activity: FragmentActivity, url: String) {
        L.p()
        val uri = Uri.parse(url)
        val intent = Intent()
        intent.data = uri
        // The URI is converted whatever its scheme, because the bare Intent has no category or
        // action to test.
        convertIntentData(intent)
        doActionByLink(activity, intent)
    }

    /**
     * 處理動態連結
     */
    fun handleDynamicAppLink(activity: FragmentActivity, intent: Intent) {
        // Converts unconditionally and requires login, but skips the initialization check and the
        // PNS logging that handleAppLink does.
        L.p()
        convertIntentData(intent)
        val user = UserManager.getUser()
        if (user.isLogin) {
            doActionByLink(activity, intent)
        } else {
            L.i(TAG, "未登入")
        }
    }

    /**
     * Fills the extras that doActionByLink reads. Web paths under /ux/m/ are mapped from the path
     * itself: for example, /ux/m/album/show/123 gives kid 1, loc 123 and ply 1. Any other URI
     * copies its query parameters one to one, with ot defaulting to 1. A null data URI leaves the
     * Intent untouched.
     */
    fun convertIntentData(intent: Intent) {
        val uri = intent.data
        L.i(TAG,"URI = $uri")
        if (uri != null) {
            val path = uri.path
            // matches requires the whole path to fit, and \S+ also spans slashes, so any non-empty
            // path under /ux/m/ takes this branch even when none of the three patterns below
            // match.
            if (path != null && "/ux/m/\\S+".toRegex().matches(path)) {
                L.d(TAG,"web deep link")
                // Album and singer ids must be digits, while song ids may be any non-space text. A
                // /ux/m/ path that matches none of them leaves kid empty and adds no extras, so
                // doActionByLink returns at its null kind check unless the Intent already carried
                // a kid extra.
                var kid = ""

                // 解析kid
                if ("/ux/m/album/show/\\d+".toRegex().matches(path)) {
                    L.d(TAG,"album link")
                    kid = "1"
                } else if ("/ux/m/song/show/\\S+".toRegex().matches(path)) {
                    L.d(TAG,"song link")
                    kid = "2"
                } else if ("/ux/m/singer/show/\\d+".toRegex().matches(path)) {
                    L.d(TAG,"singer link")
                    kid = "3"
                }

                if (kid.isNotEmpty()) {
                    // 解析loc
                    val loc = uri.lastPathSegment

                    intent.putExtra("kid", kid)
                    intent.putExtra("loc", loc)
                    // Web deep links always request autoplay; the ot, src and lty extras are not
                    // written on this path.
                    intent.putExtra("ply", "1")
                }
            } else {
                // getQueryParameter returns null for a missing key, and the null is stored as the
                // extra. doActionByLink treats a null kid as nothing to do.
                intent.putExtra("kid", uri.getQueryParameter("kid"))
                intent.putExtra("loc", uri.getQueryParameter("loc"))
                intent.putExtra("ply", uri.getQueryParameter("ply"))
                intent.putExtra("src", uri.getQueryParameter("src"))
                intent.putExtra("lty", uri.getQueryParameter("lty"))
                // An absent or empty ot becomes 1, so for these links the PNS default in
                // doActionByLink's kind 4 branch applies only when ot is whitespace.
                var ot = uri.getQueryParameter("ot")
                if (ot.isNullOrEmpty()) {
                    ot = "1"
                }
                intent.putExtra("ot", ot)
            }
        }
    }

    /**
     * Reads the trimmed tas extra, which comes only with the incoming Intent because
     * convertIntentData never writes it. It logs one analytics event carrying the value as
     * pnstask_id; a missing, empty or whitespace-only id logs nothing.
     */
    fun logPnsTask(context: Context, intent: Intent) {
        val taskId = intent.getStringExtra("tas")?.trim()
        if (!taskId.isNullOrEmpty()) {
            val bundle = Bundle().apply {
                putString("pnstask_id", taskId)
            }
            FATracker.logEvent(context, "點擊_PNS_導活動", bundle)
        }
    }

    /**
     * Reads the extras left by convertIntentData or the sender and dispatches on kid. Every value
     * is trimmed, and ply counts as autoplay only when it is exactly 1. A non-empty tas marks the
     * link as PNS, which changes the defaults for kinds 4, 5 and 20. Kinds not listed do nothing.
     * Exceptions thrown synchronously, such as a non-numeric loc passed to toInt, are caught and
     * logged below; callbacks that run later are outside this try.
     */
    fun doActionByLink(activity: FragmentActivity, intent: Intent) {
        L.p()
        try {
            val kindID = intent.getStringExtra("kid")?.trim()
            var locationID = intent.getStringExtra("loc")?.trim()
            val taskID = intent.getStringExtra("tas")?.trim()
            val autoPlay = "1" == intent.getStringExtra("ply")?.trim()
            val isPNS = !taskID.isNullOrEmpty()
            L.i(TAG,"kindID = $kindID, locationID = $locationID, taskID = $taskID, autoPlay = $autoPlay")
            // Without a kind nothing can be routed, so the link is ignored.
            if (kindID ==null) return
            when (kindID) {

                "1" -> {
                    // Kind 1 opens the album with loc as its id, invoking the listener directly
                    // with a null view.
                    OnAlbumInfoClickListener(activity, locationID).autoPlay(autoPlay).onClick(null)
                }
                "2" -> {
                    // Kind 2 first fetches full song data for loc; only songId is set on the
                    // request item.
                    val songItem = SongItem().apply {
                        songId = locationID
                    }
                    // Both success callbacks queue the single returned song, and the error
                    // callback does nothing.
                    GetSongManager.getInstance(activity).execute(object : GetSongManager.Callback {

                        override fun onGetSongInfoSuccess(songItem: SongItem?) {
                            if (songItem != null) {
                                val list = ArrayList<SongItem>()
                                list.add(songItem)
                                // getViewModel on the activity scopes the ViewModel to that
                                // activity, so repeated links share one MediaViewModel.
                                val viewModel = activity.getViewModel<MediaViewModel>()
                                val isServiceConnectedLiveData = viewModel.isServiceConnected
                                // The media service may not be bound yet, so the queue update
                                // waits until isServiceConnected emits true. LiveData delivers its
                                // current value to a new observer, so a service that is already
                                // connected triggers the update at once.
                                isServiceConnectedLiveData.observe(activity, Observer { isConnected ->
                                    L.d("isConnected = $isConnected")
                                    if (isConnected) {
                                        // The album name labels the queue, and a fixed title is
                                        // used when the name is null.
                                        viewModel.updateQueue(songItem.albumName?:"現正播放",
                                                list.toMusicList())
                                        // removeObservers(activity) drops every observer this
                                        // activity owns on that LiveData, so the queue is set once
                                        // and later reconnections do not replay the song.
                                        viewModel.isServiceConnected.removeObservers(activity)
                                    }
                                })
                            }
                        }

                        override fun onGetSongInfoError(songItem: SongItem?) {
                        }

                        // Handled exactly like onGetSongInfoSuccess; oldSongId is not used.
                        override fun onGetNewSong(songItem: SongItem?, oldSongId: String?) {
                            if (songItem != null) {
                                val list = ArrayList<SongItem>()
                                list.add(songItem)
                                val viewModel = activity.getViewModel<MediaViewModel>()
                                val isServiceConnectedLiveData = viewModel.isServiceConnected
                                isServiceConnectedLiveData.observe(activity, Observer { isConnected ->
                                    L.d("isConnected = $isConnected")
                                    if (isConnected) {
                                        viewModel.updateQueue(songItem.albumName?:"現正播放",
                                                list.toMusicList())
                                        viewModel.isServiceConnected.removeObservers(activity)
                                    }
                                })
                            }
                        }
                    }, songItem)
                }
                "3" -> {
                    // Kind 3 opens the singer with loc as its id and passes autoplay the same way
                    // as albums.
                    OnSingerInfoListener(activity, locationID).autoPlay(autoPlay).onClick(null)
                }
                "4" -> {
                    // Kind 4 treats loc as a full URL; an empty loc does nothing.
                    if (!locationID.isNullOrEmpty()) {
                        val systemConfig = SystemConfig.getInstance()
                        var url = locationID
                        val user = UserManager.getUser()
                        // 加上必要資訊
                        if (WebViewUtil.isNeeToAddInfoForActivityWebPage(locationID)) {
                            val builder = StringBuilder()
                            builder.append(url)
                                    .append("&ts=").append(user.timeStamp)
                                    .append("&username=").append(user.username)
                                    .append("&cmd=").append(systemConfig.cmd)
                                    .append("&version=").append(systemConfig.softwareVersion)
                                    .append("&gid=").append(systemConfig.deviceId)
                            url = builder.toString()
                        }
                        // When ot is missing or blank, PNS links default to 1, the external
                        // browser, and other links to 0, the in-app WebView. Any value other than
                        // 1 uses the WebView.
                        var otherType = intent.getStringExtra("ot")?.trim()
                        if (otherType.isNullOrEmpty()) {
                            otherType = if (isPNS) "1" else "0"
                        }

                        // 01-其他瀏覽器（預設）
                        if ("1" == otherType) {
                            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        }
                        // 00-內建WebView
                        else {
                            WebViewActivity.forward(activity, url)
                        }
                    }
                }
                "5" -> {
                    // 開啟YouTube
                    var otherType = intent.getStringExtra("ot")?.trim()
                    // Kind 5 builds a YouTube watch URL from loc. Unlike kind 4 there is no
                    // default for ot: PNS links or ot 1 go to an external handler, and everything
                    // else, including a missing ot, uses WebViewActivity.
                    if (isPNS || "1" == otherType) {
                        // 01-其他瀏覽器（預設）
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=$locationID")))
                    } else {
                        // 00-內建WebView
                        WebViewActivity.forward(activity, "https://www.youtube.com/watch?v=$locationID")
                    }
                }
                "6" -> {
                    // Kind 6 passes loc and the lty extra to openLocationLink, which only logs
                    // lty.
                    val type = intent.getStringExtra("lty")?.trim()
                    this.openLocationLink(activity, locationID, autoPlay, type)
                }
                "10" -> {
                    // Kind 10 always switches to tab 1; only loc 1 also shows
                    // RecommendSingerFragment.
                    clickMainTab(activity, 1)
                    if ("1" == locationID) {
                        RecommendSingerFragment.newInstance().show(activity.supportFragmentManager, "")
                    }

                }

                "11" -> {
                    // A null loc becomes an empty string, so VideoActivity.start never receives
                    // null.
                    VideoActivity.start(activity, locationID?:"")
                }
                "12" -> {
                    // Kinds 12, 13 and 14 start a station only when the F1008 permission check
                    // passes; otherwise no station starts.
                    if (Permission.checkPermission(activity, "F1008")) {
                        OnSingerInfoListener(activity, locationID).startStation().onClick(null)
                    }
                }
                "13" -> {
                    if (Permission.checkPermission(activity, "F1008")) {
                        val songItem = SongItem().apply {
                            songId = locationID
                        }
                        // Kind 13 resolves the song first, then loads song radio unless
                        // RadioHelper.isListening reports that station for this song id. Repeating
                        // the link therefore does not reload it.
                        GetSongManager.getInstance(activity).execute(object : GetSongManager.Callback {

                            override fun onGetNewSong(songItem: SongItem?, oldSongId: String?) {
                                songItem?.let {
                                    if (!RadioHelper.isListening("song", it.songId, activity)) {
                                        val viewModel = activity.getViewModel<RadioViewModel>()
                                        viewModel.loadRadioMusic("song", it.songId, it.songName)
                                    }
                                }
                            }

                            override fun onGetSongInfoSuccess(songItem: SongItem?) {
                                songItem?.let {
                                    if (!RadioHelper.isListening("song", it.songId, activity)) {
                                        val viewModel = activity.getViewModel<RadioViewModel>()
                                        viewModel.loadRadioMusic("song", it.songId, it.songName)
                                    }
                                }
                            }

                            override fun onGetSongInfoError(songItem: SongItem?) {
                            }
                        }, songItem)
                    }
                }
                "14" -> {
                    if (Permission.checkPermission(activity, "F1008")) {
                        OnAlbumInfoClickListener(activity, locationID).startStation().onClick(null)
                    }
                }
                "18" -> {
                    // Kind 18 looks up loc as a numeric video unit id and opens VideoHomeFragment
                    // on the page at that unit's index. For example, unit ids 5, 7 and 9 with loc
                    // 7 give select_page 1. No match does nothing, and the return ends the method
                    // at the first match.
                    val units = SystemConfig.getInstance().videoUnits
                    val num = units.size
                    for (i in 0 until num) {
                        // toInt runs for each unit, so a non-numeric loc throws on the first
                        // comparison and is caught below. With an empty units list nothing is
                        // parsed.
                        if (null != locationID && units[i].id == locationID.toInt()) {
                            clickMainTab(activity, 2)
                            val bundle = Bundle().apply {
                                putInt("select_page", i)
                            }
                            FragmentUtil.startFragment(activity.supportFragmentManager, VideoHomeFragment(),
                                    R.id.container, bundle, true)
                            return
                        }
                    }
                }
                "19" -> {
                    // Kind 19 switches to tab 2 and opens the YouTube sub unit for the numeric
                    // loc; a null loc does nothing.
                    if (null != locationID) {
                        clickMainTab(activity, 2)
                        OnVideoSubUnitClickListener(activity)
                                .setSubUnitId(locationID.toInt())
                                .setVideoType(VideoItem.VIDEO_TYPE_YOUTUBE)
                                .onClick(null)
                    }
                }

                "20" -> {
                    // Defaults to true when the extra is absent; see KEY_RESET_TAB_BAR.
                    var resetTabBar = intent.getBooleanExtra(KEY_RESET_TAB_BAR, true)
                    if (resetTabBar) {
                        clickMainTab(activity, 2)
                    }

                    val videoItem = VideoItem().apply {
                        // The source records whether the video came from PNS or from an ordinary
                        // link.
                        source = if (isPNS) VideoItem.SOURE_FROM_PNS else VideoItem.SOURE_FROM_LINK
                        videoId = locationID
                        videoType = VideoItem.VIDEO_TYPE_YOUTUBE
                    }
                    OnVideoItemClickListener(activity).setVideoItem(videoItem).onClick(null)
                }

                "23" -> {
                    // 重新取得會員狀態
                    val user = UserManager.getUser()
                    // Kind 23 refreshes member state from the server, sending cmd, username and
                    // timestamp, each as an empty string when null.
                    val systemConfig = SystemConfig.getInstance()
                    val params = HashMap<String, String>()
                    params["cmd"] = systemConfig.cmd?:""
                    params["uname"] = user.username?:""
                    params["ts"] = user.timeStamp?:""
                    // The request runs on the IO scheduler, and results arrive on the main thread
                    // after doActionByLink has returned. The outer try does not cover them, so
                    // parsing errors are caught by the inner try instead.
                    ApiServiceManager.checkUserSessionService
                            .checkUserSession(params)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : DisposableSingleObserver<Response<CheckUserSessionResponse>>() {
                                override fun onSuccess(t: Response<CheckUserSessionResponse>) {
                                    // A non-2xx response or an empty body is ignored, leaving the
                                    // current user unchanged.
                                    if (t.isSuccessful) {
                                        try {
                                            val response = t.body()
                                            if (response != null) {
                                                // auth falls back to -1 when the server omits it.
                                                user.auth = response.auth?:-1
                                                user.userID = response.id
                                                user.accountStatus = response.accountStatus
                                                user.username = response.name
                                                user.secretCodeMD5 = response.pwd
                                                user.expiry = response.expiry

                                                val expiry = user.expiry
                                                if (!expiry.isNullOrEmpty()) {
                                                    // expiry is read as seconds and scaled to
                                                    // milliseconds, so 1700000000 becomes 1700000000000,
                                                    // and isPaid is true while that moment is now or
                                                    // later. An empty expiry keeps the previous isPaid
                                                    // value. A non-numeric expiry throws and is caught
                                                    // below, after the earlier fields have already been
                                                    // written.
                                                    val expiryTime = expiry.toString().toLong() * 1000
                                                    val now = Timestamp(expiryTime)
                                                    user.isPaid = now.compareTo(Timestamp(Date().time)) >= 0
                                                }
                                                user.sid = response.sid
                                                user.drmExpiry = response.drmExpiry
                                                user.timeStamp = response.ts
                                                user.email = response.email
                                                user.authMsisdn = response.authMSISDN

                                                // Permissions are rebuilt only after every field has
                                                // been copied, so they see the refreshed user.
                                                User.log(user)
                                                UserManager.initUserPermission(user)
                                            }
                                        } catch (e: Exception) {
                                            L.e(e)
                                        }
                                    }
                                }

                                // Network errors are only logged, and the user is left as it was.
                                override fun onError(e: Throwable) {
                                    L.e(e.message)
                                }
                            })
                }

                "28" -> {
                    // Kind 28 switches to tab 2 before pushing LosslessFragment.
                    clickMainTab(activity, 2)
                    FragmentUtil.startFragment(activity.supportFragmentManager, LosslessFragment(),
                            R.id.container, null, true)
                }
                // 會員中心
                "29" -> {
                    MemberActivity.forward(activity)
                }
                "42" -> {
                    val fragmentManager = activity.supportFragmentManager
                    // Kind 42 opens a song list with a fixed content-type query and does not use
                    // loc.
                    SongListFragment.forward(fragmentManager, "contenttype=yearreview")
                }
                "30" -> {
                    // Kinds 30, 31 and 38 open the member center at a named section and do not use
                    // loc.
                    MemberActivity.forward(activity, "snap_up")
                }
                "31" -> {
                    MemberActivity.forward(activity, "luck_draw")
                }
                "40" -> {
                    // Kind 40 switches to tab 3 and opens the new channel list. The 12 passed here
                    // is the same literal that the podcast branches write to
                    // PodcastPlayLogHelper.source.
                    clickMainTab(activity, 3)
                    FragmentUtil.startFragment(activity.supportFragmentManager,
                            PodcastNewChannelListFragment.newInstance("12"),
                            R.id.container, null, true)
                }
                // Podcast 首頁第一個分頁
                "32", "39" -> {
                    // Kinds 32 and 39 open PodcastHomeFragment at tab index 0, and kind 37 opens
                    // it at index 1. Both close the side menu and set the play-log source before
                    // the fragment starts.
                    clickMainTab(activity, 3)
                    PodcastPlayLogHelper.source = "12"
                    if (activity is MainActivity) {
                        activity.closeSideMenu()
                    }
                    val bundle = Bundle().apply {
                        putInt("TAB_INDEX", 0)
                    }
                    FragmentUtil.startFragment(activity.supportFragmentManager, PodcastHomeFragment::class.java,
                            R.id.container, bundle, false, 0)
                }
                "33" -> {
                    // A null loc becomes an empty string, so newInstance receives a non-null id.
                    // Unlike kind 34, kind 33 does not switch tabs.
                    if (locationID == null) {
                        locationID = ""
                    }
                    FragmentUtil.startFragment(activity.supportFragmentManager,
                            ThemeChannelFragment.newInstance(locationID, "12"),
                            R.id.container, null, true)
                }
                // 頻道節目明細
                "34" -> {
                    clickMainTab(activity, 3)
                    if (locationID == null) {
                        locationID = ""
                    }
                    FragmentUtil.startFragment(activity.supportFragmentManager,
                            ChannelFragment.newInstance(locationID, "12"),
                            R.id.container, null, true)
                }
                // 單集明細
                "35" -> {
                    clickMainTab(activity, 3)
                    PodcastPlayLogHelper.source = "12"
                    // Kind 35 passes loc and the autoplay flag in a bundle; a null loc is stored
                    // as it is.
                    val bundle = Bundle().apply {
                        putBoolean("auto_play", autoPlay)
                        putString("episode_id", locationID)
                    }
                    FragmentUtil.startFragment(activity.supportFragmentManager,
                            EpisodeDetailFragment(),
                            R.id.container, bundle, true)
                }
                // 廣播人明細
                "36" -> {
                    clickMainTab(activity, 3)
                    PodcastPlayLogHelper.source = "12"
                    // Kind 36 uses an empty id when loc is null.
                    val fragment = PodcasterDetailFragment.newInstance(locationID?:"")
                    FragmentUtil.startFragment(activity.supportFragmentManager,
                            fragment, R.id.container, null, true)
                }
                // Podcast 首頁第二個分頁
                "37" -> {
                    clickMainTab(activity, 3)
                    PodcastPlayLogHelper.source = "12"
                    if (activity is MainActivity) {
                        activity.closeSideMenu()
                    }
                    val bundle = Bundle().apply {
                        putInt("TAB_INDEX", 1)
                    }
                    FragmentUtil.startFragment(activity.supportFragmentManager, PodcastHomeFragment::class.java,
                            R.id.container, bundle, false, 0)
                }
                "38" -> {
                    MemberActivity.forward(activity, "member_award")
                }
                "24" -> {
                    BillingActivity.forward(activity)
                }
                "25" -> {
                    // Kind 25 opens the profile given by loc. An empty loc or 0 opens the current
                    // user's own profile instead, but only when permission F5001 passes and the
                    // user id is known.
                    if (!locationID.isNullOrEmpty() && "0" != locationID) {
                        ProfileActivity.forward(activity, locationID)
                    } else {
                        if (Permission.checkPermission("F5001")) {
                            val userId = UserManager.getUser().userID
                            if (!userId.isNullOrEmpty()) {
                                ProfileActivity.forward(activity, userId)
                            }
                        }
                    }
                }
                // 樂評頁
                "26" -> {
                    // Kind 26 opens ExpertFragment for loc without switching tabs.
                    val fragment = ExpertFragment.newInstance(locationID?:"", null, true)
                    FragmentUtil.startFragment(activity.supportFragmentManager, fragment, R.id.container, null, true)
                }
                // 登入頁
                "27" -> {
                    // Kind 27 starts login. The completion listener is registered on the shared
                    // LoginHelp before login is called, so it is in place when login completes.
                    val loginHelp = LoginHelp.getInstance()
                    loginHelp.setOnCompleteListener {
                        startMainAfterLogin(activity, loginHelp, it)
                    }
                    loginHelp.login(activity, false, false, false, Permission.loginTips)
                }
                "41" -> {
                    // 遊戲化
                    if (!locationID.isNullOrEmpty()) {
                        // Kind 41 needs a non-empty loc.
                        GamifyActivity.forward(activity, locationID)
                    }
                }
                "43" -> {
                    if(!locationID.isNullOrEmpty()){
                        // Kind 43 converts loc with toLoginToUrl and opens the result through an
                        // ACTION_VIEW intent.
                        val s = locationID.toLoginToUrl()
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(s)))
                    }
                }
                "44" -> {
                    if(!locationID.isNullOrEmpty()){
                        // Kind 44 switches to tab 3 and opens the event list for a non-empty loc.
                        clickMainTab(activity, 3)
                        FragmentUtil.startFragment(activity.supportFragmentManager,
                                EventListFragment.newInstance(locationID, "12"),
                                R.id.container, null, true)
                    }
                }
            }


        } catch (e: Exception) {
            // Any synchronous failure in a branch, for example a parse error, ends the action with
            // only a log entry.
            L.e(e)
        }

    }

    /**
     * Routes kind 6 links, whose loc has the form feature-value, such as 1-999 or 26-2. The first
     * segment picks the screen, and the second is parsed as a category, index or id. Single-digit
     * features are also accepted with a leading zero, so 8 and 08 behave alike. Most branches read
     * splitStr[1], so a loc without a dash throws an index error that only the caller's try
     * catches. type is only logged.
     */
    fun openLocationLink(activity: FragmentActivity, locationID: String?, autoPlay: Boolean, type:String?) {
        L.i(TAG, "type = $type")

        if (locationID.isNullOrEmpty()) return

        val splitStr = locationID.split("-".toRegex())

        if (splitStr.isEmpty()) return

        when (splitStr[0]) {
            "8", "08" -> {
                val bundle = Bundle().apply {
                    // Themed song content is flagged as opened from a link, and its list id is
                    // kept as a string.
                    putBoolean(ThemeSongContentFragment.BUNDLE_THEME_SONG_CONTENT_FROM_LINK_2_ACTION, true)
                    putString(ThemeSongContentFragment.BUNDLE_THEME_SONG_CONTENT_LIST_ID, splitStr[1])
                    putBoolean(ThemeSongContentFragment.BUNDLE_AUTO_PLAY, autoPlay)
                }
                FragmentUtil.startFragment(activity.supportFragmentManager, ThemeSongContentFragment::class.java,
                        R.id.container, bundle, true, 1)

            }
            "9", "09" -> {
                val bundle = Bundle().apply {
                    putString(ThemeListFragment.BUNDLE_THEME_LIST_CAT_ID, splitStr[1])
                    putBoolean(ThemeListFragment.BUNDLE_AUTO_PLAY, autoPlay)
                }
                FragmentUtil.startFragment(activity.supportFragmentManager, ThemeListFragment::class.java,
                        R.id.container, bundle, true, 1)
            }
            "01", "1"-> {
                // Ranking features parse the second segment as a category. For example, 1-999
                // opens LeaderBoardFragment with type 1, while 1-5 opens the dailysong list for
                // category 5.
                val index = Integer.parseInt(splitStr[1])
                val boardKey = createBoardFragment("1", index, autoPlay)
                FragmentUtil.startFragment(activity.supportFragmentManager, boardKey,
                        R.id.container, null, true)

            }
            "03", "3" -> {
                val index = Integer.parseInt(splitStr[1])
                val boardKey = createBoardFragment("3", index, autoPlay)
                FragmentUtil.startFragment(activity.supportFragmentManager, boardKey,
                        R.id.container, null, true)
            }
            "05", "5" -> {
                // Feature 5 ignores the second segment and opens new releases with 999.
                FragmentUtil.startFragment(activity.supportFragmentManager, NewReleaseFragment.newInstance("999"),
                        R.id.container, null, true)

            }
            "13" -> {
                val index = Integer.parseInt(splitStr[1])
                val boardKey = createBoardFragment("13", index, autoPlay)
                FragmentUtil.startFragment(activity.supportFragmentManager, boardKey,
                        R.id.container, null, true)
            }
            "15" -> {
                // Feature 15 only switches to tab 4.
                clickMainTab(activity, 4)
            }
            "19" -> {
                val typeID = Integer.parseInt(splitStr[1])
                val bundle = Bundle().apply {
                    // Features 19, 23 and 24 all open EditorialFragment with the parsed category,
                    // using typeId 2, 1 and 3 respectively.
                    putInt("categoryId", typeID)
                    putInt("typeId", 2)
                }
                FragmentUtil.startFragment(activity.supportFragmentManager,
                        EditorialFragment(), R.id.container, bundle, true)
            }
            "20" -> {
                val fragment = ArticleFragment.newInstance(splitStr[1])
                FragmentUtil.startFragment(activity.supportFragmentManager,
                        fragment, R.id.container, null, true)
            }
            "22" -> {
                // Feature 22 selects tab 2 without a click and uses startTabFragment; for example,
                // 22-999 from startMainAfterLogin gives OverviewFragment with category 999.
                selectMainTab(activity, 2)
                val bundle = Bundle()
                val tabID = Integer.parseInt(splitStr[1])
                bundle.putInt(OverviewFragment.CATE_ID, tabID)
                FragmentUtil.startTabFragment(activity.supportFragmentManager, OverviewFragment::class.java,
                        R.id.container, bundle, false, 1)

            }
            "23" -> {
                val typeID = Integer.parseInt(splitStr[1])
                val bundle = Bundle().apply {
                    putInt("categoryId", typeID)
                    putInt("typeId", 1)
                }
                FragmentUtil.startFragment(activity.supportFragmentManager,
                        EditorialFragment(), R.id.container, bundle, true)
            }
            "24" -> {
                val typeID = Integer.parseInt(splitStr[1])
                val bundle = Bundle().apply {
                    putInt("categoryId", typeID)
                    putInt("typeId", 3)
                }
                FragmentUtil.startFragment(activity.supportFragmentManager,
                        EditorialFragment(), R.id.container, bundle, true)
            }
            "25" -> {
                val index = Integer.parseInt(splitStr[1])
                val boardKey = createBoardFragment("25", index, autoPlay)
                FragmentUtil.startFragment(activity.supportFragmentManager, boardKey,
                        R.id.container, null, true)
            }
            "26" -> {
                // Features 26 and 27 map 1 to 4 onto fixed daily song or weekly album keys and
                // always use category 999. Any other number yields an empty key, and a non-numeric
                // value throws.
                val key = when (splitStr[1].toInt()) {
                    1 -> "dailyupnewsong"
                    2 -> "dailyfirstnewsong"
                    3 -> "dailykeepsong"
                    4 -> "dailytopsong"
                    else -> ""
                }
                FragmentUtil.startFragment(activity.supportFragmentManager,
                        BoardSongListFragment.newInstance(key, 999, autoPlay),
                        R.id.container, null, true)
            }
            "27" -> {
                val key = when (splitStr[1].toInt()) {
                    1 -> "weeklyupnewalbum"
                    2 -> "weeklyfirstnewalbum"
                    3 -> "weeklykeepalbum"
                    4 -> "weeklytopalbum"
                    else -> ""
                }
                FragmentUtil.startFragment(activity.supportFragmentManager,
                        BoardAlbumListFragment.newInstance(key, 999, autoPlay),
                        R.id.container, null, true)
            }
            else -> {
                // Unknown features are only logged.
                L.w("unknown feature = " + splitStr[0])
            }
        }
    }

    /**
     * Runs after a kind 27 login completes and relaunches MainActivity with kind 6 and loc 22-999.
     * openLocationLink handles that form as tab 2 with OverviewFragment category 999. The listener
     * is cleared afterwards so later logins through the shared LoginHelp do not relaunch
     * MainActivity; user is not used.
     */
    private fun startMainAfterLogin(activity: FragmentActivity, loginHelp: LoginHelp, user: User) {
        val intent = Intent(activity, MainActivity::class.java).apply {
            putExtra("kid", "6")
            putExtra("loc", "22-999")
        }
        activity.startActivity(intent)
        loginHelp.setOnCompleteListener(null)
    }

    /**
     * Builds the ranking fragment for a feature code, which picks a key and a type; for example,
     * 25 gives dailynewsong and type 0. A categoryId of 999 returns LeaderBoardFragment with only
     * the type, and the key goes unused. Any other category returns a song list for 1, 01 and 25
     * and an album list for 3, 03 and 13. Any other code returns an album list with an empty key
     * and no autoplay flag.
     */
    fun createBoardFragment(autoPlayType: String, categoryId: Int, autoplay: Boolean): Fragment {
        val key: String
        val type: Int
        when (autoPlayType) {
            "01", "1" -> {
                key = "dailysong"
                type = 1
            }
            "03", "3" -> {
                key = "weeklyalbum"
                type = 3
            }
            "25" -> {
                key = "dailynewsong"
                type = 0
            }
            "13" -> {
                key = "weeklynewalbum"
                type = 2
            }
            else -> {
                key = ""
                // Int.MIN_VALUE marks an unknown code and reaches LeaderBoardFragment only when
                // categoryId is 999.
                type = Int.MIN_VALUE
            }
        }

        var fragment: Fragment
        // 排行榜
        if (categoryId == 999) {
            fragment = LeaderBoardFragment.newInstance(type)
        } else {
            when (autoPlayType) {
            // 出單曲排行榜
                "1", "01", "25" -> fragment = BoardSongListFragment.newInstance(key, categoryId, autoplay)
            // 出專輯排行榜
                "03", "13", "3" -> fragment = BoardAlbumListFragment.newInstance(key, categoryId, autoplay)
                else -> fragment = BoardAlbumListFragment.newInstance(key, categoryId)
            }
        }
        return fragment
    }

    /**
     * Changes the selected tab through MainActivity.setSelectedTab; any other activity is left
     * unchanged.
     */
    fun selectMainTab(activity: FragmentActivity, tabID: Int) {
        if (activity is MainActivity) {
            activity.setSelectedTab(tabID)
        }
    }

    /**
     * Switches tabs by performing a click on MainActivity's tab button, so the button's own click
     * handling runs as if the user had tapped it. Ids outside 1 to 5, or an activity that is not
     * MainActivity, do nothing.
     */
    fun clickMainTab(activity: FragmentActivity, tabID: Int) {
        if (activity is MainActivity) {
            val targetView = when (tabID) {
                1 -> activity.tabButtonA
                2 -> activity.tabButtonB
                3 -> activity.tabButtonC
                4 -> activity.tabButtonD
                5 -> activity.tabButtonE
                else -> null
            }
            targetView?.performClick()
        }
    }
}
