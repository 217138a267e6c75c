package com.naver.playback.logreport;

import android.os.Handler;

import androidx.annotation.NonNull;

/**
 * A send that is tried again on a handler: run() tries it, and on failure counts the attempt and
 * lets onRetry decide whether to scheduleRetry() (5 seconds later) or give up.
 */
public abstract class RetryTask implements Runnable {
    private static final long RETRY_DELAY_MS = 5000;

    private final Handler handler;
    private int attempt;

    public RetryTask(@NonNull Handler handler) {
        this.handler = handler;
    }

    /** True when the send went through (or needs no more tries). */
    protected abstract boolean trySend();

    /** Called after each failed try, attempt counting from 1. */
    protected abstract void onRetry(int attempt);

    protected void scheduleRetry() {
        handler.postDelayed(this, RETRY_DELAY_MS);
    }

    @Override
    public void run() {
        if (!trySend()) {
            attempt++;
            onRetry(attempt);
        }
    }
}
