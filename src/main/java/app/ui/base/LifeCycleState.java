/*
 * Phases recorded in LifeCycleHelper.state; isDestroyed tests for DESTROYED.
 */
package app.ui.base;

public enum LifeCycleState {
    VIEW_CREATED, PAUSED, RESUMED, DESTROYED
}
