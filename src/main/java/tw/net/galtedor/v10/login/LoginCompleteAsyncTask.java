/*
 * Runs the work that follows a login. In the background it decides whether a full-screen ad should
 * be shown. Back on the UI thread it starts music-list sync, dismisses the progress dialog, and
 * then either opens the ad or goes straight to checkPayAlert. After the ad, the static
 * FullScreenADActivity listener rejoins the flow at checkPayAlert, which branches to a pay dialog
 * or a service alert. These branches lead to finishLogin, which may start MainActivity and prompt
 * phone binding, notifies the listener once, and finishes the activity. resultMap is written in
 * doInBackground and read in onPostExecute.
 */
package tw.net.galtedor.v10.login;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.garlavio.commondata.SystemConfig;
import com.garlavio.ezpeerplus.v4.R;
import com.garlavio.preferences.GarlavioPreferences;

import java.util.HashMap;

import tw.net.galtedor.billing.presentation.activity.BillingActivity;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.activity.FullScreenADActivity;
import tw.net.galtedor.v10.activity.MainActivity;
import tw.net.galtedor.v10.api.manager.FullScreenADManager;
import tw.net.galtedor.v10.login.define.User;
import tw.net.galtedor.v10.login.presentation.ui.LoginActivity;
import tw.net.galtedor.v10.my.music.domain.UserMusicListSyncService;
import tw.net.galtedor.v10.object.InAppAlertMessage;
import tw.net.galtedor.v10.object.ServiceAlertMessage;
import tw.net.galtedor.v10.setting.presentation.ExpiredUserBindCellPhoneActivity;
import tw.net.galtedor.v10.utils.DialogUtil;
import tw.net.galtedor.widget.blurbehind.BlurBehind;

/**
 * 登入&註冊完成要做的事
 * 1.同步音樂清單
 * 2.廣告
 * 3.進頁面
 * 4.檢查消費狀況
 * 5.警告訊息
 * **/
public class LoginCompleteAsyncTask extends AsyncTask<Void, Void, Boolean> {

    public Activity activity;
    public final User user;
    /**
     * Set to true by the only constructor, so finishLogin always finishes the activity.
     */
    public final boolean finishOnComplete;
    public final LoginHelp.OnCompleteListener onCompleteListener;
    public final ProgressDialog progressDialog;
    public final GarlavioPreferences preferences = GarlavioPreferences.getInstance();
    /**
     * Filled only when doInBackground ran the ad check. onPostExecute reads it only after that
     * check returned true.
     */
    public HashMap<String, Object> resultMap;

    protected static final String TAG = "LoginCompleteAsyncTask";

    public LoginCompleteAsyncTask(final Activity activity, final User user, final LoginHelp.OnCompleteListener onCompleteListener, final ProgressDialog progressDialog) {
        L.p();
        this.activity = activity;
        this.user = user;
        this.onCompleteListener = onCompleteListener;
        this.progressDialog = progressDialog;
        finishOnComplete = true;
    }

    @Override
    public void onPreExecute() {
        L.p();
        super.onPreExecute();
    }

    @Override
    public Boolean doInBackground(Void... args) {
        L.p();
        boolean ret = false;
        try {
            // The launching intent decides whether the ad check is skipped. A push payload (a
            // non-empty "tas" extra), a browsable or VIEW link, or a playback start each bypass
            // it.
            Intent intent = activity.getIntent();
            boolean isLink2Action = false;
            boolean isPlayBack = false;
            if (intent != null) {
                L.d(TAG, "intent uri string = " + intent.toUri(0));
                if (!TextUtils.isEmpty(intent.getStringExtra("tas"))) {
                    L.d(TAG, "FCM");
                    isLink2Action = true;
                } else if (intent.hasCategory(Intent.CATEGORY_BROWSABLE) || Intent.ACTION_VIEW.equals(intent.getAction())) {
                    L.d(TAG, "Web Link");
                    isLink2Action = true;
                }
                isPlayBack = intent.getBooleanExtra("android.intent.extra.START_PLAYBACK", false);
            }
            L.d(TAG, "isLink2Action = " + isLink2Action);
            L.d(TAG, "playBack = " + isPlayBack);
            if (!isPlayBack && !isLink2Action) {
                resultMap = FullScreenADManager.getInstance().getFullScreenADMap();
                // A missing or null KEY_RESULT makes the unboxing throw NullPointerException. The
                // catch below turns that into false, meaning no ad.
                ret = (boolean) resultMap.get(FullScreenADManager.KEY_RESULT);
            }
            L.d(TAG, "isShowAD = " + ret);
        } catch (Exception e) {
            L.e(e);
        }
        return ret;
    }

