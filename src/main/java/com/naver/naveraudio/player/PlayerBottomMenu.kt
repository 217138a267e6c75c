/*
 * A bottom menu bar with a button that toggles the controller and a label showing the playback
 * speed. The owner sets the click listener and pushes the speed and selection state in; the bar
 * keeps no other state.
 */
package com.naver.naveraudio.player

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding3.ImageBindings2.setSrcCompatResource
import com.naver.naveraudio.R
import app.databinding2.PlayerBottomMenuBinding

class PlayerBottomMenu @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
    }

    private val binding = PlayerBottomMenuBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.showControllerButton.setOnClickListener { handleControllerButtonClick(it) }
    }

    @SuppressLint("SetTextI18n")
    fun setPlaybackSpeed(speed: Float) {
        // Float's own formatting is used, so 1f shows as 1.0x and 1.25f as 1.25x.
        binding.playbackSpeedText.text = "${speed}x"
    }

    /**
     * Selecting the controller swaps its icon and hides the speed label; deselecting restores
     * both.
     */
    var controllerSelected: Boolean = false
        set(value) {
            field = value

            if (value) {
                setSrcCompatResource(binding.showControllerButton, R.drawable.act_com_play_detail_on)
                binding.playbackSpeedText.visibility = View.GONE
            } else {
                setSrcCompatResource(binding.showControllerButton, R.drawable.act_com_play_detail_off)
                binding.playbackSpeedText.visibility = View.VISIBLE
            }
        }

    var onControllerButtonClick: OnClickListener? = null

    private fun handleControllerButtonClick(view: View) {
        onControllerButtonClick?.onClick(view)
    }
}
