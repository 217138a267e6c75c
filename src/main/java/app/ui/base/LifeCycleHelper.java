/*
 * Tracks a LifeCycleState and notifies a listener list as the view is created or destroyed;
 * markPaused and markResumed change only the state.
 */
package app.ui.base;

import java.util.List;

import app.util2.CollectionUtils;

public class LifeCycleHelper {

    protected LifeCycleState state;
    protected List<LifeCycleListener> listeners;

    public boolean isDestroyed() {
        return state == LifeCycleState.DESTROYED;
    }


    public void notifyViewCreated() {
        this.state = LifeCycleState.VIEW_CREATED;
        // State is updated before the empty check, so it changes even with no listeners.
        if (CollectionUtils.isNullOrEmpty(listeners)) {
            return;
        }
        for (LifeCycleListener listener : listeners) {
            // Null entries in the list are skipped.
            if (listener != null) {
                listener.onViewCreated();
            }
        }
    }

    public void notifyDestroyed() {
        this.state = LifeCycleState.DESTROYED;
        if (CollectionUtils.isNullOrEmpty(listeners)) {
            return;
        }
        for (LifeCycleListener listener : listeners) {
            if (listener != null) {
                listener.onDestroyed();
            }
        }
        // After onDestroyed the list is emptied and dropped, so listeners are not held past
        // destruction.
        listeners.clear();
        listeners = null;
    }

    public void markPaused() {
        state = LifeCycleState.PAUSED;
    }

    public void markResumed() {
        state = LifeCycleState.RESUMED;
    }


}
