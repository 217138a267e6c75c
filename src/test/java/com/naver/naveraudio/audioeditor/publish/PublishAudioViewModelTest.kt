/*
 * Tests the publish view model with no screen. The form fields are its LiveData values, set
 * directly; submit() runs the checks; the outcomes are read from eventSubject through a test
 * observer. The third test points the photo upload client at a local server and polls until the
 * uploaded URL replaces the picked file's file: URL.
 */
package com.naver.naveraudio.audioeditor.publish

import android.os.Looper
import com.naver.naveraudio.R
import com.naver.naveraudio.publish.ClipPublishInfo
import network.client.PhotoInfraApiClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.LocalApi
import java.io.File

/**
 * J70: publishing an edited clip: the form is checked title, description, thumbnail, one missing
 * field reported at a time, and nothing is published for a user who is not logged in.
 */
@RunWith(RobolectricTestRunner::class)
class PublishAudioViewModelTest {

    /**
     * Each test builds a fresh model: channel 7, -1, a target with no file path, and false.
     */
    private fun viewModel() = PublishAudioViewModel(7, -1, ClipPublishInfo.Target(null, "{}"), false)

    private fun text(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    @Test
    fun missingFieldsAreReportedInOrder() {
        val model = viewModel()
        // The observer is subscribed before any submit, so it records the events of every submit,
        // in order.
        val events = model.eventSubject.test()

        // The first submit has no title. The second has a title but a description of only spaces,
        // which must count as missing. The third lacks only the thumbnail. Each submit reports
        // just its first missing field.
        model.submit()
        model.episodeTitleLiveData.value = "Morning news"
        model.episodeDescriptionLiveData.value = "   "
        model.submit()
        model.episodeDescriptionLiveData.value = "Today's headlines"
        model.submit()

        // Other kinds of event are filtered out, so only the three messages are compared.
        val messages = events.values().filterIsInstance<PublishAction.ShowMessageAction>().map { it.message }
        assertEquals(
            listOf(text(R.string.text_publish_no_title), text(R.string.text_publish_no_desc), text(R.string.text_publish_no_thumbnail)),
            messages
        )
    }

    @Test
    fun completeFormIsNotPublishedWithoutLogin() {
        val model = viewModel()
        val events = model.eventSubject.test()
        model.episodeTitleLiveData.value = "Morning news"
        model.episodeDescriptionLiveData.value = "Today's headlines"
        model.imageUrlLiveData.value = "https://localhost/thumb.jpg"

        model.submit()
        // Lets the main-looper work started by submit run before checking that it produced neither
        // a published event nor a message.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(events.values().none { it is PublishAction.PublishedAction || it is PublishAction.ShowMessageAction })
    }

    @Test
    fun uploadedThumbnailReplacesTheLocalFile() = LocalApi { path, _ ->
        when (path) {
            "/photo/key" -> "<result><isSuccess>true</isSuccess><sessionKey>s1</sessionKey></result>"
            "/photo/s1/simpleUpload/0" -> "<item><index>0</index><url>https://localhost/thumb.jpg</url><path>/thumb.jpg</path>" +
                "<fileName>thumb.jpg</fileName><width>1</width><height>1</height><fileSize>4</fileSize><thumbnail>t</thumbnail></item>"
            else -> null
        }
    }.use { api ->
        api.serve(PhotoInfraApiClient, "photo/")
        // The picked file only needs some bytes to upload.
        val picked = File.createTempFile("thumb", ".jpg").apply { writeText("jpeg") }
        val model = viewModel()

        model.uploadImage(picked.path)
        val end = System.currentTimeMillis() + 10_000
        // Loops while the URL is null or still a file: URL (the != false also catches null), for
        // up to ten seconds. Each pass idles the main looper so that posted LiveData updates land.
        while (model.imageUrlLiveData.value?.startsWith("file:") != false && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals("https://localhost/thumb.jpg", model.imageUrlLiveData.value)
    }
}
