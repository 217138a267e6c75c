/*
 * Shows the playhead time as text. It is fed by player position callbacks and, once an editor is
 * attached, by the view model's position stream. formatTime formats each update, and updateText
 * posts it to the view's thread and resizes the view to fit the string.
 */
package com.naver.naveraudio.audioeditor.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.editor.EditorListener
import app.editor.EditorViewModel
import app.editor.TouchListener
import app.player2.Player2
import app.timeformat.extractHours
import app.timeformat.extractMinutes
import app.timeformat.extractRemainderMillis
import app.timeformat.extractSeconds
import kotlin.math.ceil

class CurrentPositionTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), EditorListener, Player2.PlayerListener,
    TouchListener {

    private var uiContext: EditorViewModel? = null

    private fun updateText(newText: String) = post {
        // Fit the width to the text so the view does not jitter while the time changes.
        if (ellipsize == null) {
            // The width is the measured text width rounded up. A zero width, as for an empty
            // string, leaves the layout params alone.
            val newWidth = ceil(paint.measureText(newText)).toInt()
            if (newWidth > 0 && layoutParams.width != newWidth) {
                layoutParams = layoutParams.also {
                    it.width = newWidth
                }
            }
        }
        if (text != newText) {
            text = newText
        }
    }

    /**
     * Adds an hour field only from one hour up. The last field is the leftover milliseconds
     * divided by 10, truncated, so 340 ms shows as 34 and 999 ms as 99.
     */
    private fun formatTime(timeMs: Long) = when {
        extractHours(timeMs) >= 1 -> {
            String.format(
                "%d:%02d:%02d.%02d",
                extractHours(timeMs),
                extractMinutes(timeMs),
                extractSeconds(timeMs),
                extractRemainderMillis(timeMs) / 10
            )
        }
        else -> {
            String.format(
                "%02d:%02d.%02d",
                extractMinutes(timeMs),
                extractSeconds(timeMs),
                extractRemainderMillis(timeMs) / 10
            )
        }
    }

    override fun onPositionChanged(positionMs: Int) {
        updateText(formatTime(positionMs.toLong()))
    }

    override fun onEditorAttached(context: EditorViewModel) {
        this.uiContext = context
        context.position.subscribe { position -> updateText(formatTime(position)) }
    }

    override fun onEditorDetached(context: EditorViewModel) {
        this.uiContext = null
    }
}
