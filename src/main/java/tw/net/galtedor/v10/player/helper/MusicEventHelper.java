/*
 * Turns numeric auth and song-check event codes into dialogs on the given activity. showEvent
 * picks the dialog by code. For the high-quality re-download event, it wires the two dialog
 * buttons to the CheckSongAuthManager singleton: confirm calls reDownloadHighQualitySongs and
 * cancel calls clearHighQualitySongs.
 */
package tw.net.galtedor.v10.player.helper;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.garlavio.ezpeerplus.v4.R;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.auth.CheckSongAuthManager;
import tw.net.galtedor.v10.login.LoginHelp;
import tw.net.galtedor.v10.utils.DialogUtil;

public class MusicEventHelper {
    public static final String TAG = MusicEventHelper.class.getSimpleName();

    /**
     * 檢查完成
     */
    public static final int EVENT_CHECK_SONG_AUTH_ALL_FINISH = 700;
    /**
     * 重新下載高品質歌曲，顯示重新下載的dialog
     */
    public static final int EVENT_RE_DOWNLOAD_HIGH_QUALITY_SONG = 701;

    public AppCompatActivity activity;

    public MusicEventHelper(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Codes 4 and 11 show the same prompt, code 3 shows a different re-login prompt, and code 10
     * shows a plain alert. Any other code, including EVENT_CHECK_SONG_AUTH_ALL_FINISH, only logs.
     * The message argument is not read.
     */
    public void showEvent(int type, String message) {
        L.i(TAG, "auth = " + type);
        switch (type) {
            case 3:
                L.i("AUTH_TYPE_FORCED_LOGOUT");
                LoginHelp.kickBefore(activity, R.string.reLogin, R.string.confirm_use, R.string.cancel);
                break;
            case 4:
                L.i("AUTH_TYPE_LOGIN_EXPIRED");
                LoginHelp.kickBefore(activity, R.string.accountAutomaticLoginToast, R.string.confirm, R.string.later);
                break;
            case 11:
                L.i("AUTH_STATUS_CONNECT_SERVER_FAILED");
                LoginHelp.kickBefore(activity, R.string.accountAutomaticLoginToast, R.string.confirm, R.string.later);
                break;
            case 10:
                DialogUtil.showAlertDialog(activity, R.string.timeZoneError);
                break;
            case EVENT_RE_DOWNLOAD_HIGH_QUALITY_SONG:
                // The singleton is fetched once before the dialog opens, and both button lambdas
                // capture that same instance.
                CheckSongAuthManager instance = CheckSongAuthManager.getInstance();
                DialogUtil.showAlertDialog(activity, com.zyyoona7.wheel.R.string.app_name, R.string.checkQualityRedownload,
                                           R.string.confirm,
                                           (dialog, which) -> confirmRedownload(instance, dialog, which),
                                           R.string.cancel,
                                           (dialog, which) -> clearHighQualityOnCancel(instance, dialog, which));
                break;
        }
    }

    /**
     * Passes the application context rather than the activity, which may be gone by the time the
     * re-download runs.
     */
    private void confirmRedownload(CheckSongAuthManager instance, DialogInterface dialog, int which) {
        instance.reDownloadHighQualitySongs(activity.getApplicationContext());
    }

    /**
     * Static because it touches no helper state; dialog and which are ignored.
     */
    public static void clearHighQualityOnCancel(CheckSongAuthManager instance, DialogInterface dialog, int which) {
        instance.clearHighQualitySongs();
    }

}
