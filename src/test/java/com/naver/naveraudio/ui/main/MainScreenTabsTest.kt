package com.naver.naveraudio.ui.main

import android.app.AlertDialog
import android.content.DialogInterface
import android.net.Uri
import android.provider.Settings
import app.notice.ChannelNotificationSettingDialog
import app.ranking.RankingFragment
import app.search.SearchFragment
import app.tab.MyPageFragment
import com.naver.naveraudio.R
import home.AudiobookHomeFragment
import home.HomeFragment
import network.client.AudioClipApiClient
import android.view.View
import app.main.ContentKind
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import androidx.viewpager2.widget.ViewPager2
import player2.PlayerBackgroundAdapter
import playlist.PlayList
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prefs.AppPreferences
import prefs.PushPreferences
import testsupport.LocalApi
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
        // With nothing playing the mini player says so; the publish popup stays empty until a publish runs.
        assertEquals(listOf(screen.activity.getString(R.string.there_is_no_clip_to_play)), MainScreen.textsIn(screen.activity.findViewById(R.id.upload_progress_holder)).filter { it.isNotEmpty() })
        assertEquals(emptyList<String>(), MainScreen.textsIn(screen.activity.findViewById(R.id.publish_progress)))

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

    /** J66: a first start asks for push consent and sends the answer; a later start does not ask. */
    @Test
    fun aFirstStartAsksForPushConsentAndALaterStartDoesNot() = LocalApi { _, _ -> "{}" }.use { api ->
        api.serve(AudioClipApiClient, "audioclip/")
        AppPreferences.getInstance().isOverallPushAsked = false // the preferences outlive an earlier test's start
        val screen = MainScreen.launch()
        val question = screen.activity.getString(R.string.message_ask_overall_push_allow)
        fun asked() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().filter { shadowOf(it).message == question }
        assertEquals(1, asked().size)

        asked().single().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertTrue(screen.waitUntil { api.requests.any { it.startsWith("/audioclip/v2/users/me/settings/noti") } })
        assertTrue(AppPreferences.getInstance().isOverallPushAsked)

        MainScreen.launch()
        assertEquals(1, asked().size)
    }

    /**
     * J66: agreeing at a first start offers the channel push dialog, worded; Cancel only closes it,
     * and at a later start that prompts again Turn on sends the setting and opens the system's
     * notification settings.
     */
    @Test
    fun agreeingAtAFirstStartOffersChannelPush() = LocalApi { path, _ ->
        if (path.endsWith("/settings/noti")) """{"isMarketingPush": true, "isChannelSubscribePush": false}""" else "{}"
    }.use { api ->
        api.serve(AudioClipApiClient, "audioclip/")
        AppPreferences.getInstance().isOverallPushAsked = false
        var screen = MainScreen.launch()
        val question = screen.activity.getString(R.string.message_ask_overall_push_allow)
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().single { shadowOf(it).message == question }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        screen.idle()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        screen.idle()

        fun channelDialog() = screen.activity.supportFragmentManager.fragments.filterIsInstance<ChannelNotificationSettingDialog>().singleOrNull()
        val shown = channelDialog()!!.requireView()
        assertEquals(
            listOf("Channel notifications", "Get notified when the channels you subscribe to post new clips.", "Cancel", "Turn on"),
            MainScreen.textsIn(shown)
        )
        shown.findViewById<View>(R.id.tv_negative).performClick()
        screen.idle()
        assertNull(channelDialog())

        PushPreferences.getInstance().setChannelPushPromptNeeded(true)
        screen = MainScreen.launch()
        val patches = api.requests.size
        channelDialog()!!.requireView().findViewById<View>(R.id.tv_positive).performClick()
        assertTrue(screen.waitUntil { shadowOf(screen.activity).nextStartedActivity?.action == Settings.ACTION_APP_NOTIFICATION_SETTINGS })
        assertTrue(api.requests.drop(patches).any { it.startsWith("/audioclip/v2/users/me/settings/noti") })
        assertNull(channelDialog())
    }

    /**
     * J23, J24: the main screen's showPlayer, where the play paths end, opens the player in its
     * sheet: the clip player for a clip, then the chapter player for a chapter.
     */
    @Test
    fun showPlayerOpensThePlayerInTheSheet() {
        val screen = MainScreen.launch()
        PlayList.loadEpisodes(listOf(LocalEpisodeVO(contentsId = "3_7", channelNo = 3, episodeNo = 7, episodeTitle = "Morning clip", channelName = "News")))
        val holder = { screen.activity.supportFragmentManager.findFragmentByTag("com.naver.naveraudio.PlayerFragmentHolder") }
        val player = { holder()?.childFragmentManager?.findFragmentByTag("MediaPlayerFragment.child") }

        screen.activity.viewModel.showPlayer(ContentKind.CLIP)
        assertTrue(screen.waitUntil { player() is player4.PlayerFragment && player()!!.isResumed })
        assertEquals(R.id.v_miniplayer_body, (holder()!!.requireView().parent as View).id)
        // The player's pages hold the clip that the play path set playing.
        val pages = holder()!!.requireView().findViewById<ViewPager2>(R.id.background_pager)
        assertTrue(screen.waitUntil { (pages.adapter as PlayerBackgroundAdapter).currentList?.getOrNull(pages.currentItem)?.title == "Morning clip" })

        screen.activity.viewModel.showPlayer(ContentKind.CHAPTER)
        assertTrue(screen.waitUntil { player() is app.player.PlayerFragment && player()!!.isResumed })
    }
}
