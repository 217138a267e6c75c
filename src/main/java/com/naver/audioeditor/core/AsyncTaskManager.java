/*
 * Runs listener-bound AsyncTasks on one executor shared by every instance, and keeps weak
 * references to them so they can be cancelled all at once or per listener. runTask can first
 * cancel the listener's earlier tasks, then records the new task and starts it. It does all of
 * this under the instance monitor that both release methods also hold, so registration and
 * cancellation never interleave. Weak references let finished tasks be collected;
 * release(listener) prunes cleared and done entries, while release() cancels everything and starts
 * a fresh list.
 */
package com.naver.audioeditor.core;

import android.os.AsyncTask;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

class AsyncTaskManager {
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    private static final int corePoolSize = cpuCount + 1;
    /**
     * With 4 processors the core size is 5 and the maximum is 9.
     */
    private static final int maxPoolSize = cpuCount * 2 + 1;
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "Thread By DedicatedDataManager #" + threadNumber.getAndIncrement());
        }
    };
    /**
     * Because this queue is unbounded, the ThreadPoolExecutor queues extra tasks instead of
     * growing past the core size.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
    private static final Executor executor = new ThreadPoolExecutor(
            corePoolSize, maxPoolSize, 1, TimeUnit.SECONDS,
            workQueue, threadFactory);

    private List<WeakReference<ListenerTask<?, ?>>> tasks = new ArrayList<>();

    protected synchronized void release() {

        for (WeakReference<ListenerTask<?, ?>> item : tasks) {
            AsyncTask task = item.get();
            if (task != null) {
                // cancel(true) also interrupts the task's thread if it is running.
                task.cancel(true);
            }
        }

        tasks = new ArrayList<>();
    }

    protected void releaseAndRunTask(ListenerTask<?, ?> task) {
        runTask(task, true);
    }

    /**
     * An AsyncTask can be executed only once, so passing one that already ran makes
     * executeOnExecutor throw IllegalStateException.
     */
    protected void runTask(ListenerTask<?, ?> task, boolean release) {
        synchronized (this) {
            if (release) {
                release(task.getListener());
            }

            tasks.add(new WeakReference<>(task));

            // Starts the task with an empty parameter array on the shared pool rather than on
            // AsyncTask's default serial executor.
            task.executeOnExecutor(executor, new Void[0]);
        }
    }

    protected synchronized void release(@NonNull TaskListener listener) {

        List<WeakReference<ListenerTask<?, ?>>> newList = new ArrayList<>();
        for (WeakReference<ListenerTask<?, ?>> item : tasks) {
            ListenerTask<?, ?> task = item.get();
            if (task == null) {
                continue;
            }

            if (task.isListener(listener)) {
                task.cancel(true);
            }

            // A task cancelled just above stays in the list while isDone reports it unfinished;
            // only cleared references and done tasks are dropped.
            if (!task.isDone()) {
                newList.add(new WeakReference<>(task));
            }
        }
        tasks = newList;
    }

}
