/*
 * Maps a Volley error to a localized message string for display. getMessage checks error
 * subclasses in a fixed order and sends server and auth failures to getNetworkErrorMessage, which
 * picks a text by HTTP status. The two boolean helpers expose the same classification to callers.
 */
package tw.net.galtedor.v10.api;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.garlavio.ezpeerplus.v4.R;

import tw.net.galtedor.core.utils.L;

/**
 * Helper class that maps Volley errors to user-facing messages
 *
 */
public class VolleyErrorHelper {
    public static final String TAG = VolleyErrorHelper.class.getSimpleName();

    /**
     * Returns appropriate message which is to be displayed to the user
     * against the specified error object.
     */
    public static String getMessage(Object error, Context context) {
        // Order matters: NoConnectionError is a subclass of NetworkError, so it must be tested
        // first to get its own message. Anything not matched, including null or a non-Volley
        // object, gets the generic message.
        if (error instanceof TimeoutError) {
            return context.getString(R.string.volley_timeout_error);
        } else if (error instanceof NoConnectionError) {
            return context.getString(R.string.volley_no_connection_error);
        } else if (error instanceof NetworkError) {
            return context.getString(R.string.volley_network_error);
        } else if (isServerOrAuthError(error)) {
            return getNetworkErrorMessage(error, context);
        }
        return context.getString(R.string.volley_generic_error);
    }


    public static String getNetworkErrorMessage(Object error, Context context) {
        // Precondition: error is a VolleyError, which getMessage guarantees by calling this only
        // for ServerError or AuthFailureError; anything else throws ClassCastException.
        VolleyError volleyError = (VolleyError) error;

        NetworkResponse response = volleyError.networkResponse;
        if(response != null) {
            L.d(TAG, "http status code = " + response.statusCode);
            switch (response.statusCode) {
                // For 401, 422 and 404 the error's own message is shown when present. A null
                // message falls through to the generic server text, as do unlisted status codes
                // and a missing response.
                case 401:   //401: Unauthorized
                case 422:   //422: Client Error
                case 404:   //404: Not Found
                    if (volleyError.getMessage() != null) {
                        return volleyError.getMessage();
                    }
                    break;
                case 405:   //405: Method Not Allowed
                    return context.getString(R.string.http_status_code_405);
            }
        }
        return context.getString(R.string.volley_server_error);
    }

    public static boolean isServerOrAuthError(Object error) {
        return (error instanceof ServerError || error instanceof AuthFailureError);
    }

    public static boolean isNetworkProblem(Object error) {
        // True for any NetworkError, which includes NoConnectionError; TimeoutError and server
        // errors do not count.
        return (error instanceof NoConnectionError || error instanceof NetworkError)  ;
    }
}
