/*
 * Home-tab action that runs the tab's own action, routes the activity to the home destination,
 * then posts a reload event for the home curation section, in that order.
 */
package com.naver.naveraudio.ui.main

import app.tracking.Tracker as EventBus
import com.naver.naveraudio.scheme.MoveScheme
import app.event.ClickTab as Section
import app.event.ReloadContentEvent as SectionEvent
import util.ActionItem

internal class MoveHomeAction(private val homeTab: ActionItem, private val activity: MainActivity) :
    () -> Unit {
    override fun invoke() {
        homeTab.action().invoke()
        activity.routeScheme(MoveScheme(MoveScheme.Destination.HOME))
        EventBus.post(
            SectionEvent(
                listOf(
                    Section.HOME_TAB_CONTENT_CURATION
                )
            )
        )
    }
}
