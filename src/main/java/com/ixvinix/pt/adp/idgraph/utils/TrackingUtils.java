/*
 * Provides the static helpers behind the tracker: preference storage, advertising ID lookup,
 * request building and sending, and debug toasts. sendTrackingRequest joins the endpoint, the
 * query from buildQueryString and the numbered extras from buildExtraParams. It then opens an HTTP
 * connection with fixed timeouts and returns the status code and body in a map. The last trigger
 * time and the cycle length share the preference file "_actracking", and each getter returns 0
 * until its setter has run. debugMode and toast are static state shared by every caller.
 */
package com.ixvinix.pt.adp.idgraph.utils;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.ixvinix.pt.log.Logger2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * In the endpoint constant, the regex matches the scheme and host through the first slash; when
 * api.base.url is unset the replacement "$0" reinserts that match, leaving the constant unchanged.
 */
public class TrackingUtils {
	
	/**
	 * The host follows the system property api.base.url (ApiURL.BASE_URL_PROPERTY) when it is set.
	 */
	private static final String ENDPOINT_IDGRAPH = "https://ads.tracker.example/idg/pixel1"
			.replaceFirst("^https://[^/]+/", System.getProperty("api.base.url", "$0"));
	
	/**
	 * Set by IDGraphTracker.init; when true, throttle waits and task results appear as toasts.
	 */
	public static boolean debugMode = false;
	
	/**
	 * Starts null and is reused, so a new message replaces the shown text instead of stacking
	 * toasts.
	 */
	public static Toast toast;
	
	
	/**
	 * apply writes to disk later, but a getter in the same process sees the new value at once.
	 */
	public static void setTrackingCycleTime(Context context, long trackingCycleTime) {
		Logger2.logDebug("Utility", "putTrackingCycleTime invoked!!");
		context.getSharedPreferences("_actracking", Context.MODE_PRIVATE).edit()
			.putLong("_trackingCycleTime", trackingCycleTime).apply();
	}
	
	public static long getTrackingCycleTime(Context context) {
		Logger2.logDebug("Utility", "getTrackingCycleTime invoked!!");
		return context.getSharedPreferences("_actracking", Context.MODE_PRIVATE)
	    		.getLong("_trackingCycleTime", 0);
	}
	
	public static void setLastTriggerTime(Context context, long currentTime) {
		context.getSharedPreferences("_actracking", Context.MODE_PRIVATE).edit()
			.putLong("_lastTriggerTime", currentTime).apply();
	}
	
	public static long getLastTriggerTime(Context context) {
		return context.getSharedPreferences("_actracking", Context.MODE_PRIVATE)
	    		.getLong("_lastTriggerTime", 0);
	}
	
	
	/**
	 * Connection or read failures throw IOException; a non-2xx status does not throw but comes
	 * back as return_code along with the error body.
	 */
	public static Map<String, Object> sendTrackingRequest(Context context, String applicationId,
	                                              List<String> extraParams, String deviceId, boolean limitAdTracking)
			throws IOException {
		
		String urlStr = ENDPOINT_IDGRAPH
			+ buildQueryString(context, applicationId, deviceId, limitAdTracking);

		// The query always starts with "?" because the map is never empty, so extras can start
		// with "&".
		if (extraParams != null && extraParams.size() > 0) {
			urlStr += buildExtraParams(extraParams);
		}

		Logger2.logDebug("Utility", "urlStr : " + urlStr);
		URL url = new URL(urlStr);
		
		HttpURLConnection trackingUrlConn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
		trackingUrlConn.setConnectTimeout(4500);
		trackingUrlConn.setReadTimeout(6000);


		// This call sends the GET request; readResponse asks for the code again on the same
		// connection.
		int returnCode = trackingUrlConn.getResponseCode();
		Logger2.logDebug("Utility", "returnCode : " + returnCode);
		String returnMessage = readResponse(trackingUrlConn);
		Logger2.logDebug("Utility", "returnMessage : " + returnMessage);

		Map<String, Object> resultMap = new HashMap<>();

		resultMap.put("return_code", returnCode);
		resultMap.put("return_message", returnMessage);


		return resultMap;
	}


	public static String buildQueryString(Context context, String applicationId, String deviceId, boolean limitAdTracking) {
		
		// HashMap iteration order is unspecified, so the fields may appear in any order; p1 and p2
		// are appended unencoded, while the getters for p4–p6 encode theirs.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("p1", applicationId);
		paramMap.put("p2", deviceId);
		paramMap.put("p3", limitAdTracking ? "1" : "0");
		paramMap.put("p4", getManufacturer());
		paramMap.put("p5", getDeviceModel());
		paramMap.put("p6", getOsVersion());
		paramMap.put("p8", "1.1.2");
		
        StringBuilder query = new StringBuilder();
        
        for (String p : paramMap.keySet()) {
        	// The first pair gets "?" and each later one "&", e.g. "?p3=0&p1=x" in whatever order
        	// the map yields.
        	if (query.length() <= 0) {
        		query.append("?");
        	} else {
        		query.append("&");
        	}
        	
        	query.append(p).append("=");
        	String value = paramMap.get(p);
        	if (value != null) {
        		query.append(value);
        	}
		}
        
        return query.toString();
	}
	
