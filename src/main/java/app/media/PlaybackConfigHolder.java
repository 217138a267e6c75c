/*
 * Holds one process-wide PlaybackConfiguration in static state and lets threads block until it has
 * been set. setConfig writes the value and raises the volatile initialized flag under the lock,
 * then wakes every waiter on the ready condition. awaitInitialized skips the lock when the flag is
 * already up. Otherwise it waits on the condition.
 */
package app.media;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.prefs.PreferenceObserver;
import playback.log.Logger2;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class PlaybackConfigHolder {
    static private PlaybackConfiguration config;
    /**
     * Written only inside setConfig while the lock is held, after config, so a thread that reads
     * it as true also sees the stored config.
     */
    static private volatile boolean initialized = false;
    static private ReentrantLock lock = new ReentrantLock();
    static private Condition ready = lock.newCondition();

    @Nullable
    public static PlaybackConfiguration getConfig() {
        return config;
    }

    /**
     * A null config still marks the holder initialized, so waiters are released and getConfig then
     * returns null.
     */
    public static void setConfig(@NonNull Context context, @Nullable PlaybackConfiguration config) {
        lock.lock();
        try {
            // Runs before the flag is raised, so any thread released by awaitInitialized finds the
            // preference observer already initialized with this context.
            PreferenceObserver.INSTANCE.init(context);
            PlaybackConfigHolder.config = config;
            initialized = true;
            ready.signalAll();
        }finally {
            lock.unlock();
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * If the wait is interrupted, the interrupt flag is restored, the trace is logged and the
     * method returns, possibly before any config has been set.
     */
    public static void awaitInitialized() {
        if (!initialized) {
            lock.lock();
            try {
                // 잠금을 얻기 전에 설정이 끝났거나 깨어났을 때 아직 설정 전인 경우를 대비해 다시 확인한다
                while (!initialized) {
                    ready.await();
                }
            } catch (Exception e) {
                if (e instanceof InterruptedException) Thread.currentThread().interrupt();
                Logger2.error(Log.getStackTraceString(e));
            } finally {
                lock.unlock();
            }
        }
    }

}
