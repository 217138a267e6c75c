/*
 * Renders the playlist repeat mode as a toggle button. Assigning state chooses one of three render
 * methods, and each one sets the background, icon, label text and label color in the inflated
 * layout from resources.
 */
package com.naver.naveraudio.playlist.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.databinding2.PlaylistRepeatButtonBinding
import com.naver.naveraudio.R
import playlist3.RepeatMode

class RepeatStateView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private val binding = PlaylistRepeatButtonBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The initializer stores REPEAT_NONE without running this setter, so the view shows the
     * inflated layout until state is first assigned. Any mode other than REPEAT_CURRENT or
     * REPEAT_ALL renders as off.
     */
    var state: RepeatMode = RepeatMode.REPEAT_NONE
        set(value) {
            field = value

            when (value) {
                RepeatMode.REPEAT_CURRENT -> showRepeatOne()
                RepeatMode.REPEAT_ALL -> showRepeatAll()
                else -> showRepeatNone()
            }
        }

    private fun showRepeatAll() {
        binding.container.setBackgroundResource(R.drawable.bg_playlist_toggle_mode_on)
        binding.playmodeIcon.setImageResource(R.drawable.ic_icon_repeat_all)
        val text = context.getString(R.string.playmode_repeat_all)
        binding.modeName.text = text
        binding.modeName.setTextColor(ContextCompat.getColor(context, R.color.aL4))
        // The label is hidden when its string resource is blank, leaving only the icon.
        binding.modeName.isVisible = text.isNotBlank()
    }

    private fun showRepeatNone() {
        binding.container.setBackgroundResource(R.drawable.bg_playlist_toggle_mode_off)
        binding.playmodeIcon.setImageResource(R.drawable.ic_icon_repeat_off)
        val text = context.getString(R.string.playmode_repeat_none)
        binding.modeName.text = text
        // The off style uses the aL color, while both repeat modes use aL4.
        binding.modeName.setTextColor(ContextCompat.getColor(context, R.color.aL))
        binding.modeName.isVisible = text.isNotBlank()
    }

    private fun showRepeatOne() {
        binding.container.setBackgroundResource(R.drawable.bg_playlist_toggle_mode_on)
        binding.playmodeIcon.setImageResource(R.drawable.ic_icon_repeat_one)
        val text = context.getString(R.string.playmode_repeat_clip)
        binding.modeName.text = text
        binding.modeName.setTextColor(ContextCompat.getColor(context, R.color.aL4))
        binding.modeName.isVisible = text.isNotBlank()
    }
}
