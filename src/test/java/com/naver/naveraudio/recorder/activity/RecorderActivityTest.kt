/*
 * Opens the recorder the way a record link does. A scheme activity turns the link into an intent,
 * the running main screen receives it, and the RecorderActivity start it requests is then built by
 * hand. One test checks the wave view and the first fragment. The other fakes a 2-second take
 * through a recording shadow, the media player and the metadata retriever, then records, stops,
 * and checks the save panel and that Publish starts the publish activity.
 */
package com.naver.naveraudio.recorder.activity

import android.Manifest
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import aac.recorder.AacRecorder
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.recorder.RecorderViewModel
import app.script.RecordSaveFragment
import app.ui.binding.RecorderPanelBinding
import app.script.ClipFragment
import app.ui.binding.ImageTextBinding
import app.ui.binding.WaveFrameBinding
import com.naver.naveraudio.R
import com.naver.naveraudio.audioeditor.publish.PublishAudioActivity
import com.naver.naveraudio.scheme.NaverAudioSchemeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.annotation.Config
import testsupport.MainScreen
import testsupport.ShadowRecordingMediaRecorder
import java.io.File

/** J67: the record link opens the recorder: its wave view over its first screen, the clip recorder. */
@RunWith(RobolectricTestRunner::class)
class RecorderActivityTest {

    /**
     * deliver hands the scheme activity's started intent to the main screen. nextStartedActivity
     * then yields that screen's queued starts one by one until null. first() takes the one for
     * RecorderActivity and throws NoSuchElementException if the queue runs out without it.
     */
    private fun openRecorder(screen: MainScreen, link: String): RecorderActivity {
        screen.deliver(shadowOf(Robolectric.buildActivity(NaverAudioSchemeActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).create().get()).nextStartedActivity)
        val intent = generateSequence { shadowOf(screen.activity).nextStartedActivity }
            .first { it.component?.className == RecorderActivity::class.java.name }
        // The recorder is set up, then the main screen is idled so work queued by the start has
        // finished before the test reads views.
        return Robolectric.buildActivity(RecorderActivity::class.java, intent).setup().get().also { screen.idle() }
    }

    @Test
    fun recordLinkOpensTheRecorderWithItsWaveViewAndFirstScreen() {
        val screen = MainScreen.launch()
        val recorder = openRecorder(screen, "naveraudio://record?channelNo=901")

        // The data-bound root layout is the first child of the content frame.
        val root = recorder.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        assertEquals(View.VISIBLE, DataBindingUtil.getBinding<WaveFrameBinding>(root)!!.waveView.visibility)
        // frame_layout holds the current recorder step; with no recorderType in the link, the
        // first step must be ClipFragment.
        val first = recorder.supportFragmentManager.findFragmentById(R.id.frame_layout)
        assertTrue(first is ClipFragment)
        // the clip recorder shows its record button, at rest
        assertNotNull(DataBindingUtil.getBinding<ImageTextBinding>(first!!.requireView())!!.imageView.drawable)
    }

    @Test
    @Config(shadows = [ShadowRecordingMediaRecorder::class])
    fun stoppingATakeShowsTheSavePanelWithItsLengthAndButtons() {
        val screen = MainScreen.launch()
        shadowOf(screen.activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // the host's media player knows no file by itself: it is told the take lasts 2 s
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) }
        // The take is expected at DEST.m4a in the app's Podcasts external files directory. The
        // metadata shadow gives a 2000 ms duration only for exactly that Uri, so any other path
        // would report no duration.
        val take = Uri.fromFile(File(screen.activity.getExternalFilesDir(Environment.DIRECTORY_PODCASTS), "DEST.m4a"))
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(screen.activity, take), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000")
        val recorder = openRecorder(screen, "naveraudio://record?channelNo=901&recorderType=clip")
        val button = DataBindingUtil.getBinding<ImageTextBinding>(recorder.supportFragmentManager.findFragmentById(R.id.frame_layout)!!.requireView())!!.imageView
        // The activity is the ViewModelProvider owner, so this is the same instance the recorder's
        // views use.
        val model = ViewModelProvider(recorder)[RecorderViewModel::class.java]

        // The first click starts recording; waitUntil polls the state until it is RECORDING.
        button.performClick()
        assertTrue(screen.waitUntil { model.recordingState.value == AacRecorder.State.RECORDING })
        // A one-second real sleep lets the shadow recorder produce a take before the second click
        // stops it.
        Thread.sleep(1000)
        button.performClick()
        // Stopping swaps the frame's fragment for RecordSaveFragment.
        assertTrue(screen.waitUntil { recorder.supportFragmentManager.findFragmentById(R.id.frame_layout) is RecordSaveFragment })

        val panel = recorder.supportFragmentManager.findFragmentById(R.id.frame_layout)!!.requireView()
        val binding = DataBindingUtil.getBinding<RecorderPanelBinding>(panel)!!
        // 00:02 comes from the 2000 ms supplied above, not from the single second actually
        // recorded.
        assertTrue(screen.waitUntil { binding.elapsedText.text.toString() == "00:02" })
        // textsIn collects the texts shown in the panel; the failure message lists them if a label
        // is missing.
        val texts = MainScreen.textsIn(panel)
        assertTrue(texts.toString(), texts.containsAll(listOf("Edit", "Save", "Publish")))
        assertNotNull(binding.thumbnail.drawable)

        // Publish stores the take as a project, then opens the publish form with it
        (MainScreen.viewWithText(panel, "Publish")!!.parent as View).performClick()
        // Each poll drains the activity's started intents and passes as soon as any of them
        // targets PublishAudioActivity.
        assertTrue(screen.waitUntil {
            generateSequence { shadowOf(recorder).nextStartedActivity }.any { it.component?.className == PublishAudioActivity::class.java.name }
        })
    }
}
