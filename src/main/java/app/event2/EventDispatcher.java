/*
 * Queues integer events, optionally with an object, on a Handler bound to the main looper and
 * delivers them there to one EventListener, immediately or after a delay. send and sendDelayed
 * funnel into dispatch, which picks the message type by whether an object is present.
 */
package app.event2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import playback.log.Logger2;

/**
 * Event Dispatcher
 */
public class EventDispatcher {
    private static final String TAG = "EventDispatcher";

    private final EventListener listener;
    /**
     * Tied to the main looper, so onEvent runs on the main thread whichever thread calls dispatch.
     */
    private final Handler handler = new EventHandler(Looper.getMainLooper());

    public EventDispatcher(EventListener listener) {
        this.listener = listener;
    }

    /**
     * Cancels all event which is waiting
     */
    public void cancelAll() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    // Delivers queued events to the listener on the main thread
    private class EventHandler extends Handler {
        EventHandler(Looper looper) {
            super(looper);
            Logger2.log(TAG, "EventHandler created!!");
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT:
                    // The event number travels in arg1, and plain events always reach the listener
                    // with null data.
                    listener.onEvent(msg.arg1, null);
                    break;
                case EVENT_WITH_OBJECT:
                    listener.onEvent(msg.arg1, msg.obj);
                    break;
            }
        }
    }

    /**
     * EventHandler type
     */
    private final static int EVENT = 1;
    private final static int EVENT_WITH_OBJECT = 2;

    public void send(int event) {
        Logger2.log(TAG, "sendEvent(1) >>> " + event);

        sendDelayed(event, 0L);
    }

    public void sendDelayed(int event, long delayMillis) {
        Logger2.log(TAG, "sendEvent(2) >>> event : " + event);
        Logger2.log(TAG, "sendEvent(2) >>> delayMillis : " + delayMillis);

        dispatch(event, null, delayMillis);
    }

    public void dispatch(int event, Object object, long delayMillis) {
        Logger2.log(TAG, "sendEvent >>> event : " + event);
        Logger2.log(TAG, "sendEvent >>> object : " + object);
        Logger2.log(TAG, "sendEvent >>> delayMillis : " + delayMillis);

        if (handler == null) {
            throw new IllegalStateException("handler is cleared");
        }

        // A null object selects EVENT and any other object selects EVENT_WITH_OBJECT. For example,
        // send(5) becomes dispatch(5, null, 0), a message with what 1 and arg1 5, delivered as
        // onEvent(5, null).
        if (object == null) {
            handler.sendMessageDelayed(Message.obtain(handler, EVENT, event, 0), delayMillis);
        } else {
            handler.sendMessageDelayed(Message.obtain(handler, EVENT_WITH_OBJECT, event, 0, object), delayMillis);
        }
    }
}
