package app.util3;

import android.util.Log;

import androidx.annotation.Nullable;

import java.io.File;

import playback.log.Logger2;

public class FileUtils {

    /**
     * Result reflects only the final delete. A child that fails to delete leaves the directory
     * non-empty, so that final delete returns false.
     */
    public static boolean deleteRecursively(@Nullable File file) {
        if (file == null) return false;
        try {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // listFiles gives null when the directory cannot be read; deleting the directory
                // itself is still tried.
                if (files == null) {
                    return file.delete();
                }
                for (File f : files) {
                    deleteRecursively(f);
                }
            }
            return file.delete();
        } catch (Exception e) {
            Logger2.error(Log.getStackTraceString(e));
            return false;
        }
    }

    /**
     * Sums file lengths through all subdirectories. Null input, unreadable directories and any
     * exception count as 0.
     */
    public static long getDirectorySize(@Nullable File dir) {
        if (dir == null) return 0L;
        try {
            File[] files = dir.listFiles();
            if (files == null) return 0L;
            long size = 0;
            for (File file : files) {
                if (file == null) continue;
                size += file.isFile() ? file.length() : getDirectorySize(file);
            }
            return size;
        } catch (Exception e) {
            Logger2.error(Log.getStackTraceString(e));
            return 0L;
        }
    }
}
