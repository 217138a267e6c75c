/*
 * Carries the settings for writing a recording, bound from JSON by Jackson. These are a channel
 * number, a BGM channel and clip number, a title, a description and a nested RecordProfileTypeVO.
 * The numbers stay 0 when the JSON leaves them out.
 */
package com.naver.naveraudio.legacy.vo

import com.fasterxml.jackson.annotation.JsonProperty

class RecordWriteInfoVO {
    @JsonProperty("channelNo")
    var channelNo: Int = 0

    @JsonProperty("bgmChannelNo")
    var bgmChannelNo: Int = 0

    @JsonProperty("bgmClipNo")
    var bgmClipNo: Int = 0

    @JsonProperty("title")
    var title: String? = null

    @JsonProperty("profileTypeVO")
    var profileTypeVO: RecordProfileTypeVO? = null

    @JsonProperty("description")
    var description: String? = null

    override fun toString(): String {
        return "RecordWriteInfoVO{" +
                "channelNo=" + channelNo +
                ", bgmChannelNo=" + bgmChannelNo +
                ", bgmClipNo=" + bgmClipNo +
                ", title='" + title + '\''.toString() +
                ", profileTypeVO=" + profileTypeVO +
                ", description='" + description + '\''.toString() +
                '}'.toString()
    }
}
