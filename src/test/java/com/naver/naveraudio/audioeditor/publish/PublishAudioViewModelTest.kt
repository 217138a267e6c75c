package com.naver.naveraudio.audioeditor.publish

import android.os.Looper
import com.naver.naveraudio.R
import com.naver.naveraudio.publish.ClipPublishInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * J70: publishing an edited clip: the form is checked title, description, thumbnail, one missing
 * field reported at a time, and nothing is published for a user who is not logged in.
 */
@RunWith(RobolectricTestRunner::class)
class PublishAudioViewModelTest {

    private fun viewModel() = PublishAudioViewModel(7, -1, ClipPublishInfo.Target(null, "{}"), false)

    private fun text(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    @Test
    fun missingFieldsAreReportedInOrder() {
        val model = viewModel()
        val events = model.eventSubject.test()

        model.submit()
        model.episodeTitleLiveData.value = "Morning news"
        model.episodeDescriptionLiveData.value = "   "
        model.submit()
        model.episodeDescriptionLiveData.value = "Today's headlines"
        model.submit()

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
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(events.values().none { it is PublishAction.PublishedAction || it is PublishAction.ShowMessageAction })
    }
}
