/*
 * Robolectric test that toggles the drive-mode playlist screen's repeat mode three times, checking
 * after each toggle that the view model's live value and the shared playback settings hold the
 * same mode.
 */
package com.naver.naveraudio.ui.playlist

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import app.playback3.PlaybackSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import playlist3.RepeatMode
import playlistpanel.PlaybackPlaylistViewModel

@RunWith(RobolectricTestRunner::class)
class DriveModePlayListActivityTest {

    /** J29: the playlist screen cycles the repeat mode (all, one, off) and keeps it in the playback settings. */
    @Test
    fun playlistCyclesAndStoresTheRepeatMode() {
        val activity = Robolectric.buildActivity(DriveModePlayListActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[PlaybackPlaylistViewModel::class.java]

        // Since the first toggle must land on all, the test relies on the screen starting from the
        // off state.
        for (expected in listOf(RepeatMode.REPEAT_ALL, RepeatMode.REPEAT_CURRENT, RepeatMode.REPEAT_NONE)) {
            viewModel.toggleRepeatMode()
            // Running the queued main-looper tasks lets posted updates to the live value and the
            // stored setting finish before the asserts read them.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(expected, viewModel.repeatMode.value)
            assertEquals(expected, PlaybackSettings.getInstance().getRepeatMode())
        }
    }
}
