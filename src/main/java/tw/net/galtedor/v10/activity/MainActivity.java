/*
 * Runs the app's main screen: a side-menu drawer, a bottom bar whose five tabs each swap a
 * fragment into the container, and observers that turn view-model events into snackbars, dialogs
 * and the exit flow. onCreate binds the views and tabs, shows the overview tab when no fragment
 * exists yet, wires the observers and then routes the launch intent through handleIntent, which
 * also runs for every later intent. The backgrounded flag is set in onSaveInstanceState and onStop
 * and cleared in onStart and onResume; while it is set, key and back handling do nothing.
 * selectedTab is written only by setSelectedTab, saved across recreation, and read by the login
 * event handler to choose which tab's data to reload.
 */
package tw.net.galtedor.v10.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.garlavio.ezpeerplus.v4.R;
import com.garlavio.ezpeerplus.v4.databinding.ActivityMainBinding;
import com.garlavio.preferences.GarlavioPreferences;
import com.facebook.applinks.AppLinkData;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

import kotlin.random.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.koin.android.compat.ViewModelCompat;

import tw.net.galtedor.core.ExtensionKt;
import tw.net.galtedor.core.storage.StorageManager;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.fcm.PushNotificationHelper;
import tw.net.galtedor.firebase.analytics.FATracker;
import tw.net.galtedor.firebase.analytics.PodcastFirebaseLogger;
import tw.net.galtedor.home.presentation.HomeViewModel;
import tw.net.galtedor.home.presentation.ResetStorageDialogFragment;
import tw.net.galtedor.home.presentation.SideMenuFragment;
import tw.net.galtedor.notification.domain.model.NotificationCenter;
import tw.net.galtedor.notification.presentation.NotificationViewModel;
import tw.net.galtedor.overview.presentation.OverviewViewModel;
import tw.net.galtedor.overview.presentation.ui.OverviewFragment;
import tw.net.galtedor.podcast.domain.model.Episode;
import tw.net.galtedor.podcast.presentation.ui.fragment.PodcastHomeFragment;
import tw.net.galtedor.podcast.presentation.viewmodel.DailyRecommendViewModel;
import tw.net.galtedor.podcast.presentation.viewmodel.MyPodcastViewModel;
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastViewModel;
import tw.net.galtedor.recommend.presentation.ui.fragment.RecommendFragment;
import tw.net.galtedor.recommend.presentation.ui.fragment.RecommendSingerFragment;
import tw.net.galtedor.theme.presentation.fragment.ThemeFragment;
import tw.net.galtedor.v10.download.DownloadManager;
import tw.net.galtedor.v10.limiting.ApiLimitingHelper;
import tw.net.galtedor.v10.link.AppLinkHandler;
import tw.net.galtedor.v10.listener.OnBackPressedListener;
import tw.net.galtedor.v10.login.LoginHelp;
import tw.net.galtedor.v10.login.UserManager;
import tw.net.galtedor.v10.login.define.Permission;
import tw.net.galtedor.v10.object.Event;
import tw.net.galtedor.v10.player.helper.MusicEventHelper;
import tw.net.galtedor.v10.search.presentation.fragment.SearchFragment;
import tw.net.galtedor.v10.utils.DialogUtil;
import tw.net.galtedor.v10.utils.FragmentUtil;

/**
 * Screen built on CastActivity, which takes its content view from getLayout and supplies
 * mediaViewModel, used by exitApp.
 */
@SuppressLint({"NewApi", "InflateParams"})
public class MainActivity extends CastActivity {

    public static final String TAG = "MainActivity";

    // When an intent's INTENT_DATA_TYPE extra equals this value, handleIntent sends the intent to
    // the dynamic-link handler instead of the plain app-link handler.
    public static final String DYNAMIC_PUSH_LINK = "DYNAMIC_PUSH_LINK";
    public static final String INTENT_DATA_TYPE = "INTENT_DATA_TYPE";

