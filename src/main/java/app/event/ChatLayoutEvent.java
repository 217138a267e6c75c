package app.event;

import androidx.annotation.NonNull;

import app.menudialog.SnackBarFactory;

/**
 * Asks the visible screen to show a snack bar of the given layout.
 */
public class ChatLayoutEvent {

    @NonNull
    private final SnackBarFactory.SnackBarLayout snackBarLayout;

    public ChatLayoutEvent(@NonNull SnackBarFactory.SnackBarLayout snackBarLayout) {
        this.snackBarLayout = snackBarLayout;
    }

    @NonNull
    public SnackBarFactory.SnackBarLayout getSnackBarLayout() {
        return snackBarLayout;
    }

    @Override
    public String toString() {
        return "ChatLayoutEvent{" +
                "snackBarLayout=" + snackBarLayout +
                '}';
    }
}
