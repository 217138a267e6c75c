package event;

/**
 * Receives the voice writer's click events (screen, category, action) for the app's statistics.
 */
public interface ClickEventListener {
    void onClickEvent(String screen, String category, String action);
}