    // Tab ids passed to setSelectedTab and kept in selectedTab; per bindTabButtons, A is
    // recommend, B overview, C podcast, D theme and E search.
    public static final int TAB_BAR_A_ID = 1;
    public static final int TAB_BAR_B_ID = 2;
    public static final int TAB_BAR_C_ID = 3;
    public static final int TAB_BAR_D_ID = 4;
    public static final int TAB_BAR_E_ID = 5;

    // onCreate converts this with dp2px and applies it to the drawer fragment's view width.
    public static final int NAVIGATION_DRAWER_WIDTH_DP = 330;
    public final GarlavioPreferences preferences = GarlavioPreferences.getInstance();
    // When non-null, onBackPressed hands every back press to this listener and skips all its other
    // branches; passing null to setOnBackPressedListener restores normal handling.
    public OnBackPressedListener backPressedListener;
    public FrameLayout contentContainer;
    // Stays null until showProgressDialog runs, which is why hideProgressAndExit checks for null
    // before dismissing.
    public ProgressDialog progressDialog = null;
    public SideMenuFragment sideMenuFragment;
    public DrawerLayout drawerLayout;
    public View tabBar;
    // True between onSaveInstanceState/onStop and the next onStart/onResume; onKeyDown, onKeyUp
    // and onBackPressed read it to ignore input while the screen is not in front.
    public boolean backgrounded;
    public HomeViewModel homeViewModel;
    public PodcastViewModel podcastViewModel;
    public NotificationViewModel notificationViewModel;
    // Starts at 0, which matches no tab id, until setSelectedTab first runs.
    public int selectedTab;
    public View tabButtonA;
    public View tabButtonB;
    public View tabButtonC;
    public View tabButtonD;
    public View tabButtonE;
    // Long-click helper that copies and shows the FCM token
    public final View.OnLongClickListener fcmTokenLongClickListener = this::onTabLongClick;

    // Positive button of the exit dialog; it only releases media and starts the leave task, and
    // finishing happens later when isLeaving emits false and onLeavingChanged calls
    // hideProgressAndExit.
    private void exitApp(DialogInterface dialog, int which) {
        L.i(TAG, "exit app");
        mediaViewModel.release();
        homeViewModel.doLeaveTask();
    }

