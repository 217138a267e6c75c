/*
 * AsyncTask base that runs its tasks on one shared pool sized from the CPU count, in place of
 * AsyncTask's default executor.
 */
package app.util3;

import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import playback.log.Logger2;

public abstract class ThreadPoolTask extends AsyncTask<Void, Void, Void> {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Example: with 4 CPUs the core size is 5 and the maximum is 9; threads above the core size
     * end after 1 second idle.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            // Threads are named ThreadPoolTask#1, #2 and so on, from a counter shared by the whole
            // pool.
            return new Thread(runnable, ThreadPoolTask.class.getSimpleName() + "#" + threadCounter.getAndIncrement());
        }
    };
    private static final BlockingQueue<Runnable> WORK_QUEUE = new LinkedBlockingQueue<Runnable>();
    private static final ThreadPoolExecutor.DiscardOldestPolicy REJECTED_HANDLER =
            new ThreadPoolExecutor.DiscardOldestPolicy();
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAX_POOL_SIZE,
            1L,
            TimeUnit.SECONDS,
            WORK_QUEUE,
            THREAD_FACTORY,
            REJECTED_HANDLER
    );

    /**
     * AsyncTask throws IllegalStateException when a task is executed twice or after it finished;
     * here that is logged as a warning instead.
     */
    public void execute() {
        try {
            executeOnExecutor(EXECUTOR);
        } catch (IllegalStateException e) {
            Logger2.warn(Log.getStackTraceString(e));
        }
    }
}
