/*
 * Shares a feed model through KakaoLinkClient and checks three outcomes. When the installed
 * KakaoTalk's version code is too low, the caller is told it is not installed. When the version is
 * high enough, the template request goes out and fails because no server is reachable. Given a
 * ready template answer, the sender builds a kakaolink send intent. Errors reach the test through
 * the presenter's onBind, which puts them on a blocking queue; the network case can deliver there
 * from another thread. KakaoTalk is made to exist through Robolectric's package manager shadow,
 * with a version code and an activity that accepts kakaolink VIEW intents.
 */
package kakao.link

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import app.mvp.BasePresenter
import app.share.ShareModel
import com.naver.naveraudio.R
import http.ErrorResult
import http.KaHeader
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import response.KakaoResponse
import template.FeedTemplate
import template.IdTemplateResult
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * J86: a share to KakaoTalk asks the link template API for the feed and opens KakaoTalk with the
 * answer; without KakaoTalk (or its server) the share ends in an error for the caller.
 */
@RunWith(RobolectricTestRunner::class)
class KakaoLinkClientTest {

    /**
     * The test gives its own package a signature, because building the KA header needs one to
     * hash.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get().also {
        // An installed app is always signed: the KA header carries the signing key's hash.
        shadowOf(it.packageManager).getInternalMutablePackageInfo(it.packageName).signatures = arrayOf(Signature("3082"))
    }
    /**
     * The shared content is a JSON object whose object_type is "feed".
     */
    private val feed = ShareModel { JSONObject().put("object_type", "feed") }
    /**
     * A blocking queue, because the error may arrive on a thread other than the test's.
     */
    private val errors = LinkedBlockingQueue<ErrorResult>()
    private val presenter = object : BasePresenter<TemplateBundle>() {
        override fun onBind(result: ErrorResult) {
            errors.add(result)
        }

        // Only errors matter here, so a successful result is ignored.
        override fun onUpdate(data: TemplateBundle?) {}
    }

    private fun installKakaoTalk(versionCode: Int) {
        val pm = shadowOf(activity.packageManager)
        pm.installPackage(PackageInfo().apply { packageName = "com.kakao.talk"; this.versionCode = versionCode })
        val component = ComponentName("com.kakao.talk", "com.kakao.talk.Link")
        pm.addActivityIfNotPresent(component)
        // Without this filter no activity would resolve the kakaolink VIEW intent, whatever the
        // installed version code.
        pm.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("kakaolink") })
    }

    @Test
    fun withoutARecentKakaoTalkNothingIsRequestedAndTheCallerIsTold() {
        // This version code is below the one the client accepts, so no request goes out.
        installKakaoTalk(1_400_000)

        KakaoLinkClient.getInstance().shareLink(activity, feed, presenter)

        // poll() does not wait, so the error must have arrived by the time shareLink returns; if
        // none arrived, "null" fails the check.
        assertTrue(errors.poll().toString().contains(activity.getString(R.string.notInstalledMessage)))
    }

    @Test
    fun withKakaoTalkTheTemplateIsRequestedAndAnUnreachableServerReported() {
        // This version code is high enough, so the client goes on to request the template.
        installKakaoTalk(1_400_255)

        KakaoLinkClient.getInstance().shareLink(activity, feed, presenter)

        // The request runs off the test thread, so this waits up to 20 seconds; with no server to
        // reach, the error text must mention the failed connection.
        val error = errors.poll(20, TimeUnit.SECONDS)
        assertNotNull(error)
        assertTrue(error.toString(), error.toString().contains("Connect"))
    }

    @Test
    fun theTemplateAnswerBecomesTheKakaoTalkLink() {
        // No request is made here: the answer is built from a canned response and handed straight
        // to the sender.
        val template = FeedTemplate(KaHeader.getInstance(activity), feed)
        val answer = IdTemplateResult(KakaoResponse(
            """{"template_id":"77","template_args":{"title":"Morning"},"template_msg":{"link_ver":"4.0"}}""", emptyMap(),
        ))

        val intent = KakaoLinkClient.getInstance().createSender().buildIntent(activity, template, answer)

        val uri: Uri = intent.data!!
        assertEquals(Intent.ACTION_SEND, intent.action)
        assertEquals("kakaolink://send", "${uri.scheme}://${uri.authority}")
        assertEquals("77", uri.getQueryParameter("template_id"))
        assertEquals("""{"title":"Morning"}""", uri.getQueryParameter("template_args"))
        assertEquals("""{"link_ver":"4.0"}""", uri.getQueryParameter("template_json"))
    }
}
