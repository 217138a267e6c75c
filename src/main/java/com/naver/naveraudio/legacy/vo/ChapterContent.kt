/*
 * Base class whose subclasses inherit three Int fields that Jackson maps from JSON, each
 * defaulting to 0.
 */
package com.naver.naveraudio.legacy.vo

import com.fasterxml.jackson.annotation.JsonProperty

abstract class ChapterContent {
    @JsonProperty("channelNo")
    var channelNo: Int = 0
    @JsonProperty("episodeNo")
    var episodeNo: Int = 0
    @JsonProperty("paddingBottom")
    var paddingBottom: Int = 0
}
