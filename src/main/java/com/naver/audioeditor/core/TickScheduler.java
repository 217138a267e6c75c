/*
 * Calls a listener's tick on the main thread about every REPEAT_DURATION milliseconds. Each
 * handled message calls tick and then posts the next one with that delay, so ticks continue until
 * stopTick removes the pending message.
 */
package com.naver.audioeditor.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

//메인 스레드에서 일정 간격으로 tick 을 호출해주는 클래스
public class TickScheduler {

    public interface Listener {
        @UiThread
        void tick();
    }

    private class TickHandler extends Handler {

        private TickHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            listener.tick();
            // Posting after tick returns means a slow tick delays the next one instead of piling
            // up messages.
            sendEmptyMessageDelayed(0, REPEAT_DURATION);
        }
    }

    //tick 호출 간격(ms)
    public static long REPEAT_DURATION = 10L;

    private Listener listener;

    private Handler handler;

    public TickScheduler(@NonNull Listener listener) {
        this.listener = listener;
        this.handler = new TickHandler(Looper.getMainLooper());
    }

    public void release() {
        stopTick();
        // After release, startTick and stopTick do nothing.
        handler = null;
    }

    public void startTick() {
        if (handler == null) {
            return;
        }
        // Clearing first keeps repeated startTick calls from running two chains of ticks.
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    public void stopTick() {
        if (handler == null) {
            return;
        }
        handler.removeMessages(0);
    }
}
