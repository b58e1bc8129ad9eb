/*
 * Throttles tracking requests and sends at most one at a time, through one shared tracker
 * instance. init stores the app id and a weak context, and must run before reportTrackLog, which
 * otherwise logs and returns. reportTrackLog checks the in-progress flag and compares the last
 * success time plus the stored cycle length with the clock, then starts a SendTrackLogTask. The
 * task fetches the advertising ID and sends the request off the main thread, and records the time
 * only on HTTP 200. Its onPostExecute clears the flag and saves a new cycle length when the
 * response JSON has an interval.
 */
package com.ixvinix.pt.adp.idgraph;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ixvinix.pt.adp.idgraph.utils.TrackingUtils;
import com.ixvinix.pt.log.Logger2;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends tracking logs, at most once per tracking cycle.
 *
 */
public class IDGraphTracker {
	
	public String appId;

	/**
	 * Held weakly so the tracker does not keep an activity alive; once the context is collected,
	 * reportTrackLog returns early until init runs again.
	 */
	public WeakReference<Context> contextRef = null;
	
	private static final String LOG_TAG = "_Tracker";
	
	/**
	 * Set before a task starts and cleared in its onPostExecute, so reportTrackLog calls that
	 * overlap a request are dropped, not queued.
	 */
	private boolean sendInProgress = false;
	
	public static IDGraphTracker instance;
	
	public static IDGraphTracker getInstance(){
        if (null == instance){
        	Logger2.logDebug(LOG_TAG, "C:Status1(instance == null)");
        	instance =  new IDGraphTracker();
        } else {
        	Logger2.logDebug(LOG_TAG, "C:Status2(instance != null)");
	    }
        return instance;  
	}
	
	/**
	 * Initialize the tracker and keep the context in WeakReference<Context>.
	 *
	 * @param context      Android context
	 * @param applicationId advertising platform's application id for tracking
	 * @param debugMode    display extra tracking information on Toasts
	 */
	public void init(Context context, String applicationId, boolean debugMode) {
		Logger2.logDebug(LOG_TAG, "init invoked!!");
		this.contextRef = new WeakReference<Context>(context);
		this.appId = applicationId;
		TrackingUtils.debugMode = debugMode;
	}
	
	public void reportTrackLog() {
		this.reportTrackLog(null);
	}
	
	public void reportTrackLog(List<String> paramList) {
		if (contextRef == null || contextRef.get() == null) {
			Logger2.logError(LOG_TAG, "getContext from reference return null(0)");
			return;
		}
		
		Context context = contextRef.get();
		
		if (context == null || appId == null) {
			Logger2.logError(LOG_TAG, "getContext from reference return null(1)");
			return;
		}
		
		if (appId == null || "".equals(appId)) {
			Logger2.logError(LOG_TAG, "Please input the valid applicationId for tracking.");
			return;
		}
		
		if (sendInProgress) {
			Logger2.logDebug(LOG_TAG, " tracking log is already being sent !!");
			return;
		}
		
		// Both values default to 0 in preferences, so on first use the throttle below is skipped
		// and a request goes out at once.
		long lastTime = TrackingUtils.getLastTriggerTime(contextRef.get());
		
		long cycleTime = TrackingUtils.getTrackingCycleTime(contextRef.get());
		
		long currentTimeMillis = System.currentTimeMillis();
		Logger2.logDebug(LOG_TAG, "lastTime " + lastTime);
		Logger2.logDebug(LOG_TAG, "currentTimeMillis " + currentTimeMillis);
		Logger2.logDebug(LOG_TAG, "cycleTime " + cycleTime);
		// Example: last 1,000,000, cycle 600,000, now 1,300,000 gives 1,600,000 > 1,300,000, so it
		// returns and the toast reports 300 seconds.
		if (lastTime != 0 && (lastTime + cycleTime) > currentTimeMillis) {
			Logger2.logDebug(LOG_TAG, " still need to wait to send tracking log !!");
			if (TrackingUtils.debugMode) {
				TrackingUtils.showToast(contextRef.get(), "You need to wait " + String.valueOf(((lastTime + cycleTime) - currentTimeMillis)/1000) + " seconds");
			}
			return;
		}
		
		sendInProgress = true;
		new SendTrackLogTask(context).execute(paramList);
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Implementation
	///////////////////////////////////////////////////////////////////////////
	public class SendTrackLogTask extends AsyncTask<List<String>, Void, Boolean> {

		/**
		 * A context collected during the request makes doInBackground fail and onPostExecute skip
		 * the toast and the interval update.
		 */
		public WeakReference<Context> contextRef = null;
		
		public String responseMessage = null;

		public SendTrackLogTask(Context context) {
			this.contextRef = new WeakReference<Context>(context);
		}

		@Override
		public Boolean doInBackground(List<String>... params) {
			if (contextRef == null || contextRef.get() == null) {
				return false;
			}
			
			// This lookup blocks, so it runs here, not in reportTrackLog; a null or empty ID ends
			// the task as failed.
			AdvertisingIdClient.Info advertisingInfo = TrackingUtils.getAdvertisingInfo(contextRef.get());

			if (advertisingInfo == null || advertisingInfo.getId() == null || "".equals(advertisingInfo.getId())) {
				return false;
			}

			String deviceId = advertisingInfo.getId();
			boolean limitAdTracking = advertisingInfo.isLimitAdTrackingEnabled();
			
			try {
				Map<String, Object> resMap
						= TrackingUtils.sendTrackingRequest(contextRef.get(), appId, params[0], deviceId, limitAdTracking);

				int returnCode = (Integer) resMap.get("return_code");
				this.responseMessage = (String) resMap.get("return_message");

				// Only a 200 records the trigger time, so after any other code or an exception the
				// next call is not throttled.
				if (returnCode != 200) { // if error occur
					return false;
				} else {
					TrackingUtils.setLastTriggerTime(contextRef.get(), System.currentTimeMillis());
				}

			} catch (Exception e) {
				Logger2.logErrorWithException(LOG_TAG, e.getMessage(), e);

				return false;
			}

			return true;
		}

		@Override
		public void onPostExecute(Boolean result) {
			// Cleared before any early return, so a lost context never leaves later reports
			// blocked.
			sendInProgress = false;
			if (contextRef == null || contextRef.get() == null) {
				return;
			}
			
			if (TrackingUtils.debugMode) {
				TrackingUtils.showToast(contextRef.get(), "Tracking " + (result ? "Successful" : "Failed"));
			}
			
			if (result) { // success

				if (contextRef.get() != null && this.responseMessage != null) {
					try {
						JSONObject object = new JSONObject(this.responseMessage);

						if (object.has("interval")) {
							// The interval is in minutes; e.g. 30 becomes 1,800,000 ms, which the
							// next throttle check adds to the last trigger time.
							long trackingCycleTime = (object.getLong("interval")) * 60 * 1000;

							TrackingUtils.setTrackingCycleTime(contextRef.get(), trackingCycleTime);
						} else {
                            Logger2.logDebug(LOG_TAG, "returnMessage does not contain tracking cycle time.");
                        }
					} catch (JSONException e) {
						// A body that is not JSON is only logged, and the stored cycle length
						// stays as it was.
						Logger2.logError(LOG_TAG, e.getMessage());
						Logger2.logError(LOG_TAG, "returnMessage: " + this.responseMessage);
					}
				} else {
					Logger2.logError(LOG_TAG, "getContext from reference return null");
				}
			} else {
				Logger2.logError(LOG_TAG, "Report To Server Fail.");
			}
		}
	}
	
}
