package com.naver.naveraudio.ui.main

import util.EventConfig

/**
 * A closed set, so a when over MainEvent needs no else branch.
 */
sealed class MainEvent {

    object Reset : MainEvent()

    object Dismissed : MainEvent()

    class ModeChange(val mode: EventConfig.EventMode) : MainEvent()

    class Message2(val text: String) : MainEvent()

}
