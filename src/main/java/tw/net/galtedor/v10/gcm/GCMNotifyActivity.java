/*
 * Shows a push message as a dialog and, when the user confirms, opens MainActivity with the
 * message's extras. newIntent builds the intent that launches this activity. onCreate and
 * onNewIntent both pass the received intent to showDialog, which stores it in pendingIntent for
 * the positive button to forward. Either button finishes the activity.
 */
package tw.net.galtedor.v10.gcm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garlavio.ezpeerplus.v4.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.activity.MainActivity;

/**
 *
 * GCMNotifyActivity
 *
 * 接收來自GCM的訊息
 *
 */
public class GCMNotifyActivity extends AppCompatActivity {

    public AlertDialog dialog;
    public Intent pendingIntent;

    /**
     * Copies every extra of the given intent. FLAG_ACTIVITY_NEW_TASK lets the activity be started
     * from a context that is not an activity.
     */
    public static Intent newIntent(Context context, Intent extras){
        Intent intent = new Intent(context, GCMNotifyActivity.class);
        intent.putExtras(extras);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * A null intent leaves the current dialog untouched. One dialog instance is reused: a later
     * message dismisses it and replaces its text and buttons, and pendingIntent is set to that
     * latest intent.
     */
    public final void showDialog(Intent intent) {
        L.p();
        if (intent == null) {
            return;
        }
        pendingIntent = intent;
        String message = intent.getStringExtra("payload");

        if(dialog==null) {
            dialog = new AlertDialog.Builder(this).create();
        } else {
            dialog.dismiss();
        }
        dialog.setTitle(R.string.pns_desktop_alert_title);
        dialog.setMessage(message);

        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.pns_desktop_alert_ok), positiveListener);
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.pns_desktop_alert_cancel), negativeListener);
        // Back presses and outside taps can't dismiss it, so the dialog closes only through its
        // two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.p();
        showDialog(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        L.p();
        showDialog(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        L.p();
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", getClass().getSimpleName());
    }

    public DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent launch = new Intent(GCMNotifyActivity.this, MainActivity.class);
            // Forwards the extras of the most recently shown intent, including payload, to
            // MainActivity.
            launch.putExtras(pendingIntent);
            startActivity(launch);

            finish();
        }
    };

    public DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    };
}