	/**
     * Reads the response body, or the error body for codes outside 200-299.
     *
     * @param urlConnection
     * @return String
     * @throws IOException
     */
    public static String readResponse(HttpURLConnection urlConnection) throws IOException {
    	
    	BufferedReader reader = null;
    	
        // Non-2xx codes read the error stream; if that is null the body is an empty string.
        if (200 <= urlConnection.getResponseCode() && urlConnection.getResponseCode() <= 299) {
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
        } else {
            if (urlConnection.getErrorStream() == null) {
                return "";
            }
            reader = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));
        }
    	
        final StringBuilder sb = new StringBuilder();
        String line = null;
        try {
        while ((line = reader.readLine()) != null) {

        	// Each line is appended with a newline, so a non-empty body always ends with one.
        	sb.append(line + '\n');
        }
        
        } finally {
            // Closed in finally so a read failure still releases the stream before the IOException
            // propagates.
            reader.close();
        }
        
        return sb.toString();
    }
    
    /**
     * Build the URL-encoded extra parameters string, numbered from p9
     *
     * @param extraParams List<String>
     * @return String
     */
    public static String buildExtraParams(List<String> extraParams) {		
    	if (extraParams == null || extraParams.size() <= 0) {
    		return "";
    	}
    	
    	Iterator<String> iter = extraParams.iterator();
    	StringBuffer sb = new StringBuffer();
    	// Extras follow the fixed fields; e.g. ["a b", "c"] becomes "&p9=a+b&p10=c".
    	int extraParamIdx = 9;
    	
    	while (iter.hasNext()) {
    		String extraParam = iter.next();
    		try {
    			// If encoding throws, the raw value is appended; a null element makes encode throw
    			// and the buffer then appends "null".
    			extraParam = URLEncoder.encode(extraParam, "UTF-8");
    		} catch (UnsupportedEncodingException e) {
    			Logger2.logError("Utility", "getExtraParams UnsupportedEncodingException: " + e.getMessage());
    		} catch (Exception e) {
    			Logger2.logError("Utility", "getExtraParams Exception: " + e.getMessage());
    		}
    		
    		sb.append("&").append("p" + extraParamIdx).append("=").append(extraParam);
    		
    		extraParamIdx++;
    	}
    	
		return sb.toString();
	}
	
	public static String getManufacturer() {
		try {
			// Any failure here yields an empty value rather than aborting the query.
			return URLEncoder.encode(Build.MANUFACTURER, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger2.logError("Utility", "getTrackingParams UnsupportedEncodingException: " + e.getMessage());
		} catch (Exception e) {
			Logger2.logError("Utility", "getTrackingParams Exception: " + e.getMessage());
		}
		
		return "";
	}
	
	public static String getDeviceModel() {
		try {
			return URLEncoder.encode(Build.MODEL, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger2.logError("Utility", "getTrackingParams UnsupportedEncodingException: " + e.getMessage());
		} catch (Exception e) {
			Logger2.logError("Utility", "getTrackingParams Exception: " + e.getMessage());
		}
		
		return "";
	}
	
	public static String getOsVersion() {
		// Android 6.0 Marshmallow（M）  23
		// Android 5.1 Lollipop（L）  22
		// Android 4.4 KitKat（K）   19
		// Android 4.1 Jelly Bean（J）  16
		// Android 4.0 Ice Cream Sandwich（I）  14
		// Android 3.0 Honeycomb（H）   11
		// Android 2.3 Gingerbread（G）   9
		// Android 2.2 Froyo（F）  8
		// Android 2.0 Eclair（E）   5
		try {
			// The release gets a prefix, e.g. "Android 6.0" encodes to "Android+6.0".
			return URLEncoder.encode("Android " + Build.VERSION.RELEASE, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger2.logError("Utility", "getTrackingParams UnsupportedEncodingException: " + e.getMessage());
		} catch (Exception e) {
			Logger2.logError("Utility", "getTrackingParams Exception: " + e.getMessage());
		}
		
		return "";
	}
	
	 public static AdvertisingIdClient.Info getAdvertisingInfo(Context context) {
	    	try {
				// This call blocks and must run off the main thread, as SendTrackLogTask does;
				// every failure is logged and mapped to null.
				AdvertisingIdClient.Info advertisingInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
				return advertisingInfo;
			} catch (IllegalStateException e) {
            	Logger2.logError("Utility", e.getMessage());
			} catch (GooglePlayServicesRepairableException e) {
            	Logger2.logError("Utility", e.getMessage());
			} catch (IOException e) {
            	Logger2.logError("Utility", e.getMessage());
			} catch (GooglePlayServicesNotAvailableException e) {
            	Logger2.logError("Utility", e.getMessage());
			} catch (Exception e) {
            	Logger2.logError("Utility", e.getMessage());
			}

	        return null;
	    }

	    public static void showToast(Context context, String msg) {
	    	try {
	    		// When toast is still null this throws, sending the first call to the catch that
	    		// creates the toast; later calls keep it and only change the text.
	    		toast.getView().isShown();
	    		toast.setText(msg);
	    	} catch (Exception e) {
	    		toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
	    	}
	    	
	        toast.show();
	    }

}
