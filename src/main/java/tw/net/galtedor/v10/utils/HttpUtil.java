/*
 * Sends blocking HTTP GET and form-encoded POST requests and downloads files over
 * HttpURLConnection, wrapping every connection in Firebase Performance instrumentation. The
 * single-attempt methods doGetOnce and doPostOnce return a map keyed by KEY_RESPONSE_CODE and
 * KEY_RESPONSE. doGet and doPost call them in a loop that stops on a non-empty body or on status
 * 488 or 489. getContentString builds every POST body, and needToRedirect decides whether a GET or
 * a download opens one follow-up connection to the Location header. The KPI variants report
 * failures as short codes, either through KpiLogManager or in a returned list.
 */
package tw.net.galtedor.v10.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.log.kpi.KpiLogManager;

/**
 * Http Post/Get Util
 */
public class HttpUtil {
    public static final String TAG = HttpUtil.class.getSimpleName();
    /**
     * Map key for the Integer status code. It is -1 after any exception, including the IOException
     * that HttpURLConnection.getInputStream throws on a 4xx or 5xx status, so a 404 also ends up
     * as -1.
     */
    public static final String KEY_RESPONSE_CODE = "RESPONSE_CODE";
    /**
     * Map key for the trimmed body string. It is absent after status 488 or 489 or after an
     * exception, so a lookup returns null.
     */
    public static final String KEY_RESPONSE = "RESPONSE";

    /**
     * Ten seconds in milliseconds. Only the short doPost overload uses these two defaults.
     */
    public static final int DEFAULT_POST_CONNECT_TIMEOUT = 10 * 1000;
    public static final int DEFAULT_POST_READ_TIMEOUT = 10 * 1000;

    /**
     * Makes three attempts in all, waiting 0, 300 and 600 ms before them.
     */
    public static Map<String, Object> doGet(String strUrl) {
        return doGet(strUrl, 3);
    }

