/*
 * Holds the one EventDispatcher given at construction, never reassigned, for subclasses to reach
 * through getDispatcher, and requires four lifecycle callbacks marked to run on the UI thread.
 */
package app.event2;

import androidx.annotation.UiThread;

/**
 * Base class for components that send events through an EventDispatcher.
 */
public abstract class EventComponent {
    private final EventDispatcher dispatcher;

    protected EventComponent(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    protected EventDispatcher getDispatcher() {
        return dispatcher;
    }

    @UiThread
    public abstract void onStart();

    @UiThread
    public abstract void onStop();

    @UiThread
    public abstract void onResume();

    @UiThread
    public abstract void onPause();
}
