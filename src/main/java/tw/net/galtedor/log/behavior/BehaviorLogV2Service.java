/*
 * Queues user behavior events and uploads them in batches through a job intent service. Both start
 * overloads wrap an event in a BehaviorLog parcel and enqueue it under job id 1003. onHandleWork
 * stores the event through BehaviorLogManager. When the login type is not 5 and a network is
 * available, it then reads a batch with query(15), converts it to JSON and sends it with
 * BehaviorLogV2Api. Stored logs are deleted only after a successful send, so failed uploads wait
 * for a later job.
 */
package tw.net.galtedor.log.behavior;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.FixedJobIntentService;
import androidx.core.app.JobIntentService;

import java.util.List;

import org.json.JSONObject;

import tw.net.galtedor.core.network.NetworkUtil;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.persistence.entity.BehaviorLog;
import tw.net.galtedor.v10.api.BehaviorLogV2Api;
import tw.net.galtedor.v10.login.UserManager;

public class BehaviorLogV2Service extends FixedJobIntentService {

    public static final String TAG = BehaviorLogV2Service.class.getSimpleName();

    public static void start(Context context, String account, String eventCode, String eventDate) {
        L.p();
        // Only events with a non-empty account are queued; any other event is logged and
        // discarded.
        if (!TextUtils.isEmpty(account)) {
            Bundle bundle = new Bundle();
            // This overload leaves sourceId and detail null in the log.
            bundle.putParcelable("BEHAVIOR_LOG", new BehaviorLog(account, eventCode, null, eventDate, null));
            Intent intent = new Intent();
            intent.putExtras(bundle);
            // Both overloads use job id 1003, so all of their work runs through one queue for this
            // service.
            JobIntentService.enqueueWork(context, BehaviorLogV2Service.class, 1003, intent);
        } else {
            L.w("behavior code can't be null");
        }
    }

    public static void start(Context context, String account, String eventCode, String sourceId, String eventDate, String detail) {
        L.p();
        if (!TextUtils.isEmpty(account)) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("BEHAVIOR_LOG", new BehaviorLog(account, eventCode, sourceId, eventDate, detail));
            Intent intent = new Intent();
            intent.putExtras(bundle);
            JobIntentService.enqueueWork(context, BehaviorLogV2Service.class, 1003, intent);
        } else {
            L.w("behavior code can't be null");
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        L.p();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.p();
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        try {
            L.p();
            Bundle bundle = intent.getExtras();
            // With no extras, nothing is stored or sent.
            if (bundle != null) {
                BehaviorLog behaviorLog = bundle.getParcelable("BEHAVIOR_LOG");
                BehaviorLogManager manager = BehaviorLogManager.getInstance(this);
                if (behaviorLog != null) {
                    L.d(TAG, behaviorLog.toString());
                    // The event is stored before the network check, so it is kept locally even
                    // when the upload below is skipped.
                    manager.insert(behaviorLog);
                }

                // login type 5 counts as offline
                if (UserManager.getUser().loginType != 5 && NetworkUtil.INSTANCE.isNetworkAvailable(this)) {

                    List<BehaviorLog> data = manager.query(15);
                    if (data.size() > 0) {
                        JSONObject jsonObj = manager.convertToJsonObject(data);
                        if (jsonObj != null) {
                            L.d(TAG, "data = " + jsonObj);
                            BehaviorLogV2Api api = new BehaviorLogV2Api(this);
                            // Only the rows that were sent are deleted, and only when sendLog
                            // returns true; otherwise they stay stored for a later job to retry.
                            boolean isSuccess = api.sendLog(jsonObj);
                            if (isSuccess) {
                                manager.delete(data);
                            }
                        }
                    } else {
                        L.i(TAG, "no data need to send, quit");
                    }
                } else {
                    L.i(TAG, "offline or Network is unavailable, quit");
                }
            }
        } catch (Exception e) {
            L.e(e);
        }
    }
}
