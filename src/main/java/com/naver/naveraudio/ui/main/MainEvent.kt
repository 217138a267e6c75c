/*
 * Events the main screen can emit: reset, dismissal, theme mode change, or a text message.
 */
package com.naver.naveraudio.ui.main

import app.util2.ThemeManager

sealed class MainEvent {

    object Reset : MainEvent()

    object Dismissed : MainEvent()

    class ModeChange(val mode: ThemeManager.ThemeMode) : MainEvent()

    class Message2(val text: String) : MainEvent()

}
