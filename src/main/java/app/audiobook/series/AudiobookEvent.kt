/*
 * Defines the events for audiobook lists: open an audiobook, move it between positions, update it,
 * or report that nothing is there.
 */
package app.audiobook.series

import com.naver.naveraudio.legacy.vo.MyAudiobookVO

sealed class AudiobookEvent {
    class Open(val audiobook: MyAudiobookVO) : AudiobookEvent()
    class Moved(val oldIndex: Int, val newIndex: Int) : AudiobookEvent()
    class Updated(val audiobook: MyAudiobookVO) : AudiobookEvent()
    object Empty : AudiobookEvent()
}
