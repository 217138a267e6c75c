/*
 * Holds editor UI state as State holders seeded from the timeline editor and player, plus a
 * listener set for view events. Position starts at 0 and zoom at the project duration. trackType
 * drives trackIndex, which together with selectedSegment decides which track effects
 * overlappingEffects returns.
 */
package app.editor

import android.content.Context
import app.player2.Player2
import app.state.State
import app.waveform.WaveformLoader
import com.naver.sorieditor.model.SoriEffect
import com.naver.sorieditor.model.SoriSegment
import editor.history.UndoableHistory
import sori.timeline.TimelineProjectEditor

class EditorViewModel internal constructor(
    private val context: Context,
    val player: Player2,
    internal val editor: TimelineProjectEditor,
    val waveformLoader: WaveformLoader
) {
    val touchEvent = State.create(EdgeTouchEvent.none)
    val position =  State.create(0L)
    val zoom =  State.create(editor.project.duration)
    val project = State.create(editor.project)
    val editAction = State.create(
        UndoableHistory.ChangeType.NEW to editor.history.current()
    )
    val playerState = State.create(player.state)
    val editMode = State.create(AudioMode.NONE)
    val trackType = State.create(TrackType.NONE)
    /**
     * Maps the selected track type to a track list index; NONE gives -1, which getOrNull turns
     * into no track and so an empty result.
     */
    val trackIndex: Int
        get() = when (trackType.value) {
            TrackType.VOICE -> 0
            TrackType.BGM -> 1
            TrackType.NONE -> -1
        }

    val selectedSegment = State.create<SoriSegment?>(null)
    /**
     * Recomputed on every read from editor.project, not from the project State.
     */
    val overlappingEffects: List<SoriEffect>
        get() {
            val segment = selectedSegment.value ?: return emptyList()
            val track = editor.project.tracks.getOrNull(trackIndex) ?: return emptyList()
            val timeRange = segment.targetTimeRange
            return track.effects.filter { effect ->
                val effectTimeRange = effect.targetTimeRange
                // Ranges are end-exclusive: segment 100..200 and effect 200..300 only touch, so
                // that effect is left out.
                !(effectTimeRange.end <= timeRange.start || timeRange.end <= effectTimeRange.start)
            }
        }

    val scrollState = State.create(ScrollState.IDLE, false)
    val listeners = ListenerSet()

    fun addListener(uiEventListener: TouchListener) {
        if (!listeners.contains(uiEventListener)) {
            listeners.add(uiEventListener)
        }
    }

    fun removeListener(uiEventListener: TouchListener) {
        listeners.remove(uiEventListener)
    }
}
