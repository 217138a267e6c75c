package com.naver.naveraudio.ui.main

import app.util2.ThemeManager

/**
 * One-off events from [MainViewModel] that the main screen acts on.
 */
sealed class MainUiEvent {
    /** Ask whether marketing pushes may be sent. */
    object Agreed : MainUiEvent()

    /** Marketing pushes were declined: offer the notification settings. */
    object Disagreed : MainUiEvent()

    /** The theme changed: flash the scrim in its colour. */
    class DarkModeChanged(val themeMode: ThemeManager.ThemeMode) : MainUiEvent()

    /** A short text shown on the badge. */
    class ShowToast(val message: String) : MainUiEvent()
}
