/*
 * Holds a project duration and its tracks, preserved through shrinking by @Keep.
 */
package com.naver.sorieditor.model

import androidx.annotation.Keep

@Keep
public data class NativeProject(
    val duration: Long,
    val tracks: Array<NativeTrack>,
)
