/*
 * Uploads error logs and user feedback as a multipart request to the error-log endpoint and hands
 * the XML reply to a VolleyRequestXml.ApiCallback. The uploadLog overloads differ only in the
 * values they pass to buildParams, which collects user, device and version fields and, when files
 * are given, a zipped log part. request wraps that map in a MultipartRequest and queues it.
 * Replies go through handleSuccess, which extracts return_code, and failures go through
 * handleError, which reports result "99".
 */
package tw.net.galtedor.v10.api;

import android.content.Context;
import android.os.Build;

import com.android.volley.VolleyError;
import com.garlavio.commondata.SystemConfig;
import com.garlavio.ezpeerplus.v4.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.content.AbstractContentBody;
import org.apache.http.entity.mime.content.StringBody;

import tw.net.galtedor.core.api.ApiURL;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.login.UserManager;
import tw.net.galtedor.v10.login.define.User;
import tw.net.galtedor.v10.utils.ZipBody;

public class UploadErrLogApi {

    public static final String RETURN_CODE_SUCCESS = "00";
    public static final String RETURN_CODE_DO_DATA = "105";

    /**
     * Generate MultipartEntity request
     * */
    public static Map<String, AbstractContentBody> buildParams(String feedType, String type, String desc, String email, File[] logFiles) {
        // desc, email and os are encoded as UTF-8, while the other parts use StringBody's default
        // charset. If a part throws UnsupportedEncodingException, the error is logged and the map
        // is returned holding only the parts added before it.
        User user = UserManager.getUser();
        SystemConfig systemConfig = SystemConfig.getInstance();
        Map<String, AbstractContentBody> params = new HashMap<>();
        try {
            params.put("cmd", new StringBody(systemConfig.getCMD()));
            params.put("version", new StringBody(systemConfig.getSoftwareVersion()));
            params.put("username", new StringBody(user.username));
            params.put("ts", new StringBody(user.timeStamp));
            params.put("gid", new StringBody(systemConfig.getIMEI()));
            params.put("feed_type", new StringBody(feedType));
            params.put("type", new StringBody(type));
            params.put("desc", new StringBody(desc, Charset.forName("UTF-8")));
            params.put("email", new StringBody(email, Charset.forName("UTF-8")));
            params.put("os", new StringBody(getDeviceInfo(), Charset.forName("UTF-8")));

            // The log part is added only for a non-null, non-empty array, and all files are packed
            // into one part named log.zip.
            if (logFiles != null && logFiles.length > 0) {
                params.put("log", new ZipBody(logFiles, "log.zip"));
            }
        } catch (UnsupportedEncodingException e) {
            L.e(e.getMessage());
        }
        return params;
    }

    /**
     * Handles a successful response
     */
    public static void handleSuccess(VolleyRequestXml.ApiCallback callback, String responseData) {
        // result becomes the text of the first return_code element, or "99" when the XML cannot be
        // parsed.
        L.d(responseData);
        VolleyRequestXml.parseXmlResponse(responseData, callback);
    }

    /**
     * Handles a failed request
     */
    public static void handleError(VolleyRequestXml.ApiCallback callback, VolleyError error) {
        L.e(error.toString());
        // Unlike VolleyRequestXml.deliverError, desc is left empty here; the VolleyError itself is
        // passed through.
        callback.onResponse("", "99", "", error);
    }

    /**
     * feed_type "01" with empty type, desc and email: a log upload without user text.
     */
    public static void uploadLog(Context context, File[] logFiles, VolleyRequestXml.ApiCallback callback) {
        L.p();
        request(context, buildParams("01", "", "", "", logFiles), callback);
    }

    /**
     * feed_type "02" marks user feedback; this overload attaches log files, and the next one sends
     * none.
     */
    public static void uploadLog(Context context, String type, String desc, String mail, File[] logFiles, VolleyRequestXml.ApiCallback callback) {
        L.p();
        request(context, buildParams("02", type, desc, mail, logFiles), callback);
    }

    public static void uploadLog(Context context, String type, String desc, String mail, VolleyRequestXml.ApiCallback callback) {
        L.p();
        request(context, buildParams("02", type, desc, mail, null), callback);
    }

    public static String getQuestionType(Context context, int index) {
        // index must lie within the question_type_code array, otherwise an
        // ArrayIndexOutOfBoundsException is thrown.
        String questionType = context.getResources().getStringArray(R.array.question_type_code)[index];
        L.d(questionType);
        return questionType;
    }

    public static String getDeviceInfo() {
        // Joins model and OS release with one space; for example, model X on release 13 gives "X
        // 13".
        return Build.MODEL + " " + Build.VERSION.RELEASE;
    }

    public static void request(Context context, Map<String, AbstractContentBody> params, VolleyRequestXml.ApiCallback callback) {

        String url = ApiURL.UPLOAD_ERR_LOG_URL;

        MultipartRequest request = new MultipartRequest(
                url,
                error -> handleError(callback, error),
                responseData -> handleSuccess(callback, responseData),
                params);


        // Uses a 60000 ms timeout with no retries, so a timed-out upload is reported as an error
        // rather than resent. The URL serves as the tag, so cancelPendingRequests needs that same
        // String to cancel it.
        VolleyController.getInstance(context).addToRequestQueue(request, 1000* 60,0,url);
    }
}
