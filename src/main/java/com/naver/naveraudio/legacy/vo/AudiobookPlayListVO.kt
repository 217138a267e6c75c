/*
 * Pairs an optional list of local chapters with a numeric playlist id as read from JSON. Equality
 * and hashing cover both fields, with the list compared element by element.
 */
package com.naver.naveraudio.legacy.vo

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO

class AudiobookPlayListVO {
    @JsonProperty("playList")
    var playList: List<LocalAudiobookChapterVO>? = null
    @JsonProperty("playListId")
    var playListId: Int = 0

    override fun hashCode(): Int {
        // A null playList contributes 0, so a null list and an empty list hash differently (an
        // empty List hashes to 1).
        var result = playList?.hashCode() ?: 0
        result = 31 * result + playListId.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AudiobookPlayListVO) return false

        if (playList != other.playList) return false
        return playListId == other.playListId
    }

    override fun toString(): String {
        return "AudiobookPlayListVO(playList=$playList, playListId=$playListId)"
    }
}
