package app.event2;

import androidx.annotation.UiThread;

/**
 * Receives events dispatched by EventDispatcher.
 */
public interface EventListener {
    /**
     * Called on the main thread; data is null when no object was sent.
     */
    @UiThread
    void onEvent(int event, Object data);
}
