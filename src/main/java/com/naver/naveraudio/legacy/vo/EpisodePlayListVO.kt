/*
 * Carries a play list of local episodes with its numeric id, as mapped by Jackson, and prints both
 * in toString.
 */
package com.naver.naveraudio.legacy.vo

import com.fasterxml.jackson.annotation.JsonProperty

class EpisodePlayListVO {
    /**
     * Stays null, not empty, when the JSON has no playList.
     */
    @JsonProperty("playList")
    var playList: List<LocalEpisodeVO>? = null

    @JsonProperty("playListId")
    var playListId: Int = 0

    override fun toString(): String {
        return "EpisodePlayListVO{playList=$playList, playListId=$playListId}"
    }
}
