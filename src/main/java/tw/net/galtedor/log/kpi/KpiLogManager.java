/*
 * Builds KPI performance and failure records and hands each one to KpiLogService on a background
 * thread. Each public save method picks a monitor type, status code and business code for its
 * event and calls logKpiAsync, which starts a new thread running logKpi. Failure methods pass
 * monitor type 1 and over-time methods pass 2. logKpi gathers network type, app version, local IP,
 * DNS and carrier name, replaces the dev error code with "00" when no network is available, labels
 * an empty account "offline" and starts KpiLogService. The instance is reached through
 * getInstance.
 */
package tw.net.galtedor.log.kpi;

import android.content.Context;
import android.text.TextUtils;

import com.garlavio.commondata.SystemConfig;

import tw.net.galtedor.core.network.NetworkUtil;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.persistence.entity.KpiLog;
import tw.net.galtedor.v10.login.UserManager;
import tw.net.galtedor.v10.login.define.User;

/**
 * 效能監控指標
 */
public class KpiLogManager {

    public static final String TAG = KpiLogManager.class.getSimpleName();

    /**
     * The nested holder class creates the instance on the first getInstance call, and the JVM's
     * class initialisation makes that creation thread-safe.
     */
    public static final class SingletonHolder {
        public static final KpiLogManager INSTANCE = new KpiLogManager();
    }

    public static KpiLogManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    //region public
    public void saveGetSongFailLog(Context context, int httpStatusCode, int businessCode, String sourceId, String errorDevCode, String detail, String from) {
        // This overload sends detail in the errorMsg slot and leaves the detail slot empty; the
        // eight-argument overload keeps the two separate.
        logKpiAsync(context, UserManager.getUser().username, 1, httpStatusCode, businessCode, sourceId, errorDevCode, detail, "", from);
    }

    public void saveGetSongFailLog(Context context, int httpStatusCode, int businessCode, String sourceId, String errorDevCode, String errorMsg, String detail, String from) {
        logKpiAsync(context, UserManager.getUser().username, 1, httpStatusCode, businessCode, sourceId, errorDevCode, errorMsg, detail, from);
    }

    public void saveMusicGetOnceOverTime(Context context, String sourceId, double costTime, String from, Boolean isUnusuallySlow, int errorCode) {
        // When isUnusuallySlow is true, business code 31 is used whatever errorCode is. Otherwise
        // errorCode 1, 4 and 16 map to 32, 33 and 34, and any other value logs nothing. The
        // message text is costTime divided by 1000, so 2500 becomes "2.5".
        if (isUnusuallySlow) {
            logKpiAsync(context, UserManager.getUser().username, 2, 1, 31, sourceId, KpiConstants.HTTP_CODE_DEFAULT_SUCCESS, Double.toString(costTime / 1000d), "", from);
        } else {
            switch (errorCode) {
                case 1:
                    logKpiAsync(context, UserManager.getUser().username, 2, 1, 32, sourceId, KpiConstants.HTTP_CODE_DEFAULT_SUCCESS, Double.toString(costTime / 1000d), "", from);
                    break;
                case 4:
                    logKpiAsync(context, UserManager.getUser().username, 2, 1, 33, sourceId, KpiConstants.HTTP_CODE_DEFAULT_SUCCESS, Double.toString(costTime / 1000d), "", from);
                    break;
                case 16:
                    logKpiAsync(context, UserManager.getUser().username, 2, 1, 34, sourceId, KpiConstants.HTTP_CODE_DEFAULT_SUCCESS, Double.toString(costTime / 1000d), "", from);
                    break;
            }
        }
    }

    public void saveGetOnceFailLog(Context context, int httpStatusCode, String sourceId, String devErrorCode, String errorMsg, String errCKM, String from, Boolean isMobile, int serviceType) {
        // Same code mapping as the over-time method: isMobile gives 31, and serviceType 1, 4 and
        // 16 give 32, 33 and 34. Any other serviceType records nothing.
        if (isMobile) {
            logKpiAsync(context, UserManager.getUser().username, 1, httpStatusCode, 31, sourceId, devErrorCode, errorMsg, errCKM, from);
        } else {
            switch (serviceType) {
                case 1:
                    logKpiAsync(context, UserManager.getUser().username, 1, httpStatusCode, 32, sourceId, devErrorCode, errorMsg, errCKM, from);
                    break;
                case 4:
                    logKpiAsync(context, UserManager.getUser().username, 1, httpStatusCode, 33, sourceId, devErrorCode, errorMsg, errCKM, from);
                    break;
                case 16:
                    logKpiAsync(context, UserManager.getUser().username, 1, httpStatusCode, 34, sourceId, devErrorCode, errorMsg, errCKM, from);
                    break;
            }
        }
    }

