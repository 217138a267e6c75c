/*
 * Binding adapter that turns the playback view model's seek mode into the progress bar's drawing
 * mode and visibility; a null mode leaves the bar untouched.
 */
@file:JvmName("ProgressBarBindings")

package app.binding3

import android.view.View
import androidx.databinding.BindingAdapter
import com.naver.naveraudio.ui.player.audio.content.view.AudioPlayerProgressBar
import player.viewmodel.PlaybackViewModel

@BindingAdapter("bindingSeekingMode")
fun AudioPlayerProgressBar.setSeekingMode(seekMode: PlaybackViewModel.SeekMode?) {
    if (seekMode == null) return
    // NORMAL and SEEKING both map to EDIT_REPEAT, and both zoom modes map to EDIT_REPEAT_ZOOM; any
    // other seek mode gives NORMAL.
    val mode = when (seekMode) {
        PlaybackViewModel.SeekMode.NORMAL -> AudioPlayerProgressBar.ProgressMode.EDIT_REPEAT
        PlaybackViewModel.SeekMode.SEEKING_ZOOM_IN,
        PlaybackViewModel.SeekMode.SEEKING_ZOOM_OUT -> AudioPlayerProgressBar.ProgressMode.EDIT_REPEAT_ZOOM
        PlaybackViewModel.SeekMode.SEEKING -> AudioPlayerProgressBar.ProgressMode.EDIT_REPEAT
        else -> AudioPlayerProgressBar.ProgressMode.NORMAL
    }
    currentMode = mode
    updateProgressBarVisibility(this, seekMode)
}
private fun updateProgressBarVisibility(
    bar: AudioPlayerProgressBar,
    seekMode: PlaybackViewModel.SeekMode
) {
    // The three seeking modes hide the bar with INVISIBLE, which keeps its layout space; its mode
    // is still set while it is hidden.
    bar.visibility = when (seekMode) {
        PlaybackViewModel.SeekMode.SEEKING_ZOOM_IN, PlaybackViewModel.SeekMode.SEEKING_ZOOM_OUT,
        PlaybackViewModel.SeekMode.SEEKING -> View.INVISIBLE
        else -> View.VISIBLE
    }
}
