package com.naver.naveraudio.ui.main

import android.content.Intent
import android.net.Uri
import app.audiobook.end.AudiobookEndFragment
import app.category.CategoryAudiobookFragment
import app.category.channel.CategoryChannelFragment
import app.curation.playlist.CurationPlaylistFragment
import app.main.BaseTabFragment
import channelend.ChannelEndFragment
import com.naver.naveraudio.scheme.AudiobookScheme
import com.naver.naveraudio.scheme.CategoryScheme
import com.naver.naveraudio.scheme.ChannelScheme
import com.naver.naveraudio.scheme.CurationScheme
import com.naver.naveraudio.scheme.MoveScheme
import com.naver.naveraudio.scheme.SeriesScheme
import com.naver.naveraudio.ui.launch.LaunchActivity
import curation.CurationFragment
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import series.end.SeriesEndFragment
import testsupport.MainScreen

/**
 * J12-J17: the browse pages a link opens on the main screen (the launcher hands the link on to
 * the running main screen, which routes it to the page).
 */
@RunWith(RobolectricTestRunner::class)
class BrowsePagesTest {

    private fun MainScreen.open(link: Uri): BaseTabFragment {
        val launcher = Robolectric.buildActivity(LaunchActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        deliver(shadowOf(launcher).nextStartedActivity)
        waitUntil { shownTab().view != null }
        return shownTab().also { assertNotNull(it.view) }
    }

    /** J12: a category link opens the channel category, an audiobook-typed one the audiobook category. */
    @Test
    fun categoryLinksOpenTheChannelOrAudiobookCategory() {
        val screen = MainScreen.launch()
        assertTrue(screen.open(CategoryScheme(5).toUri()) is CategoryChannelFragment)
        assertTrue(screen.open(CategoryScheme(6, "audiobook").toUri()) is CategoryAudiobookFragment)
    }

    /** J13 */
    @Test
    fun curationLinkOpensTheCuration() {
        assertTrue(MainScreen.launch().open(CurationScheme(3).toUri()) is CurationFragment)
    }

    /** J14: the home tab opens the recommended playlists a move link names. */
    @Test
    fun recommendPlaylistLinkOpensTheCurationPlaylists() {
        val page = MainScreen.launch().open(MoveScheme(MoveScheme.Destination.RECOMMEND_PLAYLIST).toUri())
        assertTrue(page is CurationPlaylistFragment)
    }

    /** J15 */
    @Test
    fun channelLinkOpensTheChannelPage() {
        assertTrue(MainScreen.launch().open(ChannelScheme(11).toUri()) is ChannelEndFragment)
    }

    /** J16 */
    @Test
    fun seriesLinkOpensTheSeriesPage() {
        assertTrue(MainScreen.launch().open(SeriesScheme(11, 2).toUri()) is SeriesEndFragment)
    }

    /** J17 */
    @Test
    fun audiobookLinkOpensTheAudiobookPage() {
        assertTrue(MainScreen.launch().open(AudiobookScheme("ab1").toUri()) is AudiobookEndFragment)
    }
}
