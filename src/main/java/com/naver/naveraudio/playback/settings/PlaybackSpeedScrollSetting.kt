/*
 * Shows playback speeds in a vertically snapping list and sets the player's speed from whichever
 * row settles at the list's center. Once the list has a height, it scrolls to the current speed
 * and pads both ends. A scroll listener recolors the row near the center while the list moves and
 * applies a speed when scrolling stops. finish records the final speed in an event before closing.
 * List positions and speed ids are used interchangeably, so the order of SpeedOption.values() must
 * match the ids.
 */
package com.naver.naveraudio.playback.settings

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.naver.naveraudio.R
import com.naver.naveraudio.scheme.NaverAudioSchemeActivity
import app.databinding2.ListScreenBinding2
import app.menu.SpeedScrollMenuAdapter
import app.playback3.PlaybackManager
import player2.SettingControllerViewModel
import app.ui.speed.SpeedOption
import app.audio.ui.DataBindingHelper
import app.util2.DisplayUtils
import app.util2.EventTracker
import kotlin.math.abs
import kotlin.math.min

class PlaybackSpeedScrollSetting : BottomPopupActivity(), PopupCloseListener {

    companion object {
    }

    /**
     * The binding is lazy, so its first access in setupRecyclerView during onCreate is what
     * inflates the layout and sets it as the content view.
     */
    val binding by lazy { DataBindingHelper.setContentBinding<ListScreenBinding2>(this, R.layout.activity_playback_speed_scroll_popup) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        // LinearSnapHelper snaps the nearest row's center to the list's center after a scroll
        // ends, so a row comes to rest at the middle.
        val snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(binding.recyclerViewSpeed)
        binding.recyclerViewSpeed.layoutManager = layoutManager
        binding.recyclerViewSpeed.adapter = SpeedScrollMenuAdapter().apply {
            replaceSpeeds(SpeedOption.values())
            setListener(object : SpeedScrollMenuAdapter.OnSpeedSelectedListener {
                override fun onSpeedSelected(view: View) {
                    // Tapping a row only scrolls toward it; the speed is applied by the idle
                    // handler below, from whichever row ends nearest the center.
                    binding.recyclerViewSpeed.smoothScrollToPosition(binding.recyclerViewSpeed.getChildLayoutPosition(view))
                }
            })
        }
        // The padding needs the list's height, so this work waits for layout when the list has
        // none yet. Example: a height of 600px and 24dp = 72px at density 3 give 228px of padding
        // at top and bottom, which lets edge rows scroll toward the middle.
        if (binding.recyclerViewSpeed.isLaidOut && !binding.recyclerViewSpeed.isLayoutRequested) {
            binding.recyclerViewSpeed.smoothScrollToPosition(SpeedOption.findFirstAtLeast(PlaybackManager.playbackSpeed).speedId)
            val padding = binding.recyclerViewSpeed.height / 2 - DisplayUtils.dpToPx(24f)
            binding.recyclerViewSpeed.setPadding(0, padding, 0, padding)
        } else {
            binding.recyclerViewSpeed.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener is removed first so this runs once, on the first layout change;
                    // later layout passes leave scroll and padding alone.
                    v.removeOnLayoutChangeListener(this)
                    binding.recyclerViewSpeed.smoothScrollToPosition(SpeedOption.findFirstAtLeast(PlaybackManager.playbackSpeed).speedId)
                    val padding = binding.recyclerViewSpeed.height / 2 - DisplayUtils.dpToPx(24f)
                    binding.recyclerViewSpeed.setPadding(0, padding, 0, padding)
                }
            })
        }
        binding.recyclerViewSpeed.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Only the resting position picks a speed, so rows passed during a scroll never
                // reach PlaybackManager.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val snapViewCenterY = (recyclerView.bottom - recyclerView.top) / 2
                    // The distance starts at the full height, so any on-screen child beats it;
                    // with no children, the position stays -1 and goes to applySpeedAt as is.
                    var nearestCenterY = recyclerView.height
                    val childCount = recyclerView.childCount
                    var nearestLayoutPosition = -1
                    for (i in 0 until childCount) {
                        val itemView = recyclerView.getChildAt(i)
                        val itemViewCenterY =
                            (layoutManager.getDecoratedBottom(itemView) - layoutManager.getDecoratedTop(
                                itemView
                            )) / 2
                        val itemViewCurrentCenterY =
                            itemViewCenterY.plus(layoutManager.getDecoratedTop(itemView))
                        // Example: a list height of 600 gives a center of 300; a row from 270 to
                        // 330 has center 300 and distance 0, so it wins over a row centered at
                        // 360.
                        val distance = abs(itemViewCurrentCenterY - snapViewCenterY)
                        if (distance < nearestCenterY) {
                            nearestLayoutPosition = recyclerView.getChildLayoutPosition(itemView)
                            nearestCenterY = distance.toInt()
                        }
                    }
                    applySpeedAt(nearestLayoutPosition)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val currentLayoutManager = recyclerView.layoutManager ?: return
                // This runs on every scroll step and recolors each attached row, so the highlight
                // follows the list continuously rather than only at rest.
                val recyclerViewCenterY = currentLayoutManager.height / 2f
                val maxDistance =
                    DisplayUtils.dpToPx(24f)
                        .toFloat()
                val childCount = currentLayoutManager.childCount
                for (i in 0 until childCount) {
                    val child =
                        currentLayoutManager.getChildAt(i) ?: break
                    val tvSpeed = child.findViewById<TextView>(R.id.tv_cmi_title)
                    val childCenterY =
                        currentLayoutManager.getDecoratedBottom(child).plus(
                            currentLayoutManager.getDecoratedTop(child)
                        ) / 2f
                    // Clamping to 24dp means only rows whose center is strictly closer than that
                    // get the highlight; at density 3, a row 40px from center is highlighted and
                    // one 72px away is not.
                    val distance = min(maxDistance, abs(recyclerViewCenterY - childCenterY))
                    // Highlight only the item sitting at the vertical center
                    if (distance < maxDistance) {
                        tvSpeed.setTextColor(
                            ContextCompat.getColor(
                                baseContext,
                                R.color.aPoint
                            )
                        )
                    } else {
                        tvSpeed.setTextColor(
                            ContextCompat.getColor(
                                baseContext,
                                R.color.aL2
                            )
                        )
                    }
                }
            }
        })
    }

    /**
     * The value received is a layout position, used here as a speed id; when findById gives null,
     * the speed is left unchanged.
     */
    private fun applySpeedAt(speedId: Int) {
        val speedOption = SpeedOption.findById(speedId) ?: return
        PlaybackManager.setPlaybackSpeed(speedOption.speedValue)
    }

    override fun handleDeepLink(schemeUri: Uri) {
        NaverAudioSchemeActivity.start(this, schemeUri)
    }

    override fun close() {
        finish()
    }

    /**
     * The speed logged is the one in force when the screen closes, not each change made while it
     * was open. The event group depends on the PLAYER_MODE extra: any value other than the INFO
     * mode, or a missing one, falls into the player group.
     */
    override fun finish() {
        val playbackSpeed = PlaybackManager.playbackSpeed
        val speedOption = SpeedOption.findFirstAtLeast(playbackSpeed)
        val playerMode = intent.getStringExtra("PLAYER_MODE")
        if (SettingControllerViewModel.Mode.INFO.toString() == playerMode) {
            EventTracker.trackEventWithLabel(
                "notes",
                "notes_view",
                "speed_",
                getString(speedOption.labelResId)
            )
        } else {
            EventTracker.trackEventWithLabel(
                "scriptsviewer",
                "player",
                "speed_",
                getString(speedOption.labelResId)
            )
        }
        super.finish()
    }
}

private val ListScreenBinding2.recyclerViewSpeed get() = list
