package app.util3;

import com.naver.naveraudio.MainApplication;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;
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

    /** The size of a file, or the sum over a directory's files; 0 for null or a missing file. */
    public static long sizeOf(@Nullable File file) {
        if (isMissing(file)) return 0L;
        return file.isDirectory() ? getDirectorySize(file) : file.length();
    }

    /** Makes the directory and its parents when they are missing. */
    public static boolean ensureDirectory(@Nullable String path) {
        if (path == null) return false;
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean isMissing(@Nullable File file) {
        return file == null || !file.exists();
    }

    /** True when the file was there and is gone. */
    public static boolean delete(@Nullable File file) {
        return !isMissing(file) && file.delete();
    }

    public static boolean deleteIfExists(@Nullable File file) {
        return delete(file);
    }

    /** Deletes on an io thread; the caller does not wait. */
    public static void deleteFileAsync(@Nullable final File file) {
        if (file == null) return;
        Schedulers.io().scheduleDirect(() -> delete(file));
    }

    public static void deleteFileAsync(@Nullable String path) {
        if (path != null) deleteFileAsync(new File(path));
    }

    public static void deleteRecursivelyAsync(@Nullable final String path) {
        if (path == null) return;
        Schedulers.io().scheduleDirect(() -> deleteRecursively(new File(path)));
    }

    /**
     * The file system path behind a file or media content URI, or null when the provider gives
     * none.
     */
    @Nullable
    public static String getFileRealPath(Context context, @Nullable Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return column < 0 ? null : cursor.getString(column);
            }
        } catch (Exception e) {
            Logger2.error(Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Deletes the file when it was last modified more than the given number of days ago. True when
     * it was deleted.
     */
    public static boolean deleteIfOlderThan(int days, @Nullable File file) {
        if (isMissing(file)) return false;
        long age = System.currentTimeMillis() - file.lastModified();
        return age > TimeUnit.DAYS.toMillis(days) && file.delete();
    }

    /**
     * The path of the app's external files directory, or null when there is none (no shared
     * storage).
     */
    @Nullable
    public static String getExternalFilesDirPath() {
        File dir = MainApplication.getInstance().getExternalFilesDir(null);
        return dir == null ? null : dir.getAbsolutePath();
    }
}
