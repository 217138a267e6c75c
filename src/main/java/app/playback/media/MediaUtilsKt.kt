/*
 * Converts a Media between the forms the player uses. A PlaybackSource carries it under the
 * "media" extras key, and toTimelineOptions turns its position fields into a start seek or a loop
 * range. The type checks and the id and key builders all decode Media.type through
 * MediaType.fromIndex, so the type must be a valid ordinal.
 */
@file:JvmName("MediaUtilsKt")

package app.playback.media

import com.naver.naveraudio.player.model.Media
import com.naver.playback.PlaybackSource
import com.naver.playback.timeline.LoopRangeOptions
import com.naver.playback.timeline.SeekOnStartOptions
import com.naver.playback.timeline.TimelineOptions
import java.io.Serializable
import java.util.Locale

/**
 * Returns null when extras is null, when the key is absent, or when the value is not a Media.
 */
fun PlaybackSource.mediaFromSource(): Media? = this.extras?.get("media") as? Media

fun Media.toTimelineOptions(): TimelineOptions? {
    return when {
        // -1 means unset, and a start position takes precedence over a loop. For example, initial
        // -1 with a loop from 1000 to 5000 gives LoopRangeOptions(1000, 5000).
        this.initialPosition > -1L -> SeekOnStartOptions(this.initialPosition)
        this.loopStartPosition > -1L && this.loopEndPosition > -1L -> LoopRangeOptions(this.loopStartPosition, this.loopEndPosition)
        else -> null
    }
}

/**
 * Media Entity Extension
 */

fun Media.isChapter() : Boolean {
    return MediaType.CHAPTER.isType(this.type)
}

fun Media.isClip() : Boolean {
    return MediaType.CLIP.isType(this.type)
}

fun Media.isLive() : Boolean {
    return MediaType.LIVE.isType(this.type)
}

fun Media.isSample() : Boolean {
    return MediaType.SAMPLE.isType(this.type)
}

fun Media.toId(): String {
    return when (MediaType.fromIndex(this.type)) {
        // With parentId 12 and itemId 34, a clip gives CH_12_EP_34 and a live item gives
        // CH_12_LV_34, while chapters and samples both give 12_34.
        MediaType.CLIP -> String.format(Locale.getDefault(), "CH_%1\$s_EP_%2\$s", this.parentId, this.itemId)
        MediaType.CHAPTER -> String.format(Locale.getDefault(), "%1\$s_%2\$s", this.parentId, this.itemId)
        MediaType.SAMPLE -> String.format(Locale.getDefault(), "%1\$s_%2\$s", this.parentId, this.itemId)
        MediaType.LIVE -> String.format(Locale.getDefault(), "CH_%1\$s_LV_%2\$s", this.parentId, this.itemId)
    }
}

fun Media.toShortId(): String {
    return when (MediaType.fromIndex(this.type)) {
        // Only clips get a prefix; the other kinds return parentId unchanged.
        MediaType.CLIP -> "CH_" + this.parentId
        MediaType.CHAPTER -> this.parentId
        MediaType.SAMPLE -> this.parentId
        MediaType.LIVE -> this.parentId
    }
}

fun Media.toKey(): String {
    return when (MediaType.fromIndex(this.type)) {
        // Keys put itemId before parentId, the reverse of toId. Samples reuse the CHAPTER prefix,
        // and live keys leave out parentId.
        MediaType.CLIP -> String.format(Locale.getDefault(), "EPISODE_%s_%s", this.itemId, this.parentId)
        MediaType.CHAPTER -> String.format(Locale.getDefault(), "CHAPTER_%s_%s", this.itemId, this.parentId)
        MediaType.SAMPLE -> String.format(Locale.getDefault(), "CHAPTER_%s_%s", this.itemId, this.parentId)
        MediaType.LIVE -> String.format(Locale.getDefault(), "LIVE_%s", this.itemId)
    }
}

fun Media.toSerializableMap(): HashMap<String, Serializable> {
    // Uses the same "media" key that mediaFromSource reads back.
    return hashMapOf("media" to this)
}
