/*
 * Notification metadata: a MediaMetadata whose thumbnail URL passes through resolveThumbnailUrl,
 * plus resource ids for the backward-seek and forward-seek actions.
 */
package com.naver.naveraudio.playback

import com.naver.naveraudio.player.model.MediaMetadata
import app.playback3.resolveThumbnailUrl

class NotificationMetadata(
    title: String?,
    subtitle: String?,
    thumbnailUrl: String?,
    backwardSeekResId: Int,
    forwardSeekResId: Int
) : MediaMetadata(title, subtitle, resolveThumbnailUrl(thumbnailUrl)) {
    val backwardSeekResId: Int = backwardSeekResId
        get() = field
    val forwardSeekResId: Int = forwardSeekResId
        get() = field
}