    // Callback for fetchDeferredAppLinkData. It stores the deferred target as the current intent
    // with setIntent, so later getIntent calls see it, and posts the handling with runOnUiThread
    // so the link is processed on the main thread whatever thread delivers the callback. A null
    // link only logs a warning, and any exception is logged and swallowed.
    private void handleAppLinkData(AppLinkData appLinkData) {
        L.i(TAG, "process applink data");
        try {
            if (appLinkData != null) {
                Uri intentUri = appLinkData.getTargetUri();
                L.d(TAG, "uri:" + intentUri);
                if (intentUri != null) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, intentUri);
                    setIntent(intent);
                    this.runOnUiThread(() -> handleAppLink(intent));
                }
            } else
                L.w("appLinkData == null");
        } catch (Exception e) {
            L.e(e.toString());
        }
    }

    private void handleAppLink(Intent intent) {
        AppLinkHandler.INSTANCE.handleAppLink(this, intent);
    }

    // Nothing switches unless the permission check for "F5000" passes. The guide flag is read
    // before the tab changes and is written as true before the guide dialog shows. For example, on
    // a first visit with an artist count of 0 the guide appears once; on the next visit the stored
    // flag makes isNeedGuide false.
    private void onRecommendTabClick(View v) {
        FATracker.logEvent(this, "點擊_推薦_Tabbar_主入口");
        if (Permission.checkPermission(MainActivity.this, "F5000")) {
            GarlavioPreferences pref = GarlavioPreferences.getInstance();
            boolean isNeedGuide = !pref.isGuideRecommendSinger()
                    && SideMenuFragment.Companion.getArtistCount() == 0;
            setSelectedTab(TAB_BAR_A_ID);
            FragmentUtil.startTabFragment(getSupportFragmentManager(),
                    RecommendFragment.class, R.id.container, null, false, 0);
            if (isNeedGuide) {
                pref.setGuideRecommendSinger(true);
                RecommendSingerFragment.Companion.newInstance()
                        .show(getSupportFragmentManager(), "");
            }
        }
    }

    private void onOverviewTabClick(View v) {
        FATracker.logEvent(this, "點擊_音樂總覽_Tabbar_主入口");
        setSelectedTab(TAB_BAR_B_ID);
        FragmentUtil.startTabFragment(getSupportFragmentManager(),
                OverviewFragment.class, R.id.container, null, false, 0);
    }

    // Unlike the other tabs, this one passes an empty Bundle rather than null as the fragment
    // arguments.
    private void onPodcastTabClick(View v) {
        PodcastFirebaseLogger.Companion.logClickPodcastTabberEntrance(this);
        setSelectedTab(TAB_BAR_C_ID);
        Bundle args = new Bundle();
        FragmentUtil.startTabFragment(getSupportFragmentManager(),
                PodcastHomeFragment.class, R.id.container, args, false, 0);
    }

    private void onThemeTabClick(View v) {
        FATracker.logEvent(this, "點擊_主題歌單_Tabbar_主入口");
        setSelectedTab(TAB_BAR_D_ID);
        FragmentUtil.startTabFragment(getSupportFragmentManager(),
                ThemeFragment.class, R.id.container, null, false, 0);
    }

    private void onSearchTabClick(View v) {
        FATracker.logEvent(this, "點擊_搜尋_Tabbar_主入口");
        setSelectedTab(TAB_BAR_E_ID);
        FragmentUtil.startTabFragment(getSupportFragmentManager(),
                SearchFragment.class, R.id.container, null, false, 0);
    }

    // Fetches the messaging token asynchronously and tied to this activity's lifecycle. It returns
    // false, so the long click is reported as not consumed.
    private boolean onTabLongClick(View view) {
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(this, this::showFcmToken);
        return false;
    }

    // Copies the token to the clipboard when that service is available, toasts it, and posts it as
    // a notification with a random id, so repeated long clicks usually add separate notifications
    // instead of replacing one.
    private void showFcmToken(String token) {
        L.d("fcmToken : " + token);
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("fcmToken", token);
        if (clipboard != null) clipboard.setPrimaryClip(clip);
        Toast.makeText(this, token, Toast.LENGTH_SHORT).show();
        PushNotificationHelper.notify(getApplicationContext(), Random.Default.nextInt(), token, null);
    }

    private void showKickBeforeDialog(Object object) {
        ExtensionKt.showKickBeforeDialog(this);
    }

    // Any dialog already shown under the same tag is removed in the same transaction before the
    // new one is shown, so only one reset dialog is on screen. addToBackStack lets a back press
    // undo the transaction.
    private void showResetStorageDialog(ArrayList songs) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = manager.findFragmentByTag(ResetStorageDialogFragment.Companion.getTag());
        if (fragment != null) {
            transaction.remove(fragment);
        }
        transaction.addToBackStack(null);

        ResetStorageDialogFragment.Companion.newInstance(homeViewModel.getDownloadUser(), songs)
                .show(transaction, ResetStorageDialogFragment.Companion.getTag());
    }

    // Snackbar with a login action that runs onLoginClick; the podcast view model uses it for
    // functions that need a signed-in user.
    private void showMessage(String message) {
        ExtensionKt.actionSnackbar(this, contentContainer, message, R.string.login,
                this::onLoginClick);
    }

    private void showShortMessage(String message) {
        ExtensionKt.shortSnackbar(this, contentContainer, message);
    }

    private void showLongMessage(String message) {
        ExtensionKt.longSnackbar(this, contentContainer, message);
    }

    private void showAlertMessage(String message) {
        DialogUtil.showAlertDialog(this, message);
    }

    // Driven by homeViewModel.isLeaving: true covers the screen with the progress dialog while the
    // leave task runs; false dismisses it and finishes the activity.
    private void onLeavingChanged(Boolean leaving) {
        if (leaving) {
            showProgressDialog();
        } else {
            hideProgressAndExit();
        }
    }

    private void onApiLimiting(Object o) {
        ApiLimitingHelper.showApiLimitingDialog(this, false, false);
    }

    private void onLoginClick(View view) {
        LoginHelp.getInstance().login(this, false, false, false, Permission.loginTips);
    }

    private void showDeleteDownloadedEpisodeDialog(Episode episode) {
        DialogUtil.showAlertDialog(this,
                R.string.delete_downloaded_file_alert_title,
                R.string.delete_downloaded_podcast_alert,
                R.string.sure,
                (dialog, which) -> deleteDownloadedEpisode(episode, dialog, which),
                R.string.cancel,
                DialogUtil.DISMISS_CLICK_LISTENER
        );
    }

    // The dialog and button arguments exist only to match the click-listener shape and are not
    // used.
    private void deleteDownloadedEpisode(Episode episode, DialogInterface dialog, int which) {
        podcastViewModel.deleteDownloadedEpisode(episode);
    }

    // Returns the root of a freshly inflated binding without keeping the binding, so the other
    // methods look up views with findViewById.
    @Override
    public View getLayout() {
        return ActivityMainBinding.inflate(getLayoutInflater()).getRoot();
    }

    public View getTabButtonA() {
        return tabButtonA;
    }

    public View getTabButtonB() {
        return tabButtonB;
    }

    public View getTabButtonC() {
        return tabButtonC;
    }

    public View getTabButtonD() {
        return tabButtonD;
    }

    public View getTabButtonE() {
        return tabButtonE;
    }

    public void hideTabBar() {
        tabBar.setVisibility(View.GONE);
    }

    // While backgrounded, every key press is reported as handled and never reaches the superclass.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return (backgrounded || super.onKeyDown(keyCode, event));
    }

    public void setOnBackPressedListener(OnBackPressedListener listener) {
        backPressedListener = listener;
    }

    public void showTabBar() {
        tabBar.setVisibility(View.VISIBLE);
    }

    // The trailing arguments make the dialog indeterminate and not cancelable, so the user cannot
    // dismiss it. The reference is kept so hideProgressAndExit can close it.
    public final void showProgressDialog() {
        L.p();
        String message = getString(R.string.progressWait);
        progressDialog = ProgressDialog.show(this, "", message, true, false);
    }

    // Uses the same open-and-not-locked test as onBackPressed, so a drawer locked open is never
    // closed from here.
    public void closeSideMenu() {
        if (sideMenuFragment.isDrawerOpen() && !sideMenuFragment.isDrawerLocked()) {
            drawerLayout.closeDrawer(sideMenuFragment.containerView);
        }
    }

    // finish runs even when no dialog was ever shown.
    public final void hideProgressAndExit() {
        L.p();
        if (progressDialog != null
                && progressDialog.isShowing()) {
            L.p();

            progressDialog.dismiss();
        }
        finish();
    }

    // Confirming runs exitApp; cancelling only dismisses the dialog.
    public final void showExitDialog() {
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(
                this, R.style.AlertDialogMaterialStyle);
        dialog.setTitle(R.string.exitConfirm)
                .setMessage(R.string.areYouSure)
                .setPositiveButton(R.string.confirm, this::exitApp)
                .setNegativeButton(R.string.cancel, MainActivity::dismissDialog2)
                .show();
    }

    private static void dismissDialog2(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    // Logs an analytics event only when at least one UTM parameter is non-empty. For example, a
    // link ending in ?utm_source=mail logs source "mail" with null medium and campaign, while a
    // link with no UTM parameters logs nothing. Exceptions are logged and swallowed so that
    // tracking problems never stop handleIntent from routing the link.
    public final void trackDynamicLink(Intent intent) {
        try {
            Uri uri = intent.getData();
            L.i(TAG, "URI = " + uri);

            if (uri != null) {
                String utm_source = uri.getQueryParameter("utm_source");
                String utm_medium = uri.getQueryParameter("utm_medium");
                String utm_campaign = uri.getQueryParameter("utm_campaign");

                L.d(TAG, "utmSource = " + utm_source
                        + ", utmMedium = " + utm_medium
                        + ", utmCampaign = " + utm_campaign);
                if ((utm_source != null && !utm_source.isEmpty())
                        || (utm_medium != null && !utm_medium.isEmpty())
                        || (utm_campaign != null && !utm_campaign.isEmpty())) {

                    Bundle bundle = new Bundle();
                    bundle.putString("utm_source", utm_source);
                    bundle.putString("utm_medium", utm_medium);
                    bundle.putString("utm_campaign", utm_campaign);
                    FATracker.logEvent(this, "dynamic_link_app_open", bundle);
                }
            }

        } catch (Exception e) {
            L.e(e);
        }

    }

    // Called from onCreate with the launch intent and from onNewIntent. A null intent skips
    // tracking and routing, but the deferred app-link fetch still starts on every call, and its
    // result may replace the current intent.
    public final void handleIntent(Intent intent) {
        L.p();
        if (intent != null) {
            trackDynamicLink(intent);

            Bundle extras = intent.getExtras();
            String type = extras != null ? extras.getString(INTENT_DATA_TYPE) : null;
            if (DYNAMIC_PUSH_LINK.equals(type)) {
                AppLinkHandler.INSTANCE.handleDynamicAppLink(this, intent);
            } else {
                AppLinkHandler.INSTANCE.handleAppLink(this, intent);
            }
        }

        // Deferred App Linking
        AppLinkData.fetchDeferredAppLinkData(this, this::handleAppLinkData);
    }

    // Must run before any setSelectedTab call, because that method dereferences all five buttons;
    // onCreate calls it before selecting the first tab.
    public final void bindTabButtons() {
        tabBar = findViewById(R.id.bottom_tabbar);
        tabButtonA = tabBar.findViewById(R.id.button_a);
        tabButtonB = tabBar.findViewById(R.id.button_b);
        tabButtonC = tabBar.findViewById(R.id.button_c);
        tabButtonD = tabBar.findViewById(R.id.button_d);
        tabButtonE = tabBar.findViewById(R.id.button_e);
        tabButtonA.setOnClickListener(this::onRecommendTabClick);
        tabButtonB.setOnClickListener(this::onOverviewTabClick);
        tabButtonC.setOnClickListener(this::onPodcastTabClick);
        tabButtonD.setOnClickListener(this::onThemeTabClick);
        tabButtonE.setOnClickListener(this::onSearchTabClick);
    }

    // Keeps the drawer closed and hides the toggle indicator; unLockNavigationDrawer undoes both.
    public void lockNavigationDrawer() {
        L.i(TAG, "lockNavigationDrawer");
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        sideMenuFragment.drawerToggle.setDrawerIndicatorEnabled(false);
    }

    /**
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        L.i(TAG, "onBackPressed");

        if (backPressedListener != null) {
            backPressedListener.onBackPressed();
        } else if (sideMenuFragment.isDrawerOpen() && !sideMenuFragment.isDrawerLocked()) {
            drawerLayout.closeDrawer(sideMenuFragment.containerView);
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            showExitDialog();
        } else if (!backgrounded) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        L.i(TAG, "onCreate");

        backgrounded = false;
        // The container holds the current tab fragment, and the snackbars are anchored to it.
        contentContainer = findViewById(R.id.container);
        drawerLayout = findViewById(R.id.drawer_layout);
        sideMenuFragment = (SideMenuFragment) getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        // The width is applied only when the drawer fragment already has a view; otherwise the
        // layout's own width stays.
        View drawerView = sideMenuFragment.getView();
        if (drawerView != null) {
            ViewGroup.LayoutParams params = drawerView.getLayoutParams();
            params.width = ExtensionKt.dp2px(NAVIGATION_DRAWER_WIDTH_DP, this);
        }
        // Set up the drawer.
        sideMenuFragment.setUp(R.id.navigation_drawer, drawerLayout);

        bindTabButtons();

        // Sets the default download location only once, until the preference records that a path
        // has been initialised.
        if (!preferences.hasInitDownloadedSongPath()) {
            StorageManager.Companion.setDefaultStoragePath(getApplicationContext());
        }

        // Set the first page
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment == null) {
            setSelectedTab(TAB_BAR_B_ID);
            FragmentUtil.startTabFragment(getSupportFragmentManager(),
                    OverviewFragment.class, R.id.container, null, false, 0);
        } else {
            L.d("fragment != null");
        }
        // View models come from the Koin compat helper with this activity as owner, and every
        // observer below is bound to this activity's lifecycle.
        podcastViewModel = ViewModelCompat.getViewModel(kotlin.LazyKt.lazyOf(this), PodcastViewModel.class);
        podcastViewModel.getUnavailableFunctionLogin().observe(this, this::showMessage);
        podcastViewModel.getDeleteDownloadedEpisodeAlert()
                .observe(this, this::showDeleteDownloadedEpisodeDialog);
        podcastViewModel.getMessage().observe(this, this::showShortMessage);
        podcastViewModel.getApiLimiting().observe(this, this::onApiLimiting);
        podcastViewModel.getKickBefore().observe(this, this::showKickBeforeDialog);
        homeViewModel = ViewModelCompat.getViewModel(kotlin.LazyKt.lazyOf(this), HomeViewModel.class);
        homeViewModel.showResetStorageDialog()
                .observe(this, this::showResetStorageDialog);
        homeViewModel.getMessage().observe(this, this::showLongMessage);
        homeViewModel.getAlertMessage().observe(this, this::showAlertMessage);
        homeViewModel.isLeaving().observe(this, this::onLeavingChanged);
        notificationViewModel = ViewModelCompat.getViewModel(kotlin.LazyKt.lazyOf(this), NotificationViewModel.class);
        // Runs after the observers are registered; its outcome can reach the screen through
        // showResetStorageDialog and the message streams.
        homeViewModel.checkUserDownloadFile();
        handleIntent(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(@NonNull Menu menu) {
        L.p();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * @see android.app.Activity#onDestroy()
     */
    @Override
    public void onDestroy() {
        L.i(TAG, "onDestroy");

        super.onDestroy();
    }

    // While backgrounded, every key release is swallowed. Otherwise the back key is routed to
    // onBackPressed and consumed here, so the superclass never also acts on it; other keys pass
    // through.
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        L.d(TAG, "onKeyUp");
        if (!backgrounded) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onBackPressed();
                return true;
            } else {
                return super.onKeyUp(keyCode, event);
            }
        }
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        L.i(TAG, "onNewIntent");

        // Handle Launching By DeepLink
        handleIntent(intent);
    }

    /**
     * @see android.app.Activity#onOptionsItemSelected(MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        L.d(TAG, "id = " + item.getItemId());

        // If the drawer toggle handles the home item, the press is logged and consumed. Otherwise
        // it acts as a back press and then still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            // toggle
            if (sideMenuFragment.drawerToggle.onOptionsItemSelected(item)) {
                FATracker.logEvent(this, "點擊_漢堡條_入口");
                return true;
            } else {
                onBackPressed();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        L.i(TAG, "onPause");

        // Download-status watching is active only between onResume and onPause.
        podcastViewModel.stopWatchDownloadStatus();
        super.onPause();
    }

    /**
     * @see android.app.Activity#onPrepareOptionsMenu(Menu)
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        L.p();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        L.i(TAG, "");

        // Re-highlights the tab saved in onSaveInstanceState. A missing key yields 0, which leaves
        // every tab unselected.
        setSelectedTab(savedInstanceState.getInt("selected_tab"));
    }

    @Override
    public void onResume() {
        super.onResume();
        L.i(TAG, "");

        // Notification-center data is fetched only when that shared flag requests a reload.
        if (NotificationCenter.INSTANCE.getReload()) {
            notificationViewModel.getNotificationCenterData();
        }

        podcastViewModel.watchDownloadStatus();
        backgrounded = false;
        // On every resume, users with login type 5 are forced back to the overview tab.
        if (UserManager.getUser().loginType == 5) {
            setSelectedTab(TAB_BAR_B_ID);
            FragmentUtil.startTabFragment(getSupportFragmentManager(),
                    OverviewFragment.class, R.id.container, null, false, 0);
        }

        // -1 means no pending download-authorisation event. Any other value is shown once and then
        // reset, so the next resume does not show it again.
        DownloadManager manager = DownloadManager.getInstance(this);
        int lastUnableDownloadAuth = manager.getLastUnableDownloadAuth();
        if (lastUnableDownloadAuth != -1) {
            new MusicEventHelper(this).showEvent(lastUnableDownloadAuth, null);
            manager.resetLastUnableDownloadAuth();
        }

    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        L.i(TAG, "");

        // Once state is saved, popping the fragment back stack is not allowed, and onBackPressed
        // checks this flag before calling the superclass. The tab id saved here is read back in
        // onRestoreInstanceState.
        backgrounded = true;
        outState.putInt("selected_tab", selectedTab);
    }

    @Override
    public void onStart() {
        super.onStart();
        L.i(TAG, "");
        backgrounded = false;
    }

    @Override
    public void onStop() {
        L.i(TAG, "onStop");

        backgrounded = true;
        super.onStop();
    }

    // Sticky subscriber, so it also receives the most recent login event posted earlier. Only the
    // overview and podcast tabs reload their data. The sticky event is removed at the end so the
    // same login is not delivered again.
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserLogin(Event.UserLoginEvent loginEvent) {
        L.p();
        if (selectedTab == TAB_BAR_B_ID) {
            // A provider over this activity returns activity-scoped instances, so reloading
            // affects the view models held at that scope.
            ViewModelProvider provider = new ViewModelProvider(this);
            OverviewViewModel overviewViewModel = provider.get(OverviewViewModel.class);
            overviewViewModel.reloadContent();
        } else if (selectedTab == TAB_BAR_C_ID) {
            ViewModelProvider provider = new ViewModelProvider(this);
            DailyRecommendViewModel dailyRecommendViewModel
                    = provider.get(DailyRecommendViewModel.class);
            dailyRecommendViewModel.loadDailyRecommend();
            MyPodcastViewModel myPodcastViewModel
                    = provider.get(MyPodcastViewModel.class);
            myPodcastViewModel.loadMyPodcast();
        }
        EventBus.getDefault().removeStickyEvent(Event.UserLoginEvent.class);
    }

    /**
     * Call this method to update.
     */
    public void setNavigationDrawerLockMode() {
        L.i(TAG, "setNavigationDrawerLockMode");
        if (5 == UserManager.getUser().loginType) {
            // lock
            L.i(TAG, "LOCK_MODE_LOCKED_OPEN");
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
        } else {
            // unlock
            L.i(TAG, "LOCK_MODE_UNLOCKED");
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    // Clears all five buttons and then selects only the one matching the id. An unknown id leaves
    // none selected but is still stored in selectedTab and later saved.
    public void setSelectedTab(int which) {
        tabButtonA.setSelected(false);
        tabButtonB.setSelected(false);
        tabButtonC.setSelected(false);
        tabButtonD.setSelected(false);
        tabButtonE.setSelected(false);
        switch (which) {
            case TAB_BAR_A_ID:
                tabButtonA.setSelected(true);
                break;
            case TAB_BAR_B_ID:
                tabButtonB.setSelected(true);
                break;
            case TAB_BAR_C_ID:
                tabButtonC.setSelected(true);
                break;
            case TAB_BAR_D_ID:
                tabButtonD.setSelected(true);
                break;
            case TAB_BAR_E_ID:
                tabButtonE.setSelected(true);
                break;
        }
        L.i(TAG, "selected tab : " + which);
        selectedTab = which;
    }

    public void unLockNavigationDrawer() {
        L.i(TAG, "unLockNavigationDrawer");
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        sideMenuFragment.drawerToggle.setDrawerIndicatorEnabled(true);
    }

}
