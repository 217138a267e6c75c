package common;

import androidx.annotation.Nullable;

import app.util2.EventTracker;
import event.ClickEventListener;

/**
 * Statistics of the voice writer and the audio editor. The audio editor's events go to the app's
 * tracker; the voice writer's go to the listener its host hands in (none: not sent).
 */
public final class Analytics {
    private static final String VOICE_WRITER_SCREEN = "voice_writer";

    private static final Analytics INSTANCE = new Analytics();

    @Nullable
    private ClickEventListener listener;

    private Analytics() {
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public static void sendEvent(String screen, String category, String action) {
        EventTracker.trackEventChecked(screen, category, action);
    }

    public void setClickEventListener(@Nullable ClickEventListener listener) {
        this.listener = listener;
    }

    public void sendClickEvent(String action) {
        send("click", action);
    }

    public void sendListEvent(String action) {
        send("list", action);
    }

    public void sendActionEvent(String action) {
        send("action", action);
    }

    private void send(String category, String action) {
        ClickEventListener target = listener;
        if (target != null) {
            target.onClickEvent(VOICE_WRITER_SCREEN, category, action);
        }
    }
}
