package app.ui.base;

/**
 * Concrete class with empty callbacks, so subclasses override only the events they use.
 */
public class LifeCycleListener {

    public void onViewCreated() {
        // no op
    }
    public void onViewShown() {
        // no op
    }
    public void onDestroyed() {
        // no op
    }
    public void onViewDestroyed() {
        // no op
    }
}
