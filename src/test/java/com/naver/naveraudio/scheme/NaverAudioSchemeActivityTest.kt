package com.naver.naveraudio.scheme

import android.content.Intent
import android.net.Uri
import com.naver.naveraudio.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NaverAudioSchemeActivityTest {

    private fun open(link: String): Pair<NaverAudioSchemeActivity, Intent> {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        val activity = Robolectric.buildActivity(NaverAudioSchemeActivity::class.java, intent).create().get()
        return activity to shadowOf(activity).nextStartedActivity
    }

    @Test
    fun anAppLinkReachesTheMainScreenAsItsParsedScheme() {
        val (activity, started) = open("naveraudio://clip?channelNo=3&clipNo=7")

        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals("com.naver.naveraudio.PROCESS_AUDIO_CLIP_APP_SCHEME", started.action)
        assertEquals(
            ClipScheme(3, 7, -1L, true, null),
            started.getParcelableExtra<AudioClipScheme>("com.naver.naveraudio.APP_SCHEME")
        )
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aLinkNoParserKnowsIsHandedOnRaw() {
        val (activity, started) = open("naveraudio://clip?channelNo=3&clipNo=7&version=99")

        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals("com.naver.naveraudio.PROCESS_SCHEME_URI", started.action)
        assertEquals(Uri.parse("naveraudio://clip?channelNo=3&clipNo=7&version=99"), started.data)
        assertTrue(activity.isFinishing)
    }
}
