/*
 * Keeps one shared LoginHelp that records which login flow was asked for (plain login, logout,
 * re-login, or login with a given account) in public fields, then opens LoginActivity. The fields
 * are always written before that screen is started, so they are the state it can read back through
 * the getters. Each public entry point hands its private start step to BlurBehind.execute as a
 * callback, so the fields change and the screen opens only inside that callback. The kickBefore
 * dialogs route their two buttons to reLogin or logoutAndForwardToOverview. onLoginSuccess resets
 * playback and authorization, rebuilds the user from preferences, copies it into Setting and posts
 * sticky events; onLoginComplete then may open MainActivity.
 */
package tw.net.galtedor.v10.login;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.garlavio.commondata.SystemConfig;
import com.garlavio.ezpeerplus.v4.R;
import com.garlavio.preferences.GarlavioPreferences;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import org.greenrobot.eventbus.EventBus;

import tw.net.galtedor.cast.CastHelper;
import tw.net.galtedor.core.ExtensionKt;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.firebase.analytics.FATracker;
import tw.net.galtedor.media.config.Setting;
import tw.net.galtedor.media.event.RestoreQueue;
import tw.net.galtedor.media.event.StopMedia;
import tw.net.galtedor.v10.activity.MainActivity;
import tw.net.galtedor.v10.auth.CheckSongAuthManager;
import tw.net.galtedor.v10.login.define.Permission;
import tw.net.galtedor.v10.login.define.PermissionDefine;
import tw.net.galtedor.v10.login.define.User;
import tw.net.galtedor.v10.login.domain.model.GivenAccount;
import tw.net.galtedor.v10.login.presentation.ui.LoginActivity;
import tw.net.galtedor.v10.object.Event;
import tw.net.galtedor.v10.utils.DialogUtil;
import tw.net.galtedor.widget.blurbehind.BlurBehind;

public class LoginHelp {
    /**
     * Action codes held in loginAction; each start step picks one, but setLoginAction accepts any
     * int without checking it.
     */
    public static final int LOGIN = 1;
    public static final int LOGOUT = 2;
    public static final int RE_LOGIN = 3;
    public static final int MOMO_RE_LOGIN = 4;
    public static final int IAB_LOGIN = 5;
    public static final String TAG = "LoginHelp";

    public static final LoginHelp INSTANCE = new LoginHelp();

    /**
     * True only after forwardToLogin, or after login is called with launchLogin true; every other
     * flow resets it to false.
     */
    public boolean launchLogin = false;
    public int loginAction = LOGIN;
    /**
     * Starts false because it has no initializer; each start step except startLoginWithAccount's
     * caller choice sets it explicitly.
     */
    public boolean clearTask;
    /**
     * Only startLogin replaces this, so logout and re-login flows leave whatever message id an
     * earlier login stored.
     */
    public String loginMsgId = Permission.loginTips;

    public interface OnCompleteListener {
        void onComplete(User user);
    }

    /**
     * Set by startLogoutToOverview and setOnCompleteListener; nothing in this class clears it, so
     * it stays in place for later flows until replaced.
     */
    public OnCompleteListener onCompleteListener = null;

    /**
     * Written only by startLoginWithAccount and never cleared, so later flows still see the last
     * given account.
     */
    public GivenAccount odrGivenAccount;

    /**
     * A theme named "AppBaseTheme" gets the default dialog style, any other theme gets
     * AlertDialogMaterialStyle. Because the dialog cannot be cancelled, the user must pick either
     * re-login or logout.
     */
    public static void kickBefore(FragmentActivity activity, @StringRes int msgId, @StringRes int reloginBtnId, @StringRes int logoutBtnId) {
        L.i(TAG, "kickBefore");
        String theme = ExtensionKt.getThemeName(activity);
        ("AppBaseTheme".equals(theme)
                ? new MaterialAlertDialogBuilder(activity)
                : new MaterialAlertDialogBuilder(activity, R.style.AlertDialogMaterialStyle)
        ).setCancelable(false)
                .setTitle(R.string.mymusic_alert_dialog_title)
                .setMessage(msgId)
                .setPositiveButton(reloginBtnId, (obj, which) -> onReLoginClick(activity, obj, which))
                .setNegativeButton(logoutBtnId, (obj, which) -> onLogoutClick(activity, obj, which))
                .show();
    }

    private static void onReLoginClick(FragmentActivity activity, DialogInterface ignoredObj, int ignoredWhich) {
        getInstance().reLogin(activity);
    }

    private static void onLogoutClick(FragmentActivity activity, DialogInterface ignoredObj, int ignoredWhich) {
        getInstance().logoutAndForwardToOverview(activity);
    }

