package app.event;

/**
 * Asks the screens that show server data to load it again (e.g. after a device registration).
 */
public class RefreshEvent {

    private final boolean refresh;

    public RefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean getRefresh() {
        return refresh;
    }

    @Override
    public String toString() {
        return "RefreshEvent{" +
                "refresh=" + refresh +
                '}';
    }
}
