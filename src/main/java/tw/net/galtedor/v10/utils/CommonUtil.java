/*
 * Unrelated Android helpers for strings, images, device data, the keyboard and memory logging.
 * Images are turned into Base64 JPEG text: convertImageToBase64 decodes a file path and passes the
 * bitmap to convertBitmapToBase64, which lowers JPEG quality until the size fits a kilobyte limit.
 * getDeviceName builds a display name with capitalize. The other methods read screen size, hide
 * the soft keyboard, download a bitmap over HTTP or log heap figures in megabytes, and most catch
 * their own errors.
 */
package tw.net.galtedor.v10.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Debug;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

import tw.net.galtedor.core.utils.L;

public class CommonUtil {

    public static final String TAG = CommonUtil.class.getSimpleName();

    /**
     * Only the first character is changed: "abc def" gives "Abc def", while null or "" gives "".
     */
    public static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }

        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * 將 bitmap 轉換成 base64 字串
     *
     * @param bitmap
     * @param maxSize 最大 kb
     */
    public static String convertBitmapToBase64(Bitmap bitmap, int maxSize) {

        String base64Preview = null;

        if (bitmap != null) {

            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            int quality = 90;
            // The first try is at quality 100; the loop below then steps down from 90.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

            byte[] byteArray = stream.toByteArray();
            // Integer division rounds down, so a 200.9 KB image counts as 200 and meets a maxSize
            // of 200.
            int imageSize = byteArray.length / 1024;

            // If the image is still larger than maxSize at quality 0, the loop stops and the
            // quality 0 encoding is kept.
            while ((imageSize > maxSize) && quality >= 0) {

                stream.reset(); //清空流

                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                byteArray = stream.toByteArray();
                imageSize = byteArray.length / 1024;

                // With maxSize 200 and sizes of 350 KB at 100, 260 at 90 and 190 at 80, the loop
                // stops after quality 80 and keeps that encoding.
                quality = quality - 10;
            }

            // Base64.DEFAULT breaks the output into lines, so the string contains newline
            // characters.
            base64Preview = Base64.encodeToString(byteArray, Base64.DEFAULT);
        } else {
            L.w("bitmap is null");
        }
        return base64Preview;
    }

    /**
     * 將 image path 轉換成 base64 字串
     *
     * @param maxSize 最大 kb
     */
    public static String convertImageToBase64(String imagePath, int maxSize) {
        L.p();

        String base64Preview;
        try {
            L.d(TAG, "imagePath = " + imagePath);
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            base64Preview = convertBitmapToBase64(bitmap, maxSize);
        } catch (Exception e) {
            L.e(e);
            base64Preview = null;
        }
        // Callers never get null; a missing or undecodable file gives an empty string, since
        // decodeFile then returns null.
        return (base64Preview == null) ? "" : base64Preview;
    }

    public static Bitmap getBitmapFromURL(String url) {
        L.d(TAG, "url = " + url);
        Bitmap bitmap = null;

        if (url == null || url.isEmpty())
            return null;

        HttpURLConnection client = null;
        InputStream is = null;
        try {
            URL obj = new URL(url);
            // The connection is wrapped by Firebase Performance so the request is recorded as
            // network traffic; the wrapped connection is used the same way.
            client = (HttpURLConnection) FirebasePerfUrlConnection.instrument(obj.openConnection());
            is = client.getInputStream();
            // decodeStream returns null when the response is not a decodable image, so callers get
            // null for that as well as for IO errors.
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            L.w(e);
        } finally {
            try {
                if (is != null) is.close();
                if (client != null) client.disconnect();
            } catch (Exception ex) {
                // ignore
            }
        }

        return bitmap;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The check is case-sensitive: manufacturer "abc" and model "abc X1" give "Abc X1", while
        // model "X1" gives "Abc X1" by joining the two.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public static int getScreenMinWide(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        L.d(TAG, "width = " + width + ", height = " + height);
        // Returns the shorter side in pixels, so portrait and landscape give the same value.
        return Math.min(width, height);
    }

    public static void hideKeyboard(Activity activity) {
        L.p();

        try {
            if (activity != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                View currentFocus = activity.getCurrentFocus();
                if (currentFocus == null) {
                    // With nothing focused, a new unattached view is used so getWindowToken is
                    // called on a non-null view.
                    currentFocus = new View(activity);
                }
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        } catch (Exception e) {
            // do nothing...
        }
    }

    public static void logHeap(String name) {

        // Each byte count is divided by 1048576 (2^20) to give megabytes, printed with exactly two
        // decimals.
        double nativeAllocated = Debug.getNativeHeapAllocatedSize() / 1048576.0;
        double nativeTotal = Debug.getNativeHeapSize() / 1048576.0;
        double nativeFree = Debug.getNativeHeapFreeSize() / 1048576.0;

        // totalMemory is logged as allocated and maxMemory as the total the Java heap may grow to.
        double allocated = Runtime.getRuntime().totalMemory() / 1048576.0;
        double total = Runtime.getRuntime().maxMemory() / 1048576.0;
        double free = Runtime.getRuntime().freeMemory() / 1048576.0;

        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(2);
        decimalFormat.setMinimumFractionDigits(2);

        L.i(TAG, "memory-" + name + " debug.heap native: allocated " + decimalFormat.format(nativeAllocated) + "MB of " + decimalFormat.format(nativeTotal) + "MB (" + decimalFormat.format(nativeFree) + "MB free)");
        L.i(TAG, "memory-" + name + " debug.memory: allocated: " + decimalFormat.format(allocated) + "MB of " + decimalFormat.format(total) + "MB (" + decimalFormat.format(free) + "MB free)");
    }
}
