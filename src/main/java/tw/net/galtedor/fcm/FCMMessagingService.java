/*
 * Handles Firebase push messages and token refreshes. onMessageReceived reads the data map and
 * drops the message if "st" is not an integer. It then derives a notification id and skips the
 * message when that id matches the last one stored in shared preferences. A message with a payload
 * is copied into an Intent, which either opens GCMNotifyActivity directly or is posted through
 * PushNotificationHelper. onNewToken registers the refreshed token with the current user's name
 * through FcmRepositoryImpl.
 */
package tw.net.galtedor.fcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.api.manager.ApiServiceManager;
import tw.net.galtedor.v10.gcm.GCMNotifyActivity;
import tw.net.galtedor.v10.login.UserManager;

public class FCMMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        L.i("Received message");
        Map<String, String> dataMap = remoteMessage.getData();
        L.i("dataMap : " + dataMap.toString());
        String payload = dataMap.get(FCMDefine.KEY_PAYLOAD);
        String taskId = dataMap.get(FCMDefine.KEY_TASK_ID);
        String content = dataMap.get("content");
        String pic = dataMap.get("pic");
        String title = dataMap.get("title");
        int alertType;
        try {
            // Integer.parseInt throws NumberFormatException on null as well, so a message with no
            // "st" entry is logged and dropped here.
            alertType = Integer.parseInt(dataMap.get("st"));
        } catch (NumberFormatException e) {
            L.w("KEY_STYPE = " + dataMap.get("st"));
            L.e(e);
            return;
        }
        L.i("payload = " + payload + " , taskId = " + taskId + " , alertType = " + alertType + " , content = " + content + " , pic = " + pic + " , title = " + title);

        // A Map hash code depends only on its entries, so two messages with the same keys and
        // values get the same id whatever their order.
        int dataMapNotifyId = dataMap.hashCode();
        L.d("dataMap notifyId = " + dataMapNotifyId);
        int notifyId = dataMapNotifyId;

        //payload有資料以payload的hashcode作為notifyId
        if (!TextUtils.isEmpty(payload)) {
            // A non-empty payload overrides the map-based id, so repeats of the same payload are
            // caught even if other fields differ.
            int payloadNotifyId = payload.hashCode();
            notifyId = payloadNotifyId;
        }
        L.d("payload notifyId = " + notifyId);

        //檢查notifyId重複，不重複才會進行pushNotification
        SharedPreferences sp = getSharedPreferences("GARLAVIO_CURRENCY", Context.MODE_PRIVATE);
        // Only the most recent id is kept. For messages A, A the second is dropped, but for A, B,
        // A the third is shown again. The default 0 means the first message is accepted unless its
        // id is 0.
        int _notifyId = sp.getInt("notify_id", 0);
        if (_notifyId == notifyId) {
            L.i("notifyId 重覆");
            return;
        } else {
            sp.edit().putInt("notify_id", notifyId).apply();
        }

        //如果payload有資料就進行push並將data傳至下一個頁面
        if (!TextUtils.isEmpty(payload)) {
            Intent intent = new Intent();

            for (Map.Entry<String, String> e : dataMap.entrySet()) {
                // Every entry, including payload and st, is forwarded as a string extra for the
                // next screen.
                intent.putExtra(e.getKey(), e.getValue());
                L.d(e.getKey() + " : " + e.getValue());
            }

            if (alertType == 3) {
                // alertType = 3
                Intent GCMNotifyIntent = GCMNotifyActivity.newIntent(this, intent);
                startActivity(GCMNotifyIntent);
            } else {
                // The rich notification needs a non-empty pic and non-null title and content;
                // otherwise only the payload text is used.
                if (!TextUtils.isEmpty(pic) && title != null && content != null) {
                    PushNotificationHelper.notify(this, notifyId, title, payload, content, pic, intent);
                } else {
                    PushNotificationHelper.notify(this, notifyId, payload, intent);
                }
            }
        }
    }

    @Override
    public void onNewToken(@NotNull String token) {
        super.onNewToken(token);
        L.d("new token = " + token);
        // The token is registered against whichever user UserManager currently holds.
        String account = UserManager.getUser().username;
        FcmRepositoryImpl repository = new FcmRepositoryImpl(ApiServiceManager.Companion.getXmlService());
        repository.registerToken(token, account);
    }
}
