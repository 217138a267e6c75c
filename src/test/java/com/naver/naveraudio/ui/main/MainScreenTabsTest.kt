package com.naver.naveraudio.ui.main

import android.net.Uri
import app.ranking.RankingFragment
import app.search.SearchFragment
import app.tab.MyPageFragment
import com.naver.naveraudio.R
import home.AudiobookHomeFragment
import home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.MainScreen

/** J2: the main screen opens on the home tab, each bottom tab shows its own screen, links route. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTabsTest {

    @Test
    fun eachBottomTabShowsItsScreen() {
        val screen = MainScreen.launch()
        assertTrue(screen.shownTab() is HomeFragment)
        val gnb = screen.activity.findViewById<android.view.View>(R.id.gnb_view)
        assertEquals(listOf("Home", "Ranking", "Audiobooks", "Search", "Library"), MainScreen.textsIn(gnb))
        // The five tap areas lie side by side, each with a size.
        val lefts = listOf(R.id.layout_home, R.id.layout_ranking, R.id.layout_audio_book, R.id.layout_category, R.id.layout_library)
            .map { id -> IntArray(2).also { screen.activity.findViewById<android.view.View>(id).run { assertTrue(width > 0 && height > 0); getLocationInWindow(it) } }[0] }
        assertEquals(lefts.sorted().distinct(), lefts)

        assertTrue(screen.tapTab(R.id.layout_ranking) is RankingFragment)
        assertTrue(screen.tapTab(R.id.layout_audio_book) is AudiobookHomeFragment)
        assertTrue(screen.tapTab(R.id.layout_category) is SearchFragment)
        assertTrue(screen.tapTab(R.id.layout_library) is MyPageFragment)
        assertTrue(screen.tapTab(R.id.layout_home) is HomeFragment)
    }

    @Test
    fun aMoveLinkOpensItsTab() {
        val screen = MainScreen.launch()

        // The launcher hands a link on to the running main screen, which routes the parsed scheme.
        val launcher = org.robolectric.Robolectric.buildActivity(
            com.naver.naveraudio.ui.launch.LaunchActivity::class.java,
            android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse("naveraudio://move?to=audiobook"))
        ).setup().get()
        screen.deliver(shadowOf(launcher).nextStartedActivity)

        assertTrue(screen.shownTab() is AudiobookHomeFragment)
    }
}
