/*
 * Drives the publish screen through its public launch call: open() takes the intent that call
 * starts from the calling activity, builds the screen from it under Robolectric and gets the data
 * binding back from the content root. The first two tests look at the form as it opens. The last
 * two share publishAFilledForm, which points the studio API client at a local server, fills the
 * form, clicks publish and polls WorkManager until a publish work not seen before it has finished.
 * Each of those two callers then checks the work's final state and the message the main screen
 * shows for it.
 */
package com.naver.naveraudio.audioeditor.publish

import android.app.Activity
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.databinding.PublishBinding
import com.naver.naveraudio.R
import com.naver.naveraudio.publish.ClipPublishInfo
import com.naver.naveraudio.publish.PublishWorker
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.preference.NidLoginPreferenceManager
import network.client.AudioClipStudioApiClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.LocalApi
import testsupport.MainScreen
import java.io.File

/**
 * J70: the editor's publish call opens the publish form, bound to its model; its button publishes,
 * and the main screen runs the publish work to its end (a local server stands for the API server).
 */
@RunWith(RobolectricTestRunner::class)
class PublishAudioActivityTest {

    /**
     * Launches with channel number 7, which the request path check later expects as /channels/7/.
     * It then drains the caller's started intents until one names the publish activity, because
     * the caller may have started others first. first() throws, failing the test, if the sequence
     * runs out at a null intent without a match.
     */
    private fun open(caller: Activity, target: ClipPublishInfo.Target): Pair<PublishAudioActivity, PublishBinding> {
        PublishAudioActivity.launch(caller, 7, target)
        val intent = generateSequence { shadowOf(caller).nextStartedActivity }
            .first { it.component?.className == PublishAudioActivity::class.java.name }
        val activity = Robolectric.buildActivity(PublishAudioActivity::class.java, intent).setup().get()
        // The content view's first child is the root the layout was inflated into, so getBinding
        // finds the binding kept on it; the !! fails the test if the screen did not set its layout
        // through data binding.
        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        return activity to DataBindingUtil.getBinding<PublishBinding>(root)!!
    }

    @Test
    fun publishFormOpensFromTheEditorsLaunch() {
        val editor = Robolectric.buildActivity(Activity::class.java).setup().get()
        // This target has no file path and an empty JSON object as its second value; the
        // filled-form helper uses the opposite shape, a file path and null.
        val (activity, binding) = open(editor, ClipPublishInfo.Target(null, "{}"))
        // On a fresh form the publish button shows the immediate-publish label.
        assertEquals(activity.getString(R.string.btn_publish_immediately), binding.statusText.text.toString())
        // the cover picker over the thumbnail has its art
        assertNotNull(binding.iconView.drawable)
    }

    @Test
    fun publishingWithoutTitleIsRefusedWithItsMessage() {
        val editor = Robolectric.buildActivity(Activity::class.java).setup().get()
        val (activity, binding) = open(editor, ClipPublishInfo.Target(null, "{}"))

        // The title is still empty, so the click must stop at validation; idling the main looper
        // lets the message reach the window before its texts are searched.
        binding.statusText.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()

        assertTrue(MainScreen.textsIn(activity.window.decorView).contains(activity.getString(R.string.text_publish_no_title)))
        // Nothing was published, so the form stays open.
        assertFalse(activity.isFinishing)
    }

    /** Publishes a filled form, opened as the recorder's save step opens it, and waits for the work's end. */
    private fun publishAFilledForm(api: LocalApi): Pair<MainScreen, WorkInfo> {
        // The "studio/" prefix is why the first request checked at the end starts with
        // /studio/api/.
        api.serve(AudioClipStudioApiClient, "studio/")
        val screen = MainScreen.launch()
        // A successful login result plus the two cookies set here make the user count as logged
        // in; the view model test shows that without a login nothing is published.
        NidLoginPreferenceManager.setLoginResult(LoginResult().apply { setLoginResultCode(LoginResult.LoginResultType.SUCCESS) })
        NidCookieManager.getInstance().setCookie("https://nid.naver.com", "NID_AUT=token; Domain=.naver.com; Path=/")
        NidCookieManager.getInstance().setCookie("https://nid.naver.com", "NID_SES=session; Domain=.naver.com; Path=/")
        // 4096 zero bytes give the upload a non-empty file, and the form is opened on its path.
        val take = File.createTempFile("take", ".m4a").apply { writeBytes(ByteArray(4096)) }
        val (activity, binding) = open(screen.activity, ClipPublishInfo.Target(take.path, null))

        binding.titleEdit.setText("Morning news")
        binding.bodyEdit.setText("Today's headlines")
        // The thumbnail URL goes straight into the screen's view model, with no image picker, so
        // the form passes its thumbnail check.
        ViewModelProvider(activity)[PublishAudioViewModel::class.java].imageUrlLiveData.value = "https://localhost/thumb.jpg"
        // WorkManager outlives each test's app: the works of earlier tests are left out
        val work = WorkManager.getInstance(activity)
        // Ids of publish works left by earlier tests; the wait below only accepts a finished work
        // whose id is not among them.
        val earlier = work.getWorkInfosByTag(PublishWorker::class.java.name).get().map { it.id }
        binding.statusText.performClick()

        var ended: WorkInfo? = null
        // waitUntil returns false if the condition never holds in time, which fails the assertion;
        // ended keeps the matching work for the return value.
        assertTrue(screen.waitUntil {
            ended = work.getWorkInfosByTag(PublishWorker::class.java.name).get().firstOrNull { it.state.isFinished && it.id !in earlier }
            ended != null
        })
        // A publish closes the form, and the first request the server saw is the episode call for
        // channel 7, sent with a query string.
        assertTrue(activity.isFinishing)
        assertTrue(api.requests.first().startsWith("/studio/api/channels/7/episodes?"))
        return screen to ended!!
    }

    /**
     * True when some text in the main screen's window equals the given string resource.
     */
    private fun MainScreen.shows(text: Int) = MainScreen.textsIn(activity.window.decorView).contains(activity.getString(text))

    /**
     * Only the episode path gets the channel 7 and episode 9 answer, so the work can succeed. The
     * done message is polled because the main screen shows it only after the work ends.
     */
    @Test
    fun aFilledFormsPublishUploadsTheClipAndTellsItIsDone() = LocalApi { path, _ ->
        """{"channelNo": 7, "episodeNo": 9}""".takeIf { path == "/studio/api/channels/7/episodes" }
    }.use { api ->
        val (screen, work) = publishAFilledForm(api)

        assertEquals(WorkInfo.State.SUCCEEDED, work.state)
        assertTrue(screen.waitUntil { screen.shows(R.string.file_upload_popup_sub_done) })
    }

    /**
     * The handler returns null for every path, so no request gets the episode answer. The work
     * must end FAILED and the main screen must show the upload error text.
     */
    @Test
    fun aPublishTheServerRefusesFailsAndTellsSo() = LocalApi { _, _ -> null }.use { api ->
        val (screen, work) = publishAFilledForm(api)

        assertEquals(WorkInfo.State.FAILED, work.state)
        assertTrue(screen.waitUntil { screen.shows(R.string.file_upload_popup_sub_error) })
    }
}
