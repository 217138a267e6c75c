package com.naver.naveraudio.recorder.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.script.ClipFragment
import app.ui.binding.ImageTextBinding
import app.ui.binding.WaveFrameBinding
import com.naver.naveraudio.R
import com.naver.naveraudio.scheme.NaverAudioSchemeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.MainScreen

/** J67: the record link opens the recorder: its wave view over its first screen, the clip recorder. */
@RunWith(RobolectricTestRunner::class)
class RecorderActivityTest {

    @Test
    fun recordLinkOpensTheRecorderWithItsWaveViewAndFirstScreen() {
        val screen = MainScreen.launch()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("naveraudio://record?channelNo=901"))
        screen.deliver(shadowOf(Robolectric.buildActivity(NaverAudioSchemeActivity::class.java, link).create().get()).nextStartedActivity)
        val intent = generateSequence { shadowOf(screen.activity).nextStartedActivity }
            .first { it.component?.className == RecorderActivity::class.java.name }

        val recorder = Robolectric.buildActivity(RecorderActivity::class.java, intent).setup().get()
        screen.idle()

        val root = recorder.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        assertEquals(View.VISIBLE, DataBindingUtil.getBinding<WaveFrameBinding>(root)!!.waveView.visibility)
        val first = recorder.supportFragmentManager.findFragmentById(R.id.frame_layout)
        assertTrue(first is ClipFragment)
        // the clip recorder shows its record button, at rest
        assertNotNull(DataBindingUtil.getBinding<ImageTextBinding>(first!!.requireView())!!.imageView.drawable)
    }
}
