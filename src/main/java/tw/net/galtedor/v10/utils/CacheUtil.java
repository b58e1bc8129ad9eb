/*
 * Keeps small API data as files in one directory whose path is held statically. initCacheFilePath
 * sets that directory, and the read, write, delete and clear helpers all build their files from
 * it, so it must run first. The two load methods instead take any File and return its UTF-8 text,
 * or that text parsed as JSON. Errors are logged and turned into null results or silent no-ops
 * rather than thrown.
 */
package tw.net.galtedor.v10.utils;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONObject;

import tw.net.galtedor.core.utils.L;

public class CacheUtil {

    /**
     * Shared by every path-based method here and null until initCacheFilePath runs.
     */
    public static String cachePath;

    /**
     * Deletes only the direct entries of the cache directory; File.delete removes only files and
     * empty directories, so non-empty subdirectories stay.
     */
    public static void clearCache() {
        L.p();

        try {
            File dir = new File(cachePath);
            if (dir.exists() && dir.isDirectory()) {
                File[] list = dir.listFiles();
                if (list != null && list.length > 0) {
                    for (File f : list) {
                        f.delete();
                    }
                }
            }
        } catch (Exception e) {
            L.e(e);
        }
    }

    public static void deleteFile(String fileName) {
        L.p();

        try {
            File file = new File(cachePath + File.separator + fileName);
            if (file.exists()) {
                L.d("Delete : " + file.getAbsolutePath());
                file.delete();
            }
        } catch (Exception e) {
            L.e(e);
        }
    }

    /**
     * Returns null when the file cannot be opened or read, or its text is not a valid JSON object.
     */
    public static JSONObject loadJsonObjectFromFile(File file) {

        FileInputStream fis = null;
        String text;
        JSONObject jobj = null;

        try {

            fis = new FileInputStream(file);

            // The buffer is sized from available() and filled by a single read, so the whole file
            // is taken as one UTF-8 string.
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            text = new String(buffer, "UTF-8");
            jobj = new JSONObject(text);

        } catch (Exception e) {
            L.e(e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    L.e(e);
                }
            }
        }

        return jobj;
    }

    public static String loadXmlObjectFromFile(File file) {

        FileInputStream fis = null;
        String text = null;

        try {

            fis = new FileInputStream(file);

            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            text = new String(buffer, "UTF-8");

        } catch (Exception e) {
            L.e(e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    L.e(e);
                }
            }
        }

        return text;
    }

    /**
     * Returns null both when the file does not exist and when reading it throws.
     */
    @Nullable
    public static String readFromFile(String fileName) {
        L.p();

        File cacheFile = getCacheFile(fileName);
        String data = null;
        try {
            if (cacheFile.exists()) {
                data = FileUtil.readFileToString(cacheFile, null);
            }
        } catch (IOException e) {
            L.w(e);
        }

        return data;
    }

    public static void writeToFile(String fileName, String data) {
        L.p();

        File cacheFile = getCacheFile(fileName);

        try {
            FileUtil.writeStringToFile(cacheFile, data, "UTF-8");
        } catch (IOException e) {
            L.w(e);
            // A failed write deletes the file, so a later readFromFile finds nothing instead of a
            // partly written file.
            FileUtil.deleteQuietly(cacheFile);
        }
    }

    public static File getCacheFile(String fileName) {
        return new File(cachePath, fileName);
    }

    public static void initCacheFilePath(Context context) {
        // Resolves to an api folder inside the app's private files directory.
        cachePath = context.getFilesDir().getAbsolutePath() + "/api";
    }
}
