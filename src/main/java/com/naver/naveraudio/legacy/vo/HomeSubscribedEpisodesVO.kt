/*
 * Pairs a list of local episodes with a subscription flag, as read from JSON, and prints both in
 * toString.
 */
package com.naver.naveraudio.legacy.vo

import com.fasterxml.jackson.annotation.JsonProperty

class HomeSubscribedEpisodesVO {
    /**
     * Stays null when the JSON has no episodes key.
     */
    @JsonProperty("episodes")
    var episodes: List<LocalEpisodeVO>? = null

    @JsonProperty("isSubscribed")
    var isSubscribed: Boolean = false

    override fun toString(): String {
        return "HomeSubscribedEpisodesVO{episodes=$episodes, isSubscribed=$isSubscribed}"
    }
}
