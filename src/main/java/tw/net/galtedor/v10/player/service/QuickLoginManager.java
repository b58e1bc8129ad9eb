/*
 * Performs a login without any user interaction and reports the result through a
 * LoginResultListener. login() first makes sure system properties and CMS gateways are loaded,
 * fetching system info if needed. autoLogin then uses saved credentials when they exist and a
 * trial login otherwise. The manager passes itself as the LoginUseCase callback: onSuccess saves
 * the user, pushes session values into Setting, posts a sticky RestoreQueue event and marks the
 * app initialized, while onFail builds an error message. showMessage has an empty body, so the
 * messages passed to it are not displayed.
 */
package tw.net.galtedor.v10.player.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.garlavio.commondata.SystemConfig;
import com.garlavio.ezpeerplus.v4.R;
import com.garlavio.preferences.GarlavioPreferences;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import tw.net.galtedor.cms.Cms;
import tw.net.galtedor.core.api.ApiURL;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.firebase.analytics.FATracker;
import tw.net.galtedor.media.config.Setting;
import tw.net.galtedor.media.event.RestoreQueue;
import tw.net.galtedor.v10.api.manager.ApiServiceManager;
import tw.net.galtedor.v10.login.UserManager;
import tw.net.galtedor.v10.login.data.LoginRepositoryImpl;
import tw.net.galtedor.v10.login.define.PermissionDefine;
import tw.net.galtedor.v10.login.define.User;
import tw.net.galtedor.v10.login.define.UserPreferences;
import tw.net.galtedor.v10.login.domain.LoginUseCase;
import tw.net.galtedor.v10.utils.ValidationUtils;

/**
 * Passed as this to the LoginUseCase login calls, so their results come back through onSuccess and
 * onFail below.
 */
public class QuickLoginManager implements LoginUseCase.LoginCallback {
    public final Context context;
    public final LoginUseCase loginUseCase;
    public final LoginResultListener resultListener;

    public interface LoginResultListener {
        void onComplete();

        void onError();
    }

    public QuickLoginManager(@NonNull Context context, @NonNull LoginResultListener resultListener) {
        L.d();
        this.context = context;
        // The repository is built from the API services exposed by ApiServiceManager's companion
        // object, plus the CMS service.
        ApiServiceManager.Companion companion = ApiServiceManager.Companion;
        loginUseCase = new LoginUseCase(LoginRepositoryImpl.getInstance(
                context,
                companion.getUxService(),
                companion.getLoginService(),
                companion.getLoginXmlService(),
                companion.getTrialService(),
                companion.getMemberService(),
                ApiServiceManager.getCmsService()));
        this.resultListener = resultListener;
    }

    public final void showMessage(String message) {
    }

    public final void loginAsTrial() {
        // Only on the SIT target is the guest mode code mapped to a label; an unknown code leaves
        // the message empty, so nothing is shown. The trial login goes ahead in every case.
        if (ApiURL.TARGET == ApiURL.STAGE.SIT) {
            String guestMode = PermissionDefine.guestMode;

            String message = "";

            switch (guestMode) {
                case "G10":
                    message = "G10 訪客無聽歌權限";
                    break;

                case "G20":
                    message = "G20 訪客30秒試聽";
                    break;

                case "G31":
                    message = "G31 訪客N首全曲(無聽歌權限)";
                    break;

                case "G32":
                    message = "G32 訪客N首全曲(30秒試聽)";
                    break;

                case "G41":
                    message = "G41 訪客免費天數(無聽歌權限)";
                    break;

                case "G42":
                    message = "G42 訪客免費天數(30秒試聽)";
                    break;

                case "E10":
                    message = "E10 過期會員";
                    break;
            }

            if (!TextUtils.isEmpty(message)) {
                showMessage(message);
            }
        }

        loginUseCase.trialLogin(this);
    }

    public final void autoLogin() {
        UserPreferences preferences = new UserPreferences(context);
        // Whether saved credentials exist decides between a saved-account login and a trial login.
        if (preferences.existLoginInfo()) {
            loginWithSavedAccount();
        } else {
            loginAsTrial();
        }
    }

