/*
 * Shows one video in a WebView above a two-tab pager (introduction and song list) inside a
 * collapsing app bar. onCreate binds the views, reads the launching intent and requests the video
 * by id. onVideoResponse parses breadcrumbs, the video, recommended videos and songs into
 * videoItem, and bindVideoInfo then loads the URL, fills the header, optionally queues the songs
 * and rebuilds the pager. Orientation changes switch a fullscreen layout on and off, restoring the
 * WebView height captured at init. App bar scrolling and tab selection move the cast mini
 * controller so it stays clear of the toolbar.
 */
package tw.net.galtedor.v10.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.android.volley.VolleyError;
import com.garlavio.ezpeerplus.v4.R;
import com.garlavio.ezpeerplus.v4.databinding.ActivityVideoPlayerBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import tw.net.galtedor.cast.CastHelper;
import tw.net.galtedor.common.MaterialActivity;
import tw.net.galtedor.core.ExtensionKt;
import tw.net.galtedor.core.api.ApiURL;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.firebase.analytics.FATracker;
import tw.net.galtedor.log.behavior.BehaviorLogV2Service;
import tw.net.galtedor.media.domain.model.Music;
import tw.net.galtedor.v10.activity.CastActivity;
import tw.net.galtedor.v10.api.VolleyController;
import tw.net.galtedor.v10.listener.OnBackPressedListener;
import tw.net.galtedor.v10.login.define.Permission;
import tw.net.galtedor.v10.object.SongItem;
import tw.net.galtedor.v10.object.VideoItem;
import tw.net.galtedor.v10.utils.ActionBarUtil;
import tw.net.galtedor.v10.utils.IntentUtil;
import tw.net.galtedor.v10.utils.QuickMenuUtil;
import tw.net.galtedor.v10.utils.ShareUtils;
import tw.net.galtedor.v10.video.fragment.VideoIntroductionFragment;
import tw.net.galtedor.v10.video.fragment.VideoSongListFragment;
import tw.net.galtedor.v10.view.component.EditLayout;
import tw.net.galtedor.widget.NoScrollViewPager;

public class VideoPlayerActivity extends CastActivity {
    public static final String TAG = "VideoPlayerActivity";
    /**
     * Intent extra key read by readIntent; when true, bindVideoInfo queues the video's songs and
     * switches to the second tab.
     */
    public static final String EXTRA_AUTO_PLAY = "autoPlay";

    public TextView titleView;
    public TextView singerNameView;
    public TextView shareButton;
    public ProgressBar progressBar;
    public WebView webView;
    public LinearLayout descLayout;
    public LinearLayout detailLayout;
    public CollapsingToolbarLayout collapsingToolbar;
    public NoScrollViewPager viewPager;
    public AppBarLayout appBarLayout;
    public TabLayout tabLayout;

    public VideoPagerAdapter pagerAdapter;

    /**
     * Set in bindVideoInfo from the parsed item; the WebView client compares every requested URL
     * against it.
     */
    public String videoUrl;
    public String videoId;
    public String tagTitle;
    public String subUnitTitle;
    public String videoType;
    public String source;

    /**
     * Zero means unknown: onVideoResponse fills these from the breadcrumbs only while they are
     * still zero, so ids from the intent's item take priority.
     */
    public int unitId;
    public int subUnitId;
    /**
     * WebView layout height captured in initViews, before any fullscreen change, so
     * setFullScreen(false) can put it back.
     */
    public int webViewHeight;

    public boolean autoPlay;

