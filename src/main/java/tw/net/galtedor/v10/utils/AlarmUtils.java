package tw.net.galtedor.v10.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import tw.net.galtedor.core.utils.L;

/**
 * Schedules a broadcast intent with AlarmManager. The request code tells alarms apart: adding an
 * alarm again with the same code and intent replaces it, and cancelling needs that code and an
 * intent for the same receiver and action.
 */
public class AlarmUtils {

    public static final String TAG = AlarmUtils.class.getSimpleName();

    /**
     * Fires at a time of SystemClock.elapsedRealtime(), so changing the clock does not move it.
     */
    public static void addAlarm(Context context, Intent intent, int requestCode, long triggerAtElapsedRealtime) {
        L.d(TAG, "requestCode = " + requestCode + ", trigger at " + triggerAtElapsedRealtime);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtElapsedRealtime,
                getPendingIntent(context, intent, requestCode));
    }

    /**
     * Fires at the wall-clock time of the calendar.
     */
    public static void addAlarm(Context context, Intent intent, int requestCode, Calendar calendar) {
        L.d(TAG, "requestCode = " + requestCode + ", trigger at " + calendar.getTime());
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                getPendingIntent(context, intent, requestCode));
    }

    public static void cancelAlarm(Context context, Intent intent, int requestCode) {
        L.d(TAG, "requestCode = " + requestCode);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = getPendingIntent(context, intent, requestCode);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    /**
     * FLAG_UPDATE_CURRENT keeps the newest extras, such as the remaining time of the next refresh.
     */
    private static PendingIntent getPendingIntent(Context context, Intent intent, int requestCode) {
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
