/*
 * Runs WeakCallbackTask instances on a thread pool that is static and so shared by every subclass
 * instance, and keeps weak references to the tasks each instance has started so it can cancel
 * them. executeTask can first cancel tasks of the same listener, then records the new task and
 * starts it. All of this runs under the instance lock, which cancelAll and cancelFor also take.
 * Tasks that have been garbage collected are skipped when the list is walked.
 */
package app.upload;

import android.os.AsyncTask;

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

class BaseDataManager {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Sizes scale with the device: on a 4-core device this gives 5 core threads and a maximum of
     * 9.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAX_POOL_SIZE = 2 * CPU_COUNT + 1;
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger mThreadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "Thread By DedicatedDataManager #" + mThreadNumber.getAndIncrement());
        }
    };
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
    private static final Executor executor;
    /**
     * Each instance has its own list, so cancelling on one manager never touches tasks started by
     * another.
     */
    private List<WeakReference<WeakCallbackTask<?>>> runningTasks = new ArrayList<>();

    static {
        // Threads above the core size are kept alive for 1 second when idle.
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 1, TimeUnit.SECONDS, workQueue, THREAD_FACTORY);
    }

    /***
     * 작업중단.
     */
    public synchronized void cancelAll() {
        for (WeakReference<WeakCallbackTask<?>> t : this.runningTasks) {
            WeakCallbackTask<?> task = t.get();
            if (null == task) {
                continue;
            }
            task.cancel(true);
        }
        // After every live task is cancelled, the list is replaced, so no entries carry over, not
        // even collected ones.
        this.runningTasks = new ArrayList<>();
    }

    /***
     * 요청을 한 클라이언트 기준 작업중단.
     *
     * @param listener the listener
     */
    public synchronized void cancelFor(ResultCallback<?> listener) {
        List<WeakReference<WeakCallbackTask<?>>> rest = new ArrayList<>();
        for (WeakReference<WeakCallbackTask<?>> t : this.runningTasks) {
            WeakCallbackTask<?> task = t.get();
            if (null == task) {
                continue;
            }
            // isListener compares by identity, so only tasks created with this exact callback
            // object are cancelled.
            if (task.isListener(listener)) {
                task.cancel(true);
            }
            // Tasks cancelled just above count as finished through isCancelled, so they are
            // dropped together with completed ones. Only other callers' tasks that are still
            // running are kept.
            if (!task.isFinished()) {
                rest.add(new WeakReference<>(task));
            }
        }
        this.runningTasks = rest;
    }

    /***
     * 같은 요청자의 기존 작업을 취소하고 실행한다.
     *
     * @param task {@link AsyncTask}
     */
    protected void execute(WeakCallbackTask<?> task) {
        executeTask(task, true);
    }

    /***
     * 파라미터에 따라 기존의 작업을 취소하고 실행한다.
     *
     * @param task {@link AsyncTask}
     * @param cancelPreviousTasks 현재 진행중인 작업을 취소할 것인지 여부
     */
    protected void executeTask(WeakCallbackTask<?> task, boolean cancelPreviousTasks) {
        synchronized (this) {
            if (cancelPreviousTasks) {
                // cancelFor takes the same lock, which is reentrant, so calling it inside this
                // block does not deadlock.
                cancelFor(task.getListener());
            }
            this.runningTasks.add(new WeakReference<>(task));
            // An AsyncTask can be executed only once, so every call needs a fresh task object.
            task.executeOnExecutor(executor);
        }
    }
}
