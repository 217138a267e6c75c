/*
 * Draws a track unit as a rounded card. Its background color is picked from the track type carried
 * by MultiTrackView.LayoutParams when layout params are set, and its elevation switches between
 * two dimensions as the selection state changes. Colors and dimensions are read from resources
 * once, at construction.
 */
package com.naver.naveraudio.audioeditor.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.naver.naveraudio.R
import app.editor.TrackType

class TrackCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
):
    CardView(context, attrs, defStyleAttr) {

    private val voiceColor = ContextCompat.getColor(context, R.color.track_voice)
    private val bgmColor = ContextCompat.getColor(context, R.color.track_bgm)
    private val cornerRadius = context.resources.getDimension(R.dimen.selected_unit_item_corner_radius)
    private val cardElevation = context.resources.getDimension(R.dimen.selected_unit_item_card_elevation)
    private val selectedCardElevation = context.resources.getDimension(R.dimen.selected_unit_item_card_elevation_selected)

    init {
        isHapticFeedbackEnabled = true

        useCompatPadding = false
        radius = cornerRadius
        // Elevation is set here so the card already matches its selection state before setSelected
        // is ever called.
        elevation = if (isSelected) selectedCardElevation else this.cardElevation
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        // Only params of this type carry a track type. Other params, and track types other than
        // VOICE and BGM, leave the background as it was.
        if (params is MultiTrackView.LayoutParams) {
            when (params.trackType) {
                TrackType.VOICE -> setCardBackgroundColor(voiceColor)
                TrackType.BGM -> setCardBackgroundColor(bgmColor)
                else -> Unit
            }
        }
    }

    override fun setSelected(selected: Boolean) {
        elevation = if (selected) selectedCardElevation else this.cardElevation
        super.setSelected(selected)
    }
}
