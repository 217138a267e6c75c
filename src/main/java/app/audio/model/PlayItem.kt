/*
 * Common contract for playable items; updatePlayPosition does nothing unless an implementation
 * overrides it.
 */
package app.audio.model

import com.naver.naveraudio.legacy.vo.PlayRecordIdProvider

interface PlayItem : PlayRecordIdProvider {
    val playItemType: PlayItemType
    val title: String
    val subTitle: String
    val thumbnailUrl: String

    fun updatePlayPosition(millis: Long) {
        // default no-op
    }
}