    public final void loginWithSavedAccount() {
        L.d();
        UserPreferences preferences = new UserPreferences(context);

        int loginType = preferences.getLoginType();

        L.d("loginType = " + loginType);

        // Type 0 uses the stored account and password, type 1 the TWM pair, type 4 the stored id
        // and password plus a timestamp; any other type falls back to a trial login.
        switch (loginType) {
            case 0: {
                String account = preferences.getMyMusicAccount();
                String password = preferences.getPassword();
                // account is email
                if (account.contains("@")) {
                    boolean validEmail = ValidationUtils.INSTANCE.isValidEmail(account);
                    if (validEmail) {
                        loginUseCase.loginWithEmailAccount(account, password, this);
                    } else {
                        // An invalid email ends the attempt without any login call; the listener
                        // gets onError before the message is produced.
                        resultListener.onError();
                        showMessage(context.getString(R.string.invalid_email_format));
                    }
                } else {
                    loginUseCase.loginWithAccountPwd("mymusic", 0, account, password, null, this);
                }
            }
            break;

            case 1: {
                String account = preferences.getTWMAccount();
                String password = preferences.getTWMPassword();
                loginUseCase.loginWithAccountPwd("twm", 0, account, password, null, this);
            }
            break;

            case 4: {
                String account = preferences.getTWMMyMusicId();
                String password = preferences.getTWMMyMusicPW();
                loginUseCase.loginWithAccountPwd("mymusic", 4, account, password, preferences.getTimeStamp(), this);
            }
            break;

            default:
                loginAsTrial();
                break;
        }
    }

    public final boolean isCmsReady() {
        L.p();
        SystemConfig plistConfig = SystemConfig.getInstance();
        // Ready means both that properties have been fetched and that at least one CMS gateway is
        // known; either one missing triggers a system info fetch in login().
        boolean hasGetProperties = plistConfig.isGetProperties();
        int gatewaySize = Cms.INSTANCE.getGateways().size();
        L.d("hasGetProperties = " + hasGetProperties + " , CMS Gateway size = " + gatewaySize);

        return hasGetProperties && gatewaySize > 0;
    }

    public boolean isLogin() {
        L.d();
        return UserManager.getUser().isLogin;
    }

    public boolean isOffLine() {
        L.d();
        return UserManager.getUser().loginType == 5;
    }

    public void login() {
        L.d();
        if (isCmsReady()) {
            autoLogin();
        } else {
            // System info is fetched first and autoLogin runs only after it succeeds; a failure
            // reports onError without attempting a login.
            loginUseCase.getSystemInfo(new LoginUseCase.GetSystemInfoCallback() {
                @Override
                public void onSuccess() {
                    autoLogin();
                }

                @Override
                public void onFail() {
                    L.e("no system info");
                    showMessage("no system info");
                    resultListener.onError();
                }
            });
        }
    }

    @Override
    public void onSuccess(@NotNull User user, boolean shouldUiDisplay) {
        L.d();

        // A user without an expiry is rejected before anything is saved, and the listener gets
        // onError.
        if (user.expiry == null) {
            resultListener.onError();
            showMessage("快速登入 失敗, expiry is null or need migrate");
            return;
        }
        // The flag is set before initUserPermission and save, so the stored user is marked as
        // logged in.
        user.isLogin = true;
        UserManager.initUserPermission(user);
        UserManager.save(user);

        FATracker.setUserProperty(context);
        FATracker.logEvent(context, "login");

        Setting.setOnline(true);
        Setting.setUserId(user.userID);
        Setting.setUserName(user.username);
        Setting.setAccountStatus(user.accountStatus);
        Setting.setOrderProductId(user.orderProdId);
        Setting.setUseMusicOfflineData(PermissionDefine.getPermissions().isLocalFileListen);
        Setting.setUsePodcastOfflineData(!UserManager.isGuest());
        Setting.setAudioQuality(UserManager.getAudioQuality());

        float playbackSpeed = GarlavioPreferences.getInstance().getPlaybackSpeed();
        Setting.setPodcastPlaybackSpeed(playbackSpeed);

        Setting.setInitialized(true);
        // Posted sticky, so a RestoreQueue subscriber that registers after this point still
        // receives it.
        EventBus.getDefault().postSticky(new RestoreQueue());
        SystemConfig.getInstance().setAppInit(true);

        showMessage("快速登入 成功, user type = " + user.loginType);
        // onComplete is called last, after Setting is filled and the app init flag is set.
        resultListener.onComplete();
    }

    @Override
    public void onFail(@NotNull LoginUseCase.LoginError loginError) {
        L.d();

        String message;

        // UserError contributes its error text and AlertError its message; any other error type
        // gets the generic system-busy message.
        if (loginError instanceof LoginUseCase.LoginError.UserError) {
            message = "快速登入 失敗 : " + ((LoginUseCase.LoginError.UserError) loginError).getErrorMsg();
        } else if (loginError instanceof LoginUseCase.LoginError.AlertError) {
            message = "快速登入 失敗 : " + ((LoginUseCase.LoginError.AlertError) loginError).getMessage();
        } else {
            message = "快速登入失敗，目前系統忙碌中，請稍後再試！";
        }

        resultListener.onError();
        showMessage(message);
    }
}
