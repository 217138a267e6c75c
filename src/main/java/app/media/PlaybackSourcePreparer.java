/*
 * Prepares a PlaybackSource off the calling thread through one static single-threaded executor
 * shared by all preparers. prepareAsync clears the shared queue, so only the newest pending
 * request waits behind any running task. The task calls the subclass's createSource and reports
 * the result through PreparationCallback on the executor thread. cancel raises a per-instance flag
 * and also clears the queue. The flag is read only when createSource throws, and then silences the
 * error.
 */
package app.media;

import android.util.Log;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.naver.playback.PlaybackSource;
import com.naver.playback.exception.PlaybackException;
import com.naver.playback.exception.PlaybackSourceLoadingException;

import playback.log.DefaultPlaybackError;
import playback.log.Logger2;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class PlaybackSourcePreparer {

    /**
     * Shared by all instances, so clearing its queue also drops tasks queued by other preparers; a
     * task already running is not stopped.
     */
    static private ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);

    private volatile boolean cancelled;

    public interface PreparationCallback {
        void onError(@NonNull PlaybackException exception);

        void onPrepared(@NonNull PlaybackSource source);
    }

    public abstract boolean isLiveStream();

    @CallSuper
    public void cancel() {
        cancelled = true;
        executor.getQueue().clear();
    }

    @WorkerThread
    public void prepareAsync(final @NonNull PreparationCallback callback) {
        // Cleared here so an earlier cancel() does not silence errors from this new request.
        cancelled = false;
        executor.getQueue().clear();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PlaybackSource source = createSource();
                    callback.onPrepared(source);
                } catch (PlaybackException e) {
                    if (cancelled) {
                        Logger2.debug("prepareAsync() canceled..");// 취소된 경우는 에러 출력안함.
                        return;
                    }
                    String stackTraceString = Log.getStackTraceString(e);
                    Logger2.warn(stackTraceString);
                    // Every failure is logged as a warning, but only recoverable exceptions are
                    // also reported as a LOADING_PLAYBACK_SOURCE_ERROR; the callback receives the
                    // original exception in both cases.
                    if(e.isRecoverable()){
                        Logger2.error(new DefaultPlaybackError("LOADING_PLAYBACK_SOURCE_ERROR", stackTraceString));
                    }
                    callback.onError(e);
                } catch (Exception e) {
                    if (cancelled) {
                        Logger2.debug("prepareAsync() canceled..");// 취소된 경우는 에러 출력안함.
                        return;
                    }
                    String stackTraceString = Log.getStackTraceString(e);
                    Logger2.warn(stackTraceString);
                    Logger2.error(new DefaultPlaybackError("LOADING_PLAYBACK_SOURCE_ERROR", stackTraceString));
                    // Any non-PlaybackException failure is always reported as an error, then
                    // wrapped so the callback gets a PlaybackException type that carries only the
                    // original message.
                    callback.onError(new PlaybackSourceLoadingException(e.getMessage()));
                }
            }
        });
    }

    @NonNull
    abstract protected PlaybackSource createSource() throws PlaybackException;

}