    public void savePodcastGetOnceOverTime(Context context, int httpStatusCode, String sourceId, String fileType, double costTime, String from) {
        // fileType "2" gives 301, "1" gives 302, and anything else, including null, gives 300. The
        // literal-first equals calls do not throw on null.
        if ("2".equals(fileType)) {
            logKpiAsync(context, UserManager.getUser().username, 2, httpStatusCode, 301, sourceId, KpiConstants.HTTP_CODE_DEFAULT_SUCCESS, Double.toString(costTime / 1000d), "", from);
        } else if ("1".equals(fileType)) {
            logKpiAsync(context, UserManager.getUser().username, 2, httpStatusCode, 302, sourceId, KpiConstants.HTTP_CODE_DEFAULT_SUCCESS, Double.toString(costTime / 1000d), "", from);
        } else {
            logKpiAsync(context, UserManager.getUser().username, 2, httpStatusCode, 300, sourceId, KpiConstants.HTTP_CODE_DEFAULT_SUCCESS, Double.toString(costTime / 1000d), "", from);
        }
    }

    /**
     * Over-time uses monitor type 2 and failure uses 1 with the same business code 101, so the two
     * records for one episode request can be told apart.
     */
    public void saveGetPodcastEpisodeOverTime(Context context, int httpStatusCode, String sourceId, double costTime, String from) {
        logKpiAsync(context, UserManager.getUser().username, 2, httpStatusCode, 101, sourceId, KpiConstants.HTTP_CODE_DEFAULT_SUCCESS, Double.toString(costTime / 1000d), "", from);
    }

    /**
     * Uses the same fileType-to-code mapping as savePodcastGetOnceOverTime, but with monitor type
     * 1 and the caller's dev error code.
     */
    public void savePodcastGetOnceFail(Context context, int httpStatusCode, String sourceId, String fileType, String devErrorCode, String errCKM, String detail, String from) {
        int businessCode;
        if ("2".equals(fileType)) {
            businessCode = 301;
        } else if ("1".equals(fileType)) {
            businessCode = 302;
        } else {
            businessCode = 300;
        }
        logKpiAsync(context, UserManager.getUser().username, 1, httpStatusCode, businessCode, sourceId, devErrorCode, errCKM, detail, from);
    }

    public void savePodcastDownloadOverTime(Context context, int httpStatusCode, String sourceId, double costTime, String from) {
        logKpiAsync(context, UserManager.getUser().username, 2, httpStatusCode, 201, sourceId, KpiConstants.HTTP_CODE_DEFAULT_SUCCESS, Double.toString(costTime / 1000d), "", from);
    }

    public void savePodcastDownloadFail(Context context, int httpStatusCode, String sourceId, String devErrorCode, String errCKM, String detail, String from) {
        logKpiAsync(context, UserManager.getUser().username, 1, httpStatusCode, 201, sourceId, devErrorCode, errCKM, detail, from);
    }

    public void saveGetPodcastEpisodeFail(Context context, int httpStatusCode, String sourceId, String devErrorCode, String errCKM, String detail, String from) {
        logKpiAsync(context, UserManager.getUser().username, 1, httpStatusCode, 101, sourceId, devErrorCode, errCKM, detail, from);
    }

    public void saveLoginLog(Context context, User user, Boolean isSuccess, int errorCode, String errCKM, String from) {
        String account;
        int businessCode;
        // loginType 0 gives 4, 1 and 4 give 5, 2 gives 6 and 3 gives 7. Any other type leaves 0,
        // and nothing is logged.
        switch (user.loginType) {
            case 0:
                businessCode = 4;
                break;
            case 1:
            case 4:
                businessCode = 5;
                break;
            case 2:
                businessCode = 6;
                break;
            case 3:
                businessCode = 7;
                break;
            default:
                businessCode = 0;
                L.w("unknown login type");
                break;
        }
        if (businessCode != 0) {
            // The username is preferred; otherwise the login info's account is used, and it is
            // null if both are missing.
            if (user.username != null) {
                account = user.username;
            } else {
                account = (user.getLoginInfo() != null) ? user.getLoginInfo().getAccount() : null;
            }
            String checkLoginDevError;
            // Success is "01". A failure sends its errorCode as text, for example 12 becomes "12",
            // except -1, which becomes "99".
            if (isSuccess) {
                checkLoginDevError = "01";
            } else {
                if (errorCode != -1) {
                    checkLoginDevError = String.valueOf(errorCode);
                } else {
                    checkLoginDevError = "99";
                }
            }
            // The auth value is sent as text in the errorMsg slot.
            String mssisdnCheck = String.valueOf(user.auth);
            // The current user's name fills the account slot, while the account worked out above
            // goes into the sourceID slot.
            logKpiAsync(context, UserManager.getUser().username, 3, 0, businessCode, account, checkLoginDevError, mssisdnCheck, errCKM, from);
        }
    }

