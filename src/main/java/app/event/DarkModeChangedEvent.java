package app.event;

import androidx.annotation.NonNull;

import app.util2.ThemeManager;

/**
 * 다크모드 설정 변경 이벤트: the theme mode just saved.
 */
public class DarkModeChangedEvent {

    @NonNull
    private final ThemeManager.ThemeMode mode;

    public DarkModeChangedEvent(@NonNull ThemeManager.ThemeMode mode) {
        this.mode = mode;
    }

    @NonNull
    public ThemeManager.ThemeMode getMode() {
        return mode;
    }
}
