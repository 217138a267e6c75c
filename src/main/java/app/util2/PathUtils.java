/*
 * Finds a file name's extension as the text after the last dot. Dots that belong to a directory
 * part, before the last slash or backslash, are ignored.
 */
package app.util2;

public class PathUtils {

    public static String getExtension(String fileName) {
        if (fileName == null) {
            return null;
        }
        int index = indexOfExtension(fileName);
        // No dot gives an empty string, and so does a trailing dot. For example, archive.tar.gz
        // gives gz.
        return index == -1 ? "" : fileName.substring(index + 1);
    }


    public static int indexOfExtension(String fileName) {
        if (fileName == null) {
            return -1;
        }
        final int extensionPos = fileName.lastIndexOf('.');
        final int lastSeparator = lastSeparatorIndex(fileName);
        // For dir.v2/file, the dot at 3 comes before the slash at 6, so -1 is returned.
        return lastSeparator > extensionPos ? -1 : extensionPos;
    }

    public static int lastSeparatorIndex(String filename) {
        if (filename == null) {
            return -1;
        }
        final int lastUnixPos = filename.lastIndexOf('/');
        final int lastWindowsPos = filename.lastIndexOf('\\');
        return Math.max(lastUnixPos, lastWindowsPos);
    }
}
