package control;

import androidx.annotation.Nullable;

/**
 * Hands the media button presses counted by MediaButtonHandler to the running playback service.
 * The count is the number of presses in a row: 1 plays or pauses, 2 skips to the next track and
 * 3 to the previous one.
 */
public enum MediaButtonEventDispatcher {
    INSTANCE;

    public interface OnButtonEventListener {
        void onButtonEvent(int button);
    }

    @Nullable
    private volatile OnButtonEventListener listener;

    public void setListener(@Nullable OnButtonEventListener listener) {
        this.listener = listener;
    }

    /**
     * False when no service listens.
     */
    public boolean dispatch(int button) {
        OnButtonEventListener l = listener;
        if (l == null) {
            return false;
        }
        l.onButtonEvent(button);
        return true;
    }
}