    /**
     * Reached only through autoLogin. It reuses the current activity's Intent, so its extras and
     * flags travel on to LoginActivity, and it finishes the caller without a scene transition.
     */
    private void forwardToLogin(FragmentActivity activity) {
        launchLogin = true;
        loginAction = LOGIN;
        clearTask = true;

        Intent intent = activity.getIntent();
        intent.setClass(activity, LoginActivity.class);

        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Same dialog as the resource-id overload, but with ready-made text for the message and button
     * labels.
     */
    public static void kickBefore(FragmentActivity activity, String msg, String reloginBtn, String logoutBtn) {

        L.i(TAG, "kickBefore");

        String theme = ExtensionKt.getThemeName(activity);
        ("AppBaseTheme".equals(theme)
                ? new MaterialAlertDialogBuilder(activity)
                : new MaterialAlertDialogBuilder(activity, R.style.AlertDialogMaterialStyle)
        ).setCancelable(false)
                .setTitle(R.string.mymusic_alert_dialog_title)
                .setMessage(msg)
                .setPositiveButton(reloginBtn, (obj, which) -> onReLoginTextClick(activity, obj, which))
                .setNegativeButton(logoutBtn, (obj, which) -> onLogoutTextClick(activity, obj, which)).show();
    }

    private static void onReLoginTextClick(FragmentActivity activity, DialogInterface ignoredObj, int ignoredWhich) {
        getInstance().reLogin(activity);
    }

    private static void onLogoutTextClick(FragmentActivity activity, DialogInterface ignoredObj, int ignoredWhich) {
        getInstance().logoutAndForwardToOverview(activity);
    }

    public static LoginHelp getInstance() {
        return INSTANCE;
    }

    public GivenAccount getGivenAccount() {
        return odrGivenAccount;
    }

    /**
     * Builds a fresh Intent, so unlike the re-login paths, no extras from the calling activity
     * reach LoginActivity.
     */
    private void startLogin(boolean launchLogin, boolean clearTask, String loginMsgId, FragmentActivity activity, boolean isFinish) {
        this.launchLogin = launchLogin;
        loginAction = LOGIN;
        this.clearTask = clearTask;
        this.loginMsgId = loginMsgId;

        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());

        if (isFinish)
            activity.finish();
    }

    /**
     * A MomoAccount selects MOMO_RE_LOGIN, and any other value selects IAB_LOGIN, null included,
     * since instanceof is false for null.
     */
    private void startLoginWithAccount(boolean clearTask, GivenAccount given, Activity activity, boolean isFinish) {
        launchLogin = false;
        this.clearTask = clearTask;
        odrGivenAccount = given;
        if (given instanceof GivenAccount.MomoAccount) {
            loginAction = MOMO_RE_LOGIN;
        } else {
            loginAction = IAB_LOGIN;
        }

        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());