    /**
     * When set, a back press is handed to this listener instead of finishing the activity.
     */
    public OnBackPressedListener backPressedListener;
    /**
     * Replaced by the parsed video on each successful response and read by the listeners, sharing
     * and the pager fragments.
     */
    public VideoItem videoItem;

    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Nullable
        @Override
        public Bitmap getDefaultVideoPoster() {
            // When the base client supplies no poster, the app logo resource is decoded and
            // returned instead; otherwise the base poster is returned.
            if (super.getDefaultVideoPoster() == null) {
                return BitmapFactory.decodeResource(getResources(), R.drawable.mymusic_logo);
            }
            return super.getDefaultVideoPoster();
        }
    };

    public TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            L.d(getTag(), (String) tab.getText());
            // A screen name is reported only when both breadcrumb titles are non-empty, which
            // needs a successful response first; it joins a fixed prefix, tag title, sub-unit
            // title, video title, the id in parentheses and the tab text.
            if (!TextUtils.isEmpty(getTagTitle(VideoPlayerActivity.this)) && !TextUtils.isEmpty(getSubUnitTitle(VideoPlayerActivity.this))) {
                FATracker.setCurrentScreen(VideoPlayerActivity.this, "影音快遞_影片頁_" + getTagTitle(VideoPlayerActivity.this) + "_" + getSubUnitTitle(VideoPlayerActivity.this) + "_" + getVideoItem(VideoPlayerActivity.this).getVideoTitle() + "(" + getVideoId(VideoPlayerActivity.this) + ")" + "_" + tab.getText());
            }

            int index = tab.getPosition();
            // Tab 0 puts the cast controller back in its lower position; onAppBarOffset only
            // shifts it while tab 1 is selected.
            if (index == 0) {
                moveDownCastController();
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            L.d(getTag(), (String) tab.getText());
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            L.d(getTag(), (String) tab.getText());
        }
    };

    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            L.i(url);
            // YouTube links other than the video itself open in the external browser
            if (!url.equals(getVideoUrl(VideoPlayerActivity.this)) && getVideoItem(VideoPlayerActivity.this).getVideoType().equals(VideoItem.VIDEO_TYPE_YOUTUBE)) {
                IntentUtil.toWebBrowser(VideoPlayerActivity.this, url);
            } else {
                view.loadUrl(url);
            }
            // Returning true stops the WebView from loading on its own; the load happens only
            // through the loadUrl call above, or not at all when the URL went to the external
            // browser.
            return true;
        }

        // Request-based variant of the callback above, applying the same rule; the two overloads
        // must be kept in step.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            L.i(url);
            if (!url.equals(getVideoUrl(VideoPlayerActivity.this)) && getVideoItem(VideoPlayerActivity.this).getVideoType().equals(VideoItem.VIDEO_TYPE_YOUTUBE)) {
                IntentUtil.toWebBrowser(VideoPlayerActivity.this, url);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };

    /**
     * Used by refreshAfterResume to defer the pager refresh until after the current lifecycle
     * callback has returned.
     */
    public Handler handler = new Handler();

    /**
     * Static accessors read instance fields for the anonymous listener classes above.
     */
    public static String getSubUnitTitle(VideoPlayerActivity activity) {
        return activity.subUnitTitle;
    }

    public static String getTagTitle(VideoPlayerActivity activity) {
        return activity.tagTitle;
    }

    public static String getVideoUrl(VideoPlayerActivity activity) {
        return activity.videoUrl;
    }

    public static String getVideoId(VideoPlayerActivity activity) {
        return activity.videoId;
    }

    public static VideoItem getVideoItem(VideoPlayerActivity activity) {
        return activity.videoItem;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * The analytics event is logged on every tap, but the link is shared only if the permission
     * check passes; bindVideoInfo hides the button when the share link is empty.
     */
    public View.OnClickListener shareClickListener = view -> {
        FATracker.logEvent(this, "分享_影片");

        if (Permission.checkPermission(VideoPlayerActivity.this, "F0005")) {
            ShareUtils.shareLink(VideoPlayerActivity.this, videoItem.getShareLink());
        }
    };

    @Override
    public View getLayout() {
        // Returns the inflated root; initViews then finds the child views by id rather than
        // through the binding object.
        return ActivityVideoPlayerBinding.inflate(getLayoutInflater()).getRoot();
    }

    /**
     * verticalOffset runs from 0 (expanded) to minus the total scroll range (collapsed), so total
     * is the scroll distance still left. Example: toolbar 56 px, range 400, offset -380 gives
     * total 20, under 56, so the controller is translated by -56 + 20 = -36 px; at total 56 or
     * more it is moved back down. This only happens on tab 1.
     */
    private void onAppBarOffset(AppBarLayout appBarLayout, int verticalOffset) {
        if (tabLayout.getSelectedTabPosition() == 1) {

            int total = verticalOffset + appBarLayout.getTotalScrollRange();
            if (total < getToolbar().getHeight()) {
                if (getCastMiniController() != null) {
                    getCastMiniController().animate().translationY(-getToolbar().getHeight() + total);
                }
            } else {
                moveDownCastController();
            }
        }

    }

    /**
     * Rebuilds both pages whenever the media metadata emits; the adapter exists because initViews
     * runs before the observer is registered in onCreate.
     */
    private void onMetadataChanged(MediaMetadataCompat metadata) {
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Null-checked because it runs from a posted runnable.
     */
    private void notifyAdapter() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the singer page only when the item marks the singer clickable and the quick-menu check
     * does not hide that singer id; the target fragment and the singer id are passed as bundle
     * extras.
     */
    private void onSingerClicked(View view) {
        if (videoItem.isSingerClickable() && !QuickMenuUtil.isHideSingerInfo(this, videoItem.getSingerItem().getSingerID(), null, false)) {

            Intent intent = new Intent();
            intent.setClass(this, MaterialActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT", "SINGER");
            bundle.putString("BUNDLE_DATA", videoItem.getSingerItem().getSingerID());
            intent.putExtras(bundle);
            this.startActivity(intent);
        }
    }

    /**
     * Starts the player with only a video id; readIntent then takes its else branch and reads the
     * "VideoId" extra.
     */
    public static void forward(Context context, String videoId) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("VideoId", videoId);
        context.startActivity(intent);
    }

    /**
     * Scroll flags of 0 pin the collapsing toolbar so the app bar cannot scroll away in
     * fullscreen.
     */
    public final void disableScrollFlags() {
        AppBarLayout.LayoutParams params = ((AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams());
        params.setScrollFlags(0);
        collapsingToolbar.setLayoutParams(params);
    }

    /**
     * SCROLL with EXIT_UNTIL_COLLAPSED lets the app bar scroll away until the collapsing toolbar
     * reaches its minimum height.
     */
    public final void enableScrollFlags() {
        AppBarLayout.LayoutParams params = ((AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams());
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        collapsingToolbar.setLayoutParams(params);
    }

    /**
     * With no extras it returns at once, leaving autoPlay false and videoId unset. A parcelled
     * item supplies source, ids and type and sets the action bar title before the request;
     * otherwise only the "VideoId" string is read, as sent by forward.
     */
    public final void readIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        autoPlay = bundle.getBoolean(EXTRA_AUTO_PLAY);
        VideoItem videoItem = bundle.getParcelable(VideoItem.BUNDLE_KEY_VIDEO_ITEM);
        if (videoItem != null) {
            source = videoItem.getSource();
            unitId = videoItem.getUnitId();
            subUnitId = videoItem.getSubUnitId();
            videoId = videoItem.getVideoId();
            String title = videoItem.getVideoTitle();
            videoType = videoItem.getVideoType();
            L.d(TAG, videoItem.toString());
            new ActionBarUtil.Builder(this)
                    .showBackButton()
                    .setTitle(title)
                    .setTitleMarquee(true)
                    .build();
        } else {
            videoId = bundle.getString("VideoId");
        }
    }

    /**
     * Must run before requestVideo, because onVideoResponse and bindVideoInfo write into these
     * views and the adapter.
     */
    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    public final void initViews() {

        progressBar = findViewById(com.facebook.login.R.id.progress_bar);
        titleView = findViewById(R.id.tvVideoTitle);
        singerNameView = findViewById(R.id.tvSingerName);
        shareButton = findViewById(R.id.shareBtn);
        shareButton.setOnClickListener(shareClickListener);

        webView = (WebView) findViewById(R.id.webView);
        webView.setWebChromeClient(webChromeClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setBackgroundColor(Color.BLACK);
        // Captured here, while still in the portrait layout, for later restoring by
        // setFullScreen(false).
        webViewHeight = webView.getLayoutParams().height;

        webView.setWebViewClient(webViewClient);
        descLayout = (LinearLayout) findViewById(R.id.lltDesc);
        detailLayout = (LinearLayout) findViewById(R.id.lltDetail);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);
        appBarLayout = findViewById(R.id.appBarLayout);
        // Every app bar offset change is passed to onAppBarOffset to reposition the cast
        // controller.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> onAppBarOffset(appBarLayout, verticalOffset));

        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        // Integer arithmetic on the layout height, for example 100 px becomes 75.
        tabLayout.getLayoutParams().height = tabLayout.getLayoutParams().height * 3 / 4;
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        pagerAdapter = new VideoPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setNoScroll(true);

        showLoading();
    }

    /**
     * Any status code other than "00" leaves videoItem untouched and only logs the user message
     * and error; dismissLoading runs on both paths.
     */
    public final void onVideoResponse(JSONObject response, String statusCode, String userMessage, VolleyError error) {
        if (statusCode.equals("00")) {
            JSONObject crumJsonObject = response.optJSONObject("breadcrumbs");
            if (crumJsonObject != null) {
                // optInt gives 0 and optString gives "" for missing keys, so absent breadcrumb
                // fields leave ids unknown and titles empty.
                if (unitId == 0) unitId = crumJsonObject.optInt("tagid");               //大分類編號
                tagTitle = crumJsonObject.optString("tagtitle");                                            //大分類名稱
                if (subUnitId == 0) subUnitId = crumJsonObject.optInt("subunitid");     //小分類id
                subUnitTitle = crumJsonObject.optString("subunittitle");                                    //小分類名稱
            }

            JSONObject jsonObject = response.optJSONObject("video");
            videoItem = VideoApi.parserVideoItem(jsonObject);
            // The parsed item receives the intent's source and the resolved ids so the behaviour
            // log in bindVideoInfo reports them.
            videoItem.setSource(source);
            videoItem.setUnitId(unitId);
            videoItem.setSubUnitId(subUnitId);

            // A fresh list is set even when there are no recommendations; each recommended item is
            // marked with the "more" source.
            videoItem.setRecommendVideoList(new ArrayList<>());
            JSONArray videos = response.optJSONArray("recommendvideos");
            if (videos != null) {
                for (int index = 0; index < videos.length(); index++) {
                    VideoItem item = VideoApi.parserVideoItem(videos.optJSONObject(index));
                    item.setSource(VideoItem.SOURE_FROM_MORE);
                    videoItem.getRecommendVideoList().add(item);
                }
            }

            JSONArray songs = response.optJSONArray("songs");
            ArrayList<SongItem> songList = VideoApi.parseSongItems(songs);
            videoItem.setSongList(songList);

            // Views are filled only after a successful parse.
            bindVideoInfo();
        } else {
            if (!TextUtils.isEmpty(userMessage)) {
                L.i(userMessage);
            }

            if (error != null) {
                L.w(error.toString());
            }
        }
        dismissLoading();
    }

    public final void requestVideo() {
        // The response arrives through the method reference onVideoResponse.
        VideoApi.getVideo(this, videoId, this::onVideoResponse);
    }

    public final void refreshAfterResume() {
        L.p();
        // Posting defers the pager rebuild until onResume has returned.
        handler.post(() -> notifyAdapter());
    }

    public void showLoading() {
        L.p();
        progressBar.setVisibility(View.VISIBLE);
    }

    public void dismissLoading() {
        L.p();
        progressBar.setVisibility(View.GONE);
    }

    public final void bindVideoInfo() {
        // Resets the action bar title from the parsed video, replacing any title set by
        // readIntent.
        new ActionBarUtil.Builder(this).showBackButton().setTitle(videoItem.getVideoTitle()).setTitleMarquee(true).build();
        videoUrl = videoItem.getVideoUrl();
        webView.loadUrl(videoUrl);
        L.d("url : " + videoUrl);
        titleView.setText(videoItem.getVideoTitle());
        singerNameView.setText(videoItem.getSingerItem().getSingerName());
        singerNameView.setOnClickListener(this::onSingerClicked);
        // The share button is hidden when the parsed item has no share link.
        shareButton.setVisibility(TextUtils.isEmpty(videoItem.getShareLink()) ? View.GONE : View.VISIBLE);

        // With autoPlay, a non-empty song list is queued from index 0, using the first song's
        // album name as the queue name; the song tab is selected even when there are no songs.
        if (autoPlay) {
            ArrayList<SongItem> songItems = videoItem.getSongList();
            if (songItems != null && !songItems.isEmpty()) {
                L.d(String.valueOf(subUnitId));
                String albumName = songItems.get(0).getAlbumName();
                List<Music> musicList = ExtensionKt.toMusicList(songItems);
                mediaViewModel.updateQueue(albumName, musicList, 0, false);
            }
            tabLayout.getTabAt(1).select();
            viewPager.setCurrentItem(1);
        }
        // Because getItemPosition returns POSITION_NONE, this rebuilds both pages with the new
        // videoItem.
        VideoPagerAdapter.refresh(pagerAdapter);
        L.d(TAG, videoItem.toString());
        // Starts behaviour logging with the video's log code, source, id and both unit ids as
        // strings.
        BehaviorLogV2Service.start(this, videoItem.getVideoLogCode(), videoItem.getSource(), videoItem.getVideoId(),
                String.valueOf(videoItem.getUnitId()), String.valueOf(videoItem.getSubUnitId()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views and adapter first, then intent fields, then the request that fills
        // them, and finally the metadata observer, which needs the adapter.
        initViews();
        readIntent();
        requestVideo();
        mediaViewModel.getMetadata().observe(this, this::onMetadataChanged);
    }

    @Override
    public void onStart() {
        super.onStart();
        L.i("");
    }

    @Override
    public void onResume() {
        super.onResume();
        L.i("");
        // Orientation is unlocked while visible, so rotation reaches onConfigurationChanged;
        // onPause locks it back to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        webView.onResume();
        refreshAfterResume();
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onPause() {
        super.onPause();
        L.i("");
        webView.onPause();
        // Pending video requests are cancelled only for YouTube-type videos; videoType comes from
        // the intent's item, so launches through forward leave it null.
        if (VideoItem.VIDEO_TYPE_YOUTUBE.equals(videoType)) {
            VolleyController.getInstance(this).cancelPendingRequests(ApiURL.GET_VIDEO);
        } else {
            L.d("default");
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onStop() {
        super.onStop();
        L.i("");
    }

    @Override
    public void onBackPressed() {
        L.d("");
        // A registered listener fully takes over the back press; finish is not called on that
        // path.
        if (backPressedListener != null) {
            backPressedListener.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        L.d("onOptionsItemSelected");
        int itemID = item.getItemId();
        // The home button behaves like back, and the superclass result is still returned.
        if (itemID == android.R.id.home) {
            onBackPressed();
        } else {
            L.d("default");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 檢測實際螢幕的狀態（橫向或縱向）
        switch (newConfig.orientation) {
            // 橫向螢幕
            case Configuration.ORIENTATION_LANDSCAPE:
                L.i("Configuration.ORIENTATION_LANDSCAPE");
                setFullScreen(true);
                break;
            // 縱向螢幕
            case Configuration.ORIENTATION_PORTRAIT:
                L.i("Configuration.ORIENTATION_PORTRAIT");
                setFullScreen(false);
                break;
            default:
                break;
        }
    }

    /**
     * Fullscreen stretches the app bar, collapsing toolbar and WebView to the window, hides the
     * toolbar and text areas, pins scrolling and hides the cast controller; turning it off
     * reverses each step.
     */
    public final void setFullScreen(boolean enable) {
        if (enable) {
            appBarLayout.setExpanded(true);

            // OR sets both the fullscreen and keep-screen-on flags, and writing the attributes
            // back applies them to the window.
            getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            getWindow().setAttributes(getWindow().getAttributes());
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

            getToolbar().setVisibility(View.GONE);
            descLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.GONE);

            appBarLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            appBarLayout.setLayoutParams(appBarLayout.getLayoutParams());

            collapsingToolbar.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            collapsingToolbar.setLayoutParams(collapsingToolbar.getLayoutParams());

            webView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            webView.setLayoutParams(webView.getLayoutParams());

            disableScrollFlags();

            hideCastController();

        } else {
            // ~A & ~B equals ~(A | B), so both flags are cleared together.
            getWindow().getAttributes().flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN &
                    ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            getWindow().setAttributes(getWindow().getAttributes());
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

            getToolbar().setVisibility(View.VISIBLE);
            descLayout.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.VISIBLE);

            appBarLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            appBarLayout.setLayoutParams(appBarLayout.getLayoutParams());

            collapsingToolbar.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            collapsingToolbar.setLayoutParams(collapsingToolbar.getLayoutParams());

            // Restores the height captured in initViews rather than WRAP_CONTENT.
            webView.getLayoutParams().height = webViewHeight;
            webView.setLayoutParams(webView.getLayoutParams());

            enableScrollFlags();

            showCastController();

        }
    }

    public void hideCastController() {
        if (getCastMiniController() != null) {
            getCastMiniController().setVisibility(View.GONE);
        }
    }

    public void showCastController() {
        // The controller is shown again only when a cast media session exists.
        if (CastHelper.hasMediaSession()) {
            if (getCastMiniController() != null) {
                getCastMiniController().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Edit mode hides the video, description and tabs; normal mode shows them, and any other mode
     * changes nothing.
     */
    public void setMode(EditLayout.Mode mode) {
        switch (mode) {
            case NORMAL:
                webView.setVisibility(View.VISIBLE);
                descLayout.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                break;
            case EDIT:
                webView.setVisibility(View.GONE);
                descLayout.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                break;
        }
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public VideoItem getVideoItem() {
        return videoItem;
    }

    public void setOnBackPressedListener(OnBackPressedListener backPressedListener) {
        this.backPressedListener = backPressedListener;
    }

    /**
     * Inner class so getPageTitle can resolve string resources through the activity.
     */
    public class VideoPagerAdapter extends FragmentStatePagerAdapter {

        public VideoIntroductionFragment introductionFragment;
        public VideoSongListFragment songListFragment;

        public VideoPagerAdapter(FragmentManager fm) {
            super(fm);
            introductionFragment = VideoIntroductionFragment.newInstance();
            songListFragment = VideoSongListFragment.newInstance();
        }

        /**
         * Each call creates a new fragment and replaces the field, so getPageTitle reads the
         * arguments of the latest instance; positions other than 0 and 1 return the introduction
         * page.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    introductionFragment = VideoIntroductionFragment.newInstance();
                    return introductionFragment;
                case 1:
                    songListFragment = VideoSongListFragment.newInstance();
                    return songListFragment;
                default:
                    return introductionFragment;
            }
        }

        @Override
        public int getCount() {
            // Fixed at two pages: introduction and song list.
            return 2;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and recreate both pages.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads a string resource id stored under "tabTitle" in the fragment's arguments;
            // positions other than 0 and 1 keep the introduction title.
            int titleId = introductionFragment.getArguments().getInt("tabTitle");
            switch (position) {
                case 0:
                    titleId = introductionFragment.getArguments().getInt("tabTitle");
                    break;
                case 1:
                    titleId = songListFragment.getArguments().getInt("tabTitle");
                    break;
            }
            return getString(titleId);
        }

        public final void notifyPagesChanged() {
            notifyDataSetChanged();
        }

        /**
         * Static entry point used by bindVideoInfo to rebuild the pages.
         */
        public static void refresh(VideoPagerAdapter adapter) {
            adapter.notifyPagesChanged();
        }
    }
}
