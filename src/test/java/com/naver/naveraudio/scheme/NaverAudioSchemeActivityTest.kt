/*
 * Feeds links to the scheme activity and inspects the intent it starts next. A link its parsers
 * understand reaches MainActivity as a parsed AudioClipScheme parcelable under a scheme-specific
 * action. A link with an unrecognised extra parameter goes on as the raw Uri. In both cases the
 * scheme activity finishes. The last test resolves the app-key return link through the package
 * manager and follows it into a running main screen.
 */
package com.naver.naveraudio.scheme

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import channelend.ChannelEndFragment
import com.naver.naveraudio.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.MainScreen

@RunWith(RobolectricTestRunner::class)
class NaverAudioSchemeActivityTest {

    /**
     * Only create() runs; the started intent is taken from the activity's shadow and is null if
     * nothing was started.
     */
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
        // ClipScheme is compared by equality; -1L, true and null are the values the parser must
        // produce when the link names only channelNo and clipNo.
        assertEquals(
            ClipScheme(3, 7, -1L, true, null),
            started.getParcelableExtra<AudioClipScheme>("com.naver.naveraudio.APP_SCHEME")
        )
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aLinkNoParserKnowsIsHandedOnRaw() {
        // The only difference from the first link is version=99, and that alone must send the link
        // down the raw-Uri path.
        val (activity, started) = open("naveraudio://clip?channelNo=3&clipNo=7&version=99")

        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals("com.naver.naveraudio.PROCESS_SCHEME_URI", started.action)
        assertEquals(Uri.parse("naveraudio://clip?channelNo=3&clipNo=7&version=99"), started.data)
        assertTrue(activity.isFinishing)
    }

    /** J3, J54: KakaoTalk returns to the app through its app-key scheme with the share's link parameters. */
    @Test
    fun aKakaoTalkReturnOpensThePageItNames() {
        val screen = MainScreen.launch()
        val pm = screen.activity.packageManager
        // The app key is read from the manifest meta-data, so the link uses the same scheme the
        // app registers.
        val appKey = pm.getApplicationInfo(screen.activity.packageName, PackageManager.GET_META_DATA)
            .metaData.getString("com.kakao.sdk.AppKey")
        val params = KakaoLinkScheme(ChannelScheme(11)).toUriString()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("kakao$appKey://kakaolink?$params"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        // resolveActivity looks up the manifest handler for the app-key scheme with the browsable
        // category; !! fails the test if none is declared.
        val target = pm.resolveActivity(link, 0)!!.activityInfo

        // The scheme activity is built with the resolved package and class set on the link.
        val scheme = Robolectric.buildActivity(NaverAudioSchemeActivity::class.java, link.setClassName(target.packageName, target.name)).create().get()
        screen.deliver(shadowOf(scheme).nextStartedActivity)
        // waitUntil polls until the main screen's shown tab is the channel page the link
        // parameters name.
        assertTrue(screen.waitUntil { screen.shownTab() is ChannelEndFragment })
    }
}