    public void saveSearchWaitingTimeLog(Context context, String query, double costTime, String from) {
        logKpiAsync(context, UserManager.getUser().username, 6, 0, 8, query, KpiConstants.HTTP_CODE_DEFAULT_SUCCESS, Double.toString(costTime / 1000d), "", from);
    }

    public void saveGetSongWaitingTimeLog(Context context, int businessCode, String sourceId, double costTime, String from) {
        logKpiAsync(context, UserManager.getUser().username, 2, 1, businessCode, sourceId, KpiConstants.HTTP_CODE_DEFAULT_SUCCESS, Double.toString(costTime / 1000d), "", from);
    }

    public void saveQueryByIPAndCheckMsisdnLog(Context context, String account, String action, String checkDevErrorCode, String checkMsg, String detail, String from) {
        // The IP query methods take the account from the caller rather than from UserManager. All
        // three use business code 51. They differ in monitor type (32 or 31) and status code (61,
        // 62 or 0).
        logKpiAsync(context, account, 32, 61, 51, action, checkDevErrorCode, checkMsg, detail, from);
    }

    public void saveQueryByIPLog(Context context, String account, String action, String devErrorCode, String errCKM, String detail, String from) {
        logKpiAsync(context, account, 31, 0, 51, action, devErrorCode, errCKM, detail, from);
    }

    public void reverseIPRateAutomaticKpiLogReport(Context context, String account, String action, String devErrorCode, String errCKM, String detail, String from) {
        logKpiAsync(context, account, 32, 62, 51, action, devErrorCode, errCKM, detail, from);
    }

    public void saveLogWithMode(Context context, int mode, int statusCode, int businessCode, String sourceId, String devErrorCode, String errCKM, String detail, String from) {
        logKpiAsync(context, UserManager.getUser().username, mode, statusCode, businessCode, sourceId, devErrorCode, errCKM, detail, from);
    }

    /**
     * Any serviceType outside 5 to 8, including 0 and negative values, returns true.
     */
    public boolean checkSongDownloadAuth(int serviceType) {
        // false for service types 5 to 8
        return !(5 == serviceType || 6 == serviceType || 7 == serviceType || 8 == serviceType);
    }

    //endregion public

    public final void logKpiAsync(Context context, String account, int monitorType, int httpStatusCode, int businessCode, String sourceID, String errorDevCode, String errorMsg, String detail, String from) {
        // Each call starts its own unpooled thread, so a burst of events creates one thread per
        // record. errorDevCode moves to the second argument of logKpi.
        new Thread(() -> logKpi(context, errorDevCode, account, monitorType, httpStatusCode, businessCode, sourceID, errorMsg, detail, from)).start();
    }

    /**
     * Being static, logKpi can also be called directly to log on the caller's thread.
     */
    public static void logKpi(Context context, String errorDevCode, String account, int monitorType, int httpStatusCode, int businessCode, String sourceID, String errorMsg, String detail, String from) {
        try {
            NetworkUtil networkUtil = NetworkUtil.INSTANCE;
            String networkType = networkUtil.getNetworkType(context);
            String appVersion = SystemConfig.getInstance().getSoftwareVersion();
            String ccip = networkUtil.getLocalIpAddress();
            String dns = networkUtil.getDNS(context);
            String carrierName = networkUtil.getNetworkOperatorName(context);
            // Without a network, the caller's code is overwritten whatever it was; for example, a
            // successful login's "01" is recorded as "00".
            if (!networkUtil.isNetworkAvailable(context)) errorDevCode = "00";

            KpiLog object;
            // A null or empty account is recorded under the label "offline".
            if (TextUtils.isEmpty(account)) {
                object = new KpiLog("offline", System.currentTimeMillis(), null, networkType,
                        monitorType, httpStatusCode, businessCode, sourceID, errorDevCode, errorMsg,
                        detail, appVersion, ccip, dns, null, carrierName, null);
            } else {
                object = new KpiLog(account, System.currentTimeMillis(), null, networkType,
                        monitorType, httpStatusCode, businessCode, sourceID, errorDevCode, errorMsg,
                        detail, appVersion, ccip, dns, null, carrierName, null);
            }

            L.i(TAG, "KpiLog = " + object + " from class : " + from);
            KpiLogService.start(context, object);
        } catch (Exception e) {
            L.e(e);
        }
    }
}