        if (isFinish)
            activity.finish();
    }

    /**
     * Leaves the caller open and keeps any existing completion listener.
     */
    private void startLogout(FragmentActivity activity) {
        launchLogin = false;
        loginAction = LOGOUT;
        clearTask = false;

        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
    }

    /**
     * Same state as startLogout, but first installs a listener so that completion opens
     * MainActivity from this activity.
     */
    private void startLogoutToOverview(FragmentActivity activity) {
        launchLogin = false;
        loginAction = LOGOUT;
        clearTask = false;

        // After logging out, the main page is opened
        setOnCompleteListener(user -> openMainActivity(activity, user));

        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
    }

    /**
     * The user passed to the listener is not used; MainActivity always gets the same two fixed
     * string extras.
     */
    private static void openMainActivity(FragmentActivity activity, User ignoredUser) {
        Intent intent = new Intent(activity, MainActivity.class);

        intent.putExtra("kid", "6");
        intent.putExtra("loc", "22-999");

        activity.startActivity(intent);
    }

    /**
     * Retargets the caller's own Intent and finishes the caller, with clearTask true.
     * startReLoginInPlace differs only in keeping the caller open and leaving clearTask false.
     */
    private void startReLogin(FragmentActivity activity) {
        launchLogin = false;

        loginAction = RE_LOGIN;
        clearTask = true;

        Intent intent = activity.getIntent();
        intent.setClass(activity, LoginActivity.class);

        activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());

        activity.finish();
    }

    private void startReLoginInPlace(FragmentActivity activity) {
        launchLogin = false;

        // The current activity is kept open
        clearTask = false;
        loginAction = RE_LOGIN;

        Intent intent = activity.getIntent();
        intent.setClass(activity, LoginActivity.class);

        activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
    }

    /**
     * Logs, then defers startReLogin until BlurBehind runs its callback.
     */
    public final void reLogin(FragmentActivity activity) {
        L.i(TAG, "reLogin");
        BlurBehind.getInstance().execute(activity, () -> startReLogin(activity));
    }

    /**
     * isFinish decides whether the caller is closed once LoginActivity has been started.
     */
    public void login(FragmentActivity activity, boolean launchLogin, boolean clearTask, boolean isFinish, String loginMsgId) {
        L.i(TAG, "msgId = " + loginMsgId);
        BlurBehind.getInstance().execute(activity, () -> startLogin(launchLogin, clearTask, loginMsgId, activity, isFinish));
    }

    /**
     * Accepts a plain Activity, because startLoginWithAccount needs no FragmentActivity features.
     */
    public void loginByGivenAccount(Activity activity, GivenAccount given, boolean clearTask, boolean isFinish) {
        L.p();
        BlurBehind.getInstance().execute(activity, () -> startLoginWithAccount(clearTask, given, activity, isFinish));
    }

    public void logout(FragmentActivity activity) {
        L.i(TAG, "logout");
        BlurBehind.getInstance().execute(activity, () -> startLogout(activity));
    }

    public void logoutAndForwardToOverview(FragmentActivity activity) {
        L.i(TAG, "logoutAndForwardToOverview");
        BlurBehind.getInstance().execute(activity, () -> startLogoutToOverview(activity));
    }

    public void reLoginInCurrentPage(FragmentActivity activity) {
        L.i(TAG, "reLogin in current page");
        BlurBehind.getInstance().execute(activity, () -> startReLoginInPlace(activity));
    }

    public void autoLogin(FragmentActivity activity) {
        L.i(TAG, "autoLogin");
        BlurBehind.getInstance().execute(activity, () -> forwardToLogin(activity));
    }

    /**
     * Order matters here. Casting and media stop before the user changes, and initGuestUser must
     * run before getUser, or getUser would hand back an empty User and Setting would be filled
     * from it. Setting is marked offline and initialized only after every value has been copied.
     */
    public final void onLoginSuccess(FragmentActivity activity, boolean isFinish, String loginMsgId) {
        CastHelper.endCurrentSession(false);
        EventBus.getDefault().post(new StopMedia());

        CheckSongAuthManager.getInstance().cancel();

        UserManager.initGuestUser();
        FATracker.setUserProperty(activity);

        User user = UserManager.getUser();
        Setting.setOnline(false);
        Setting.setUserId(user.userID);
        Setting.setUserName(user.username);
        Setting.setAccountStatus(user.accountStatus);
        Setting.setOrderProductId(user.orderProdId);
        Setting.setUseMusicOfflineData(PermissionDefine.getPermissions().isLocalFileListen);
        Setting.setUsePodcastOfflineData(true);

        // After initGuestUser the current user is never null here, so the result depends on that
        // user's type, paid status and lossless access.
        int quality = UserManager.getAudioQuality();
        Setting.setAudioQuality(quality);

        Setting.setPodcastPlaybackSpeed(GarlavioPreferences.getInstance().getPlaybackSpeed());
        Setting.setInitialized(true);

        // These events are sticky, so subscribers that register after this call still receive
        // them.
        EventBus.getDefault().postSticky(new RestoreQueue());
        EventBus.getDefault().postSticky(new Event.UserLoginEvent());

        SystemConfig.getInstance().setAppInit(true);

        onLoginComplete(activity, isFinish, loginMsgId);
    }

    /**
     * With isFinish true, the caller is replaced by MainActivity. The offline-tips event is posted
     * either way and carries loginMsgId.
     */
    public final void onLoginComplete(FragmentActivity activity, boolean isFinish, String loginMsgId) {
        L.p();

        if (isFinish) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }

        EventBus.getDefault().postSticky(new Event.ShowOfflineModeTipsEvent(loginMsgId));
    }

    public void switchOfflineMode(FragmentActivity activity, boolean isFinish, String loginMsgId) {
        L.i(TAG, "switchOfflineMode");

        // If a cast session exists, the user must first confirm the alert, and only its callback
        // continues into onLoginSuccess; otherwise it continues at once.
        if (CastHelper.hasMediaSession()) {
            DialogUtil.showAlertDialog(activity,
                    R.string.mymusic_alert_dialog_title,
                    R.string.offline_not_support_cast,
                    (dialog, which) -> onSwitchConfirmed(activity, isFinish, loginMsgId, dialog, which));
        } else {
            onLoginSuccess(activity, isFinish, loginMsgId);
        }
    }

    private void onSwitchConfirmed(FragmentActivity activity, boolean isFinish, String loginMsgId, DialogInterface dialog, int which) {
        onLoginSuccess(activity, isFinish, loginMsgId);
    }

    public int getLoginAction() {
        return loginAction;
    }

    public void setLoginAction(int loginAction) {
        this.loginAction = loginAction;
    }

    public String getLoginMsgId() {
        return loginMsgId;
    }

    public OnCompleteListener getOnCompleteListener() {
        return onCompleteListener;
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    public boolean isLaunchLogin() {
        return launchLogin;
    }

    public boolean isClearTask() {
        return clearTask;
    }
}