    @Override
    public void onPostExecute(final Boolean isShow) {
        super.onPostExecute(isShow);
        // The task can outlive its activity. Returning here skips sync, the dialog dismissal and
        // the whole completion chain.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        //檢查歌曲是否上傳到server
        if (!preferences.hasAutoSyncMusicListComplete()) {
            UserMusicListSyncService.start(activity.getApplication());
        }
        DialogUtil.dismissDialog(progressDialog);
        L.d("mProgressDialog.dismiss");

        boolean isAfterShowAd = SystemConfig.getInstance().isShowAdAfterLaunch();
        L.d("result = " + isShow + ", isShowAdAfterLaunch = " + isAfterShowAd);

        // After a successful ad start the flag below is set to true, so while it stays set, later
        // runs go straight to checkPayAlert.
        if (isShow && !isAfterShowAd) {
            L.d("To FullScreenADManager");
            Intent intent = (Intent) resultMap.get(FullScreenADManager.KEY_AD_INTENT);
            String img_url = (String) resultMap.get(FullScreenADManager.KEY_IMG_URL);
            String adTitle = (String) resultMap.get(FullScreenADManager.KEY_TITLE);

            Intent intent2Ad = new Intent(activity, FullScreenADActivity.class);
            intent2Ad.putExtra(FullScreenADActivity.BUNDLE_IMG_URL, img_url);
            intent2Ad.putExtra(FullScreenADActivity.BUNDLE_TITLE, adTitle);
            intent2Ad.putExtras(intent);
            try {
                activity.startActivityForResult(intent2Ad, 1002);
                SystemConfig.getInstance().setShowAdAfterLaunch(true);
            } catch (ActivityNotFoundException ex) {
                L.d(TAG, "Activity was not found for intent, " + intent2Ad.toString());
            }
            // This listener is what resumes the flow at checkPayAlert once the ad screen reports
            // back. It is set even when the start threw ActivityNotFoundException.
            FullScreenADActivity.sADListener = this::onFinish;
        } else {
            checkPayAlert(activity.getIntent());
        }
    }

    /**
     * Uses the intent handed back by the ad screen, or the activity's own intent if that is null.
     * It then clears the static listener so it cannot fire again or keep this task referenced.
     */
    private void onFinish(Intent intent) {
        L.d("onFinish");
        if (intent != null) {
            checkPayAlert(intent);
        } else {
            checkPayAlert(activity.getIntent());
        }
        if (FullScreenADActivity.sADListener != null) {
            FullScreenADActivity.sADListener = null;
        }
    }

    public final void checkPayAlert(final Intent intent) {
        L.p();
        // Reads the user from UserManager, not the user field passed to the constructor. A missing
        // user or an empty payMessage leads to the service alert instead.
        User user = UserManager.getUser();
        String payMessage = null;
        if (user != null) {
            payMessage = user.payMessage;
        }
        if (!TextUtils.isEmpty(payMessage)) {
            showPayDialog(payMessage, intent);
        } else {
            showServiceAlert(intent);
        }
    }

