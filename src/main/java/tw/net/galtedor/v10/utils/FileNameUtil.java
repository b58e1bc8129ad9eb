package tw.net.galtedor.v10.utils;

/**
 * File name helpers. The extension is the text after the last '.' of the last path segment.
 */
public class FileNameUtil {

    private static String getExtension(String fileName) {
        if (fileName == null) {
            return null;
        }
        int index = indexOfExtension(fileName);
        return index == -1 ? "" : fileName.substring(index + 1);
    }

    /**
     * For example "a/b/2020-01-01.log" gives "a/b/2020-01-01".
     */
    public static String removeExtension(String fileName) {
        if (fileName == null) {
            return null;
        }
        int index = indexOfExtension(fileName);
        return index == -1 ? fileName : fileName.substring(0, index);
    }

    /**
     * The name without its path and extension, for example "a/b/123.ggppja" gives "123".
     */
    public static String getBaseName(String fileName) {
        if (fileName == null) {
            return null;
        }
        String name = fileName.substring(indexOfLastSeparator(fileName) + 1);
        return removeExtension(name);
    }

    /**
     * True when the extension equals one of the given ones (case-sensitive).
     */
    public static boolean isExtension(String fileName, String... extensions) {
        if (fileName == null) {
            return false;
        }
        String extension = getExtension(fileName);
        for (String candidate : extensions) {
            if (extension.equals(candidate)) {
                return true;
            }
        }
        return false;
    }

    private static int indexOfLastSeparator(String fileName) {
        return Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
    }

    private static int indexOfExtension(String fileName) {
        int extensionPos = fileName.lastIndexOf('.');
        return indexOfLastSeparator(fileName) > extensionPos ? -1 : extensionPos;
    }
}
