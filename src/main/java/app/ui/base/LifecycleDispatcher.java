/*
 * Adds view-shown and view-destroyed broadcasts to LifeCycleHelper, walking the same listener list
 * without clearing it.
 */
package app.ui.base;

import app.util2.CollectionUtils;

public class LifecycleDispatcher extends LifeCycleHelper {


    public void notifyViewShown() {
        // Being shown records VIEW_CREATED, as there is no separate shown state.
        this.state = LifeCycleState.VIEW_CREATED;
        if (CollectionUtils.isNullOrEmpty(listeners)) {
            return;
        }
        for (LifeCycleListener listener : listeners) {
            if (listener != null) {
                listener.onViewShown();
            }
        }
    }


    public void notifyViewDestroyed() {
        // Makes isDestroyed() true while listeners stay registered for a later show.
        this.state = LifeCycleState.DESTROYED;
        if (CollectionUtils.isNullOrEmpty(listeners)) {
            return;
        }
        for (LifeCycleListener listener : listeners) {
            if (listener != null) {
                listener.onViewDestroyed();
            }
        }
    }


}