    public final void showPayDialog(final String payMessage, final Intent intent) {
        L.p();
        DialogInterface.OnClickListener positiveListener = (dialog, which) -> openBilling(intent, dialog, which);
        DialogInterface.OnClickListener negativeListener = (dialog, which) -> cancelPayment(intent, dialog, which);

        // A finishing activity cannot host a dialog, so the pay prompt is skipped and login
        // completes directly.
        if (!activity.isFinishing()) {
            Dialog payDialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.mymusic_alert_dialog_title)
                    .setMessage(payMessage)
                    .setPositiveButton(R.string.payText, positiveListener)
                    .setNegativeButton(R.string.cancel, negativeListener).show();
            // Neither an outside touch nor the back key can dismiss it, so only its two buttons
            // continue the flow.
            payDialog.setCanceledOnTouchOutside(false);
            payDialog.setCancelable(false);
        } else {
            completeLogin(intent);
        }
    }

    private void cancelPayment(Intent intent, DialogInterface dialog, int which) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            L.e(e);
        }
        completeLogin(intent);
    }

    private void openBilling(final Intent intent, DialogInterface dialog, int which) {
        try {
            // Passing true skips the phone-binding prompt on this path. Billing is forwarded only
            // after finishLogin has already asked the activity to finish.
            finishLogin(intent, true);
            BillingActivity.forward(activity);
        } catch (Exception e) {
            L.e(e);
        }
    }

    public final void showServiceAlert(final Intent intent) {
        L.p();
        ServiceAlertMessage serviceAlertMessage = SystemConfig.getInstance().getServiceAlertMessage();
        if (serviceAlertMessage != null) {
            InAppAlertMessage message = serviceAlertMessage.getInAppAlertMessage();
            // A stored id equal to the message's id means this alert was already answered, so it
            // is not shown again and login completes.
            Integer alertMsgId = preferences.getAlertMsgId();

            if (message != null) {
                if (!alertMsgId.equals(message.getMessageId())) {
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.mymusic_alert_dialog_title)
                            .setMessage(message.getMessage())
                            .setPositiveButton(message.getBtnDesc(), (dialog, which) -> openAlertLink(message, intent, dialog, which))
                            .setNegativeButton(R.string.ignore, (dialog, which) -> dismissAlertAndContinue(message, intent, dialog, which)
                            ).show();
                } else {
                    completeLogin(intent);
                }
            } else {
                completeLogin(intent);
            }
        } else {
            completeLogin(intent);
        }
    }


    private void openAlertLink(final InAppAlertMessage alertMessage, final Intent intent, DialogInterface dialog, int which) {
        try {
            // The id is stored before the link opens, so the alert will not reappear even if
            // opening the URL fails.
            preferences.setAlertMsgId(alertMessage.getMessageId());
            String url = alertMessage.getUrl();
            Intent intent2Ad = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // This activity does not complete login on return from the link; it waits for the web
            // listener registered below to be called.
            activity.startActivityForResult(intent2Ad, 1001);
            dialog.dismiss();
            LoginActivity.Companion.setWebListener(() -> onWebListenerCallback(intent));
        } catch (Exception e) {
            L.e(e);
            dialog.dismiss();
            // Any failure here, such as no activity able to handle the URL, still dismisses the
            // dialog and completes login.
            completeLogin(intent);
        }
    }

    private void onWebListenerCallback(Intent intent) {
        completeLogin(intent);
    }

    private void dismissAlertAndContinue(final InAppAlertMessage alertMessage, final Intent intent, DialogInterface dialog, int which) {
        try {
            preferences.setAlertMsgId(alertMessage.getMessageId());
            dialog.dismiss();
        } catch (Exception e) {
            L.e(e);
        }
        completeLogin(intent);
    }

    /**
     * 完成登入流程
     */
    public final void completeLogin(Intent intent) {
        finishLogin(intent, false);
    }

    /**
     * skipCellPhone suppresses the phone-binding prompt. When LoginHelp asks for a cleared task,
     * setClass changes the passed intent itself to target MainActivity while keeping its extras.
     * The listener is cleared from LoginHelp after its call, so one registration fires at most
     * once.
     */
    public final void finishLogin(Intent intent, boolean skipCellPhone) {
        L.p();

        if (LoginHelp.getInstance().isClearTask()) {
            intent.setClass(activity, MainActivity.class);
            activity.startActivity(intent);
        }

        if (!skipCellPhone) {
            showBindCellPhoneIfNeeded(activity);
        }
        if (onCompleteListener != null) {
            onCompleteListener.onComplete(user);
            LoginHelp.getInstance().setOnCompleteListener(null);
        } else {
            L.d(TAG, "mOnCompleteListener is null");
        }

        if (finishOnComplete) {
            activity.finishAfterTransition();
        }
    }

    public final void showBindCellPhoneIfNeeded(final Activity activity) {
        L.p();
        User user = UserManager.getUser();
        // The prompt shows only for users with no bound number and a non-empty status other than
        // SPECIAL, PAYING or EXPERIENCE. The user from UserManager must be non-null here, unlike
        // in checkPayAlert.
        if (TextUtils.isEmpty(user.authMsisdn) && !TextUtils.isEmpty(user.accountStatus) && !user.accountStatus.equals("SPECIAL")
                && !user.accountStatus.equals("PAYING") && !user.accountStatus.equals("EXPERIENCE")) {

            // The bind screen is started from BlurBehind's callback, not directly.
            BlurBehind.getInstance().execute(activity, () -> startBindCellPhone(activity));
        }
    }

    public static void startBindCellPhone(final Activity activity) {
        try {
            // An IllegalArgumentException from this start is only logged as a warning, so the
            // caller continues without the bind screen.
            activity.startActivity(new Intent(activity, ExpiredUserBindCellPhoneActivity.class),
                    ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
        } catch (IllegalArgumentException ex) {
            L.w(ex);
        }
    }
}
