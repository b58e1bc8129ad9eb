package tw.net.galtedor.v10.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import tw.net.galtedor.core.utils.L;

/**
 * File and directory helpers. A move tries a rename first and falls back to copy and delete, so it
 * also works across file systems.
 */
public class FileUtil {

    /**
     * Deletes the directory with everything in it. A missing directory is not an error.
     */
    public static void deleteDirectory(File directory) throws IOException {
        if (!directory.exists()) {
            return;
        }
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirectory(file);
                } else if (!file.delete()) {
                    throw new IOException("Unable to delete file: " + file);
                }
            }
        }
        if (!directory.delete()) {
            throw new IOException("Unable to delete directory: " + directory);
        }
    }

    /**
     * Deletes the contents of the directory and keeps the directory. Entries that cannot be
     * deleted stay.
     */
    public static void cleanDirectory(File directory) {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteQuietly(file);
        }
    }

    /**
     * Deletes a file or a whole directory and never throws. Returns whether it is gone.
     */
    public static boolean deleteQuietly(File file) {
        if (file == null) {
            return false;
        }
        try {
            if (file.isDirectory()) {
                deleteDirectory(file);
                return true;
            }
            return file.delete();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Moves a file. An existing destination is not overwritten: the move fails instead.
     */
    public static void moveFile(File srcFile, File destFile) throws IOException {
        if (srcFile == null || !srcFile.isFile()) {
            throw new IOException("Source is not a file: " + srcFile);
        }
        if (destFile.exists()) {
            throw new IOException("Destination already exists: " + destFile);
        }
        File parent = destFile.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Unable to create directory: " + parent);
        }
        if (!srcFile.renameTo(destFile)) {
            try {
                copyFile(srcFile, destFile);
            } catch (IOException e) {
                deleteQuietly(destFile);
                throw e;
            }
            if (!srcFile.delete()) {
                deleteQuietly(destFile);
                throw new IOException("Unable to delete source after copy: " + srcFile);
            }
        }
    }

    /**
     * Moves a directory with its contents. An existing destination is not merged into: the move
     * fails instead.
     */
    public static void moveDirectory(File srcDir, File destDir) throws IOException {
        if (srcDir == null || !srcDir.isDirectory()) {
            throw new IOException("Source is not a directory: " + srcDir);
        }
        if (destDir.exists()) {
            throw new IOException("Destination already exists: " + destDir);
        }
        if (!srcDir.renameTo(destDir)) {
            copyDirectory(srcDir, destDir);
            deleteDirectory(srcDir);
        }
    }

    /**
     * Writes the bitmap, replacing the file. Returns false when it could not be written.
     */
    public static boolean compressBitmapToFile(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            L.w(e);
            return false;
        }
    }

    /**
     * A null encoding reads with the platform default, which is UTF-8 on Android.
     */
    public static String readFileToString(File file, String encoding) throws IOException {
        Charset charset = encoding == null ? Charset.defaultCharset() : Charset.forName(encoding);
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[(int) file.length()];
            int read = 0;
            while (read < buffer.length) {
                int count = in.read(buffer, read, buffer.length - read);
                if (count < 0) {
                    break;
                }
                read += count;
            }
            return new String(buffer, 0, read, charset);
        }
    }

    /**
     * Replaces the file's content, creating missing parent directories.
     */
    public static void writeStringToFile(File file, String data, String encoding) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Unable to create directory: " + parent);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data.getBytes(encoding));
        }
    }

    private static void copyFile(File srcFile, File destFile) throws IOException {
        try (InputStream in = new FileInputStream(srcFile); OutputStream out = new FileOutputStream(destFile)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        }
        destFile.setLastModified(srcFile.lastModified());
    }

    private static void copyDirectory(File srcDir, File destDir) throws IOException {
        if (!destDir.mkdirs()) {
            throw new IOException("Unable to create directory: " + destDir);
        }
        File[] files = srcDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            File dest = new File(destDir, file.getName());
            if (file.isDirectory()) {
                copyDirectory(file, dest);
            } else {
                copyFile(file, dest);
            }
        }
    }
}