    /**
     * Makes up to three GET attempts and returns the first non-empty trimmed body, or the last
     * attempt's null or empty result. Each attempt that throws writes one KPI log through
     * KpiLogManager. An attempt that returns an empty body is retried without any log.
     */
    public static String doGetWithKpiLog(Context context, String strUrl, int kpiType, int kpiSubType, int kpiMode,
                                         String kpiTarget, String kpiExtra) {
        final int sleepUnit = 300;
        long counter = 0;
        String result = null;
        try {
            do {
                L.d(TAG, "retry counter = " + counter);
                if (counter > 0) {
                    // The wait grows linearly: 300 ms before the second attempt and 600 ms before
                    // the third.
                    final long sleepTime = sleepUnit * counter;
                    Thread.sleep(sleepTime);
                }
                final long startTime = System.currentTimeMillis();

                L.d(TAG, "Request URL [" + strUrl + "]");
                BufferedReader reader = null;
                HttpURLConnection urlConnection = null;
                // Stays -1 when getResponseCode itself threw, for example because the host could
                // not be reached; the generic catch maps that to "99".
                int responseCode = -1;
                try {
                    URL url = new URL(strUrl);
                    urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    urlConnection.setConnectTimeout(10 * 1000);
                    urlConnection.setReadTimeout(10 * 1000);
                    urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    urlConnection.setRequestProperty("Connection", "close");
                    responseCode = urlConnection.getResponseCode();
                    // Only one redirect hop is followed. The status kept for KPI reporting is the
                    // first response's, not the redirected one's.
                    if (needToRedirect(responseCode)) {
                        String newUrl = urlConnection.getHeaderField("Location");
                        L.i(TAG, "redirect to " + newUrl);
                        // The cookie is copied onto the follow-up request so a session set by the
                        // redirecting response carries over.
                        String cookies = urlConnection.getHeaderField("Set-Cookie");

                        // open the new connection again
                        urlConnection.disconnect();
                        urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(newUrl).openConnection());
                        urlConnection.setRequestProperty("Cookie", cookies);
                        urlConnection.setConnectTimeout(10 * 1000);
                        urlConnection.setReadTimeout(10 * 1000);
                        urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        urlConnection.setRequestProperty("Connection", "close");
                    }
                    StringBuilder response = new StringBuilder();
                    reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        response.append(line + "\n");
                    }
                    result = response.toString().trim();
                } catch (SocketTimeoutException e) {
                    L.w(e);
                    // timeouts are reported with their own code
                    KpiLogManager.getInstance().saveLogWithMode(context, kpiType, kpiSubType, kpiMode, kpiTarget, "01",
                            null, e.toString(), kpiExtra);
                } catch (Exception e) {
                    L.w(e);
                    // A 404 makes getInputStream throw after the status was read, so "404" is
                    // logged; a failure before any status is logged as "99".
                    String kpiErrorCode = -1 == responseCode ? "99" : Integer.toString(responseCode);
                    KpiLogManager.getInstance().saveLogWithMode(context, kpiType, kpiSubType, kpiMode, kpiTarget,
                            kpiErrorCode, null, e.toString(), kpiExtra);
                } finally {
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    } catch (IOException e) {
                        L.d(e.toString());
                    }
                }
                final long endTime = System.currentTimeMillis();
                L.d(TAG, "doGet takes " + (endTime - startTime) + " ms !");
                // An empty or whitespace-only body counts as a failure, so the loop retries.
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
                counter++;
            } while (counter < 3);
        } catch (InterruptedException e) {
            L.w(e);
        }
        return result;
    }

    /**
     * Sends a single POST and returns a list whose element 0 is the trimmed body on success, "2"
     * on timeout or "3" on any other error, and whose element 1 is the KPI code. Two empty
     * placeholders are added first, and the later add calls insert at indexes 0 and 1 ahead of
     * them, so the list ends with four entries and callers read the first two.
     */
    public static ArrayList<String> postWithKpiLog(String strUrl, Map<String, String> params, int connectTimeout,
                                                   int readTimeout) {
        ArrayList<String> kpiLog = new ArrayList<String>(2);
        final long startTime = System.currentTimeMillis();

        L.d(TAG, "Request URL [" + strUrl + "]");

        BufferedReader reader = null;
        OutputStream outputStream = null;
        HttpURLConnection urlConnection = null;
        try {
            String temp = "";
            StringBuilder response = new StringBuilder();
            kpiLog.add(0, temp);
            kpiLog.add(1, temp);

            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            urlConnection.setDoInput(true);// important
            urlConnection.setDoOutput(true);// important
            urlConnection.setUseCaches(false);
            urlConnection.setConnectTimeout(connectTimeout);
            urlConnection.setReadTimeout(readTimeout);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setRequestProperty("Connection", "close");

            final String contentString = getContentString(params);

            // Fixed-length streaming must be set before connect(), so the body is sent with a
            // Content-Length header instead of chunked encoding.
            urlConnection.setFixedLengthStreamingMode(contentString.length());
            urlConnection.connect();

            outputStream = new BufferedOutputStream(urlConnection.getOutputStream());
            outputStream.write(contentString.getBytes());
            outputStream.flush();

            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                response.append(line).append("\n");
            }
            kpiLog.add(0, response.toString().trim());
        } catch (SocketTimeoutException e) {
            kpiLog.add(0, "2");
        } catch (Exception e) {
            L.w(e);
            kpiLog.add(0, "3");
        } finally {
            int responseCode = -1;
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (reader != null) {
                    reader.close();
                }
                // Instances of this class are not created with a new operator but rather a
                // call to the url.openConnection() method.
                if (urlConnection != null) {
                    // The status is read in finally so that both success and failure paths record
                    // it. If reading it throws, for example after a timeout, the IOException catch
                    // leaves it at -1.
                    responseCode = urlConnection.getResponseCode();
                    urlConnection.disconnect();
                }
            } catch (IOException e) {
                L.d(e.toString());
            }
            String kpiErrorCode = -1 == responseCode ? "99" : Integer.toString(responseCode);
            L.i(TAG, "response code = " + kpiErrorCode);
            // A timeout takes priority: "2" in element 0 forces "01" into element 1 whatever the
            // status was.
            if ("2".equals(kpiLog.get(0))) {
                kpiLog.add(1, "01");
            } else {
                kpiLog.add(1, kpiErrorCode);
            }
        }
        final long endTime = System.currentTimeMillis();
        L.d(TAG, "doPost takes " + (endTime - startTime) + " ms !");
        return kpiLog;
    }

    /**
     * Uses 10-second connect and read timeouts and up to three attempts.
     */
    public static Map<String, Object> doPost(String strUrl, Map<String, String> params) {
        return doPost(strUrl, params, DEFAULT_POST_CONNECT_TIMEOUT, DEFAULT_POST_READ_TIMEOUT, 3);
    }

    /**
     * Makes a single download attempt that streams straight into dstFile. It returns true only
     * when the written file size equals the Content-Length header. An unknown length of -1
     * therefore yields false even for a complete file.
     */
    public static boolean downloadFile(File dstFile, String sourceUrl) {
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        FileOutputStream out = null;
        boolean downloadOk = false;
        int fileLength = 0;
        long dstFileSize = 0;
        try {
            URL url = new URL(sourceUrl);
            urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            int responseCode = urlConnection.getResponseCode();
            if (needToRedirect(responseCode)) {
                String newUrl = urlConnection.getHeaderField("Location");
                L.i(TAG, "redirect to " + newUrl);
                url = new URL(newUrl);
                urlConnection.disconnect();
                urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            }
            // Opening the stream truncates any existing dstFile before the first byte arrives.
            out = new FileOutputStream(dstFile);
            in = urlConnection.getInputStream();
            fileLength = urlConnection.getContentLength();
            byte tmp[] = new byte[1024];
            int len;
            // read returns -1 at end of stream, so the loop stops there; with a non-empty buffer
            // it never returns 0.
            while ((len = in.read(tmp)) > 0) {
                out.write(tmp, 0, len);
            }
            out.flush();

            dstFileSize = dstFile.length();
            // For example, a header of 2048 and 2048 bytes written gives true, while a header of
            // -1 with 2048 bytes written gives false.
            if (dstFileSize == fileLength) {
                downloadOk = true;
            }
        } catch (Exception ex) {
            L.e(ex);
            downloadOk = false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (Exception ex) {
                L.d(ex.toString());
            }
        }
        return downloadOk;
    }

    /**
     * Makes up to three download attempts with no delay between them. Each attempt writes to a
     * sibling temp file and replaces dstFile only after the whole stream was copied, so a failed
     * attempt leaves the earlier dstFile in place. dstFile is returned whether or not any attempt
     * succeeded, so callers must check the file itself.
     */
    public static File downloadFileWithDefaultRetry(File dstFile, String sourceUrl) {
        final int DOWNLOAD_RETRY_COUNTER = 3;
        int counter = 0;
        long startTime;
        long endTime;
        boolean downloadOk;
        do {
            startTime = System.currentTimeMillis();

            FileOutputStream out = null;
            HttpURLConnection urlConnection = null;
            InputStream in = null;
            downloadOk = true;
            try {
                URL url = new URL(sourceUrl);
                urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                int responseCode = urlConnection.getResponseCode();
                if (needToRedirect(responseCode)) {
                    String newUrl = urlConnection.getHeaderField("Location");
                    L.i(TAG, "redirect to " + newUrl);
                    url = new URL(newUrl);
                    urlConnection.disconnect();
                    urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                }
                int fileLength = urlConnection.getContentLength();
                L.d(TAG, "file length : " + fileLength);
                // download the file
                if (fileLength == -1) {
                    // In addition, -1 may be returned if the content length exceeds Integer.MAX_VALUE
                    urlConnection.disconnect();
                    urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    urlConnection.connect();
                    fileLength = urlConnection.getContentLength();
                    L.d(TAG, "file length : " + fileLength);
                }
                // The temp path is the absolute path with "temp" appended, so /data/a.zip becomes
                // /data/a.ziptemp.
                File dstTempFile = new File(dstFile.getAbsoluteFile() + "temp");
                // Removes a temp file left by an earlier failed attempt or an earlier call.
                if (dstTempFile.exists()) {
                    dstTempFile.delete();
                }

                in = urlConnection.getInputStream();

                out = new FileOutputStream(dstTempFile);
                byte buff[] = new byte[8192];
                int len;
                while ((len = in.read(buff)) > 0) {
                    out.write(buff, 0, len);
                }
                out.flush();
                // The old dstFile is removed only once the new content is complete in the temp
                // file, just before the move.
                if (dstFile.exists()) {
                    dstFile.delete();
                }
                FileUtil.moveFile(dstTempFile, dstFile);
            } catch (Exception ex) {
                downloadOk = false;
                L.w(ex);
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                    if (urlConnection != null) {
                        int responseCode = urlConnection.getResponseCode();
                        L.i(TAG, "response code = " + responseCode);
                        urlConnection.disconnect();
                    }
                } catch (IOException e) {
                    L.d(e.toString());
                }
            }

            // Success ends the loop at once. A failure counts one attempt and logs that attempt's
            // duration.
            if (downloadOk) {
                break;
            } else {
                counter = counter + 1;
                endTime = System.currentTimeMillis();
                L.d(TAG, "download file takes " + (endTime - startTime) + " ms !");
            }
        } while (counter < DOWNLOAD_RETRY_COUNTER);
        return dstFile;
    }

    /**
     * Joins the non-null entries as key=value pairs separated by "&", in the map's key iteration
     * order. Values are URL-encoded as UTF-8 and keys are appended as they are. A null or empty
     * map gives "". For example, {a="x y", b=null} builds "&a=x+y", which is returned as "a=x+y".
     */
    public static String getContentString(Map<String, String> params) {
        if (null == params || params.size() <= 0) {
            return "";
        }

        String val;
        StringBuilder content = new StringBuilder();
        for (String key : params.keySet()) {
            try {
                val = params.get(key);
                if (val != null) {
                    content.append("&").append(key).append("=").append(URLEncoder.encode(val, "UTF-8"));
                }
            } catch (UnsupportedEncodingException ex) {
                L.e(ex);
            }
        }

        String joined = content.toString();
        // nothing to strip when every value was null
        String contentString = joined.isEmpty() ? "" : joined.substring(1, joined.length());
        L.d("content[" + contentString + "]");
        return contentString;
    }

    /**
     * Repeats doGetOnce until it returns status 488 or 489 or a non-empty body, or until
     * maxCounter attempts are used. A failed attempt carries code -1 and no body, so it is
     * retried. The loop waits 300 ms times the attempt number before each retry. Because it is a
     * do-while loop, at least one attempt runs even when maxCounter is 0 or less, and the first
     * attempt has no sleep, so the result is never null.
     */
    public static Map<String, Object> doGet(String strUrl, int maxCounter) {
        final int sleepUnit = 300;
        long counter = 0;
        HashMap<String, Object> result = null;
        do {
            try {
                if (counter > 0) {
                    final long sleepTime = sleepUnit * counter;
                    Thread.sleep(sleepTime);
                }
                result = doGetOnce(strUrl);
                // 488 and 489 are final answers, no retry
                int responseCode = (Integer) result.get(KEY_RESPONSE_CODE);
                String responseString = (String) result.get(KEY_RESPONSE);
                if (488 == responseCode || 489 == responseCode) {
                    break;
                } else if (false == TextUtils.isEmpty(responseString)) {
                    break;
                }
                counter++;
            } catch (InterruptedException e) {
                L.w(e);
                break;
            }
        } while (counter < maxCounter);

        return result;
    }

    /**
     * Runs the same stop rules as doGet, but over doPostOnce with the caller's timeouts. It makes
     * at least one attempt and returns the map from the last attempt made.
     */
    public static Map<String, Object> doPost(String strUrl, Map<String, String> params, int connectTimeout,
                                             int readTimeout, int maxCounter) {
        long counter = 0;
        HashMap<String, Object> result = null;
        do {
            try {
                if (counter > 0) {
                    final long sleepTime = maxCounter * counter;
                    Thread.sleep(sleepTime);
                }
                result = doPostOnce(strUrl, params, connectTimeout, readTimeout);
                // 488 and 489 are final answers, no retry
                int responseCode = (Integer) result.get(KEY_RESPONSE_CODE);
                String responseString = (String) result.get(KEY_RESPONSE);
                if (488 == responseCode || 489 == responseCode) {
                    break;
                } else if (false == TextUtils.isEmpty(responseString)) {
                    break;
                }
                counter++;
            } catch (InterruptedException e) {
                L.w(e);
                break;
            }
        } while (counter < maxCounter);
        return result;
    }

    /**
     * Returns true only for 301, 302 and 303. Other 3xx codes, such as 307, return false, and
     * their response is read as it is.
     */
    public static boolean needToRedirect(int responseCode) {
        L.p();
        // HTTP Status-Code 301: Moved Permanently.
        // HTTP Status-Code 302: Moved Temporarily.
        // HTTP Status-Code 303: See Other.
        if (responseCode == HttpURLConnection.HTTP_MOVED_PERM
                || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                || responseCode == HttpURLConnection.HTTP_SEE_OTHER) {
            return true;
        }
        return false;
    }

    /**
     * Makes one GET and always puts a status code into the map. The body is read unless the status
     * is 488 or 489. A 301, 302 or 303 is followed once to the Location header, carrying the
     * Set-Cookie value, but the stored code stays the first response's status. Any exception
     * overwrites the code with -1.
     */
    public static HashMap<String, Object> doGetOnce(String strUrl) {
        HashMap<String, Object> result = new HashMap<String, Object>();
        final long startTime = System.currentTimeMillis();

        L.d(TAG, "Request URL [" + strUrl + "]");
        StringBuilder response = null;
        BufferedReader reader = null;

        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            urlConnection.setConnectTimeout(10 * 1000);
            urlConnection.setReadTimeout(10 * 1000);
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setRequestProperty("Connection", "close");
            int responseCode = urlConnection.getResponseCode();
            L.i(TAG, "response code = " + responseCode);
            result.put(KEY_RESPONSE_CODE, responseCode);
            if (488 == responseCode || 489 == responseCode) {
                // nothing to read for these status codes
            } else {
                if (needToRedirect(responseCode)) {
                    String newUrl = urlConnection.getHeaderField("Location");
                    L.i(TAG, "redirect to " + newUrl);
                    String cookies = urlConnection.getHeaderField("Set-Cookie");

                    // open the new connection again
                    urlConnection.disconnect();
                    urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(newUrl).openConnection());
                    urlConnection.setRequestProperty("Cookie", cookies);
                    urlConnection.setConnectTimeout(10 * 1000);
                    urlConnection.setReadTimeout(10 * 1000);
                    urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    urlConnection.setRequestProperty("Connection", "close");
                }
                response = new StringBuilder();
                reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    response.append(line).append("\n");
                }
                result.put(KEY_RESPONSE, response.toString().trim());
            }
        } catch (Exception ex) {
            L.w(ex);
            result.put(KEY_RESPONSE_CODE, -1);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                // Instances of this class are not created with a new operator but rather a
                // call to the url.openConnection() method.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (IOException e) {
                L.d(e.toString());
            }
        }
        final long endTime = System.currentTimeMillis();
        L.d(TAG, "doGet takes " + (endTime - startTime) + " ms !");
        return result;
    }

    /**
     * Makes one POST with the form body from getContentString and the caller's timeouts. Over
     * HTTPS it uses a socket factory from a freshly initialized SSL context. The map is filled as
     * in doGetOnce, but no redirect is followed here.
     */
    public static HashMap<String, Object> doPostOnce(String strUrl, Map<String, String> params, int connectTimeout,
                                                     int readTimeout) {
        HashMap<String, Object> result = new HashMap<String, Object>();
        final long startTime = System.currentTimeMillis();

        L.d(TAG, "Request URL [" + strUrl + "]");
        StringBuilder response = null;
        BufferedReader reader = null;
        OutputStream outputStream = null;
        HttpURLConnection urlConnection = null;
        try {
            SSLContext sslcontext = SSLContext.getInstance("SSL");
            // default trust managers, so the server certificate is verified
            sslcontext.init(null, null, new SecureRandom());
            SSLSocketFactory socketFactory = sslcontext.getSocketFactory();

            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            urlConnection.setDoInput(true);// important
            urlConnection.setDoOutput(true);// important
            urlConnection.setUseCaches(false);
            urlConnection.setConnectTimeout(connectTimeout);
            urlConnection.setReadTimeout(readTimeout);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setRequestProperty("Connection", "close");

            // Plain http URLs give a connection that is not an HttpsURLConnection, so the factory
            // is applied only to HTTPS requests.
            if (urlConnection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) urlConnection).setSSLSocketFactory(socketFactory);
            }

            final String contentString = getContentString(params);

            urlConnection.setFixedLengthStreamingMode(contentString.length());
            urlConnection.connect();

            outputStream = new BufferedOutputStream(urlConnection.getOutputStream());
            outputStream.write(contentString.getBytes());
            outputStream.flush();
            int responseCode;
            // Reading the status after the body has been flushed is what sends the request and
            // waits for the reply.
            responseCode = urlConnection.getResponseCode();

            L.d(TAG, "response code = " + responseCode);
            result.put(KEY_RESPONSE_CODE, responseCode);
            if (488 == responseCode || 489 == responseCode) {
                // nothing to read for these status codes
            } else {
                response = new StringBuilder();
                reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    response.append(line).append("\n");
                }
                result.put(KEY_RESPONSE, response.toString().trim());
            }
        } catch (Exception ex) {
            L.w(ex);
            result.put(KEY_RESPONSE_CODE, -1);
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (reader != null) {
                    reader.close();
                }
                // Instances of this class are not created with a new operator but rather a
                // call to the url.openConnection() method.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (IOException ex) {
                L.d(ex.toString());
            }
        }
        final long endTime = System.currentTimeMillis();
        L.d(TAG, "doPost takes " + (endTime - startTime) + " ms !");
        return result;
    }

    public static class TrustAllManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }

    }

}
