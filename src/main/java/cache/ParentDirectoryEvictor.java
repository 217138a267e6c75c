/*
 * Enforces one size limit across every subdirectory of a cache root rather than within a single
 * cache. It counts the other subdirectories' bytes once at construction, and this cache's spans as
 * they are added, removed or touched. When an addition or an announced write would push the total
 * over the limit, it deletes whole sibling directories, least recently modified first. The
 * directory this cache uses is never deleted.
 */
package cache;

import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheEvictor;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;

import playback.log.DefaultPlaybackWarning;
import playback.log.Logger2;

import app.util3.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class ParentDirectoryEvictor implements CacheEvictor, Comparator<CacheSpan> {
    private final long maxBytes;

    private long currentSize;
    private File cacheDir;
    private File excludedDir;

    /**
     * @param maxBytes Maximum number of allowed bytes
     */
    ParentDirectoryEvictor(File cacheDir, File excludeDir, long maxBytes) {
        this.cacheDir = cacheDir;
        this.excludedDir = excludeDir;
        this.maxBytes = maxBytes;
        // The starting size counts the other directories in the root; this cache's spans are
        // counted by onSpanAdded during cache init.
        currentSize = calculateTotalSize();
    }

    private void evictIfNeeded(long toAdd) {
        // With a limit of 100 and a current size of 90, toAdd 20 gives 110 and eviction runs;
        // toAdd 10 gives exactly 100 and does not.
        if (currentSize + toAdd > maxBytes) {
            evictParentLocked(toAdd);
        }
    }

    private synchronized void evictParentLocked(long toAdd) {
        // Without both directories, the sibling listing and the exclusion test cannot run, so
        // nothing is evicted.
        if (cacheDir == null || excludedDir == null) {
            return;
        }

        long startTimestamp = System.currentTimeMillis();
        Logger2.debug("## evictParentLocked() : " + toAdd);

        // Only siblings of the excluded directory are listed, so the active cache directory is
        // never a deletion candidate.
        List<File> oldFiles = new ArrayList<>(Arrays.asList(cacheDir.listFiles(this::isNotExcluded)));

        // Sorted by ascending lastModified, so the least recently modified directory is removed
        // first.
        Collections.sort(oldFiles, ParentDirectoryEvictor::compareByLastModified);

        while (oldFiles.size() > 0 && currentSize + toAdd > maxBytes) {
            File file = oldFiles.remove(0);
            if (file == null) {
                Logger2.error("## Abort to delete cache file due to integrity.");
                break;
            }
            Logger2.debug("## Delete oldest cache directory : " + file);
            // Size is measured before deletion and subtracted only after the delete succeeds. A
            // failed delete stops the loop instead of retrying the same directory.
            long deletingFilesSize = FileUtils.getDirectorySize(file);
            if (!FileUtils.deleteRecursively(file)) {
                Logger2.error("## Failed removing cache file : " + file);
                break;
            }
            currentSize -= deletingFilesSize;
            Logger2.debug("## currentTotalCacheSize after deleting cache directory : " + currentSize);
        }

        long finishTimestamp = System.currentTimeMillis();
        long consumed = finishTimestamp - startTimestamp;

        // Eviction runs synchronously on the calling thread; three seconds or more is reported as
        // a playback warning.
        if (consumed >= 3000) {
            Logger2.warn("Processing evictParentLocked() is too long : " + consumed);
            Logger2.warn(new DefaultPlaybackWarning("LOCAL_CACHE_FINISHED_TOO_LONG", "consumed milliseconds : " + consumed));
        }
    }

    private long calculateTotalSize() {
        long totalSize = 0;
        File[] existingCachedFiles = cacheDir.listFiles();
        if (existingCachedFiles == null) {
            return 0;
        }
        for (File file : existingCachedFiles) {
            // Skips the excluded directory, so its bytes are counted only through the span
            // callbacks.
            if (file == null || (excludedDir != null && !isNotExcluded(file))) {
                continue;
            }
            long fileSize = FileUtils.getDirectorySize(file);
            totalSize += fileSize;
        }
        return totalSize;
    }

    private boolean isNotExcluded(File file) {
        return !file.getAbsolutePath().equals(excludedDir.getAbsolutePath());
    }

    private static int compareByLastModified(File lhs, File rhs) {
        return Long.compare(lhs.lastModified(), rhs.lastModified());
    }

    @Override
    public int compare(CacheSpan lhs, CacheSpan rhs) {
        long lastTouchTimestampDiff = lhs.lastTouchTimestamp - rhs.lastTouchTimestamp;
        if (lastTouchTimestampDiff == 0) {
            // don't consider the span equals while touch timestamp comes the same.
            // multiple timestamp may come the same. We have to don't check this value.
            return lhs.compareTo(rhs);
        }
        return Long.compare(lhs.lastTouchTimestamp, rhs.lastTouchTimestamp);
    }

    @Override
    public void onCacheInitialized() {

    }

    @Override
    public void onSpanAdded(Cache cache, CacheSpan span) {
        currentSize += span.length;
        // Passes zero because this span's length has already been added to currentSize.
        evictIfNeeded(0);
    }

    @Override
    public void onSpanRemoved(Cache cache, CacheSpan span) {
        // Directories deleted by eviction are subtracted in evictParentLocked, not here.
        currentSize -= span.length;
    }

    @Override
    public void onSpanTouched(Cache cache, CacheSpan oldSpan, CacheSpan newSpan) {
        // A touch swaps the old span's length for the new one's, and can trigger eviction when the
        // new span is larger.
        onSpanRemoved(cache, oldSpan);
        onSpanAdded(cache, newSpan);
    }

    @Override
    public void onStartFile(Cache cache, String key, long position, long length) {
        // Makes room for the announced length before the file is written, without adding that
        // length to currentSize.
        evictIfNeeded(length);
    }

    @Override
    public boolean requiresCacheSpanTouches() {
        // Touch callbacks are needed so that currentSize follows span replacement.
        return true;
    }
}
