/*
 * Adds the channel and category fields of a channel's episode list, plus a PagingCursor, to
 * EpisodesResponse. toString prints these fields and then appends the parent's toString.
 */
package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty
import app.audio.model.PagingCursor

class ChannelEpisodesResponse : EpisodesResponse() {
    @JsonProperty("channelNo")
    var channelNo: Int = 0

    @JsonProperty("cursors")
    var cursors: PagingCursor? = null

    /**
     * categoryNo is a String here, while channelNo is an Int.
     */
    @JsonProperty("categoryNo")
    var categoryNo: String = ""

    @JsonProperty("categoryName")
    var categoryName: String = ""

    @JsonProperty("channelName")
    var channelName: String = ""

    @JsonProperty("channelTypeCode")
    var channelTypeCode: String = ""

    /**
     * cursors is quoted like the string fields, and it prints as 'null' when no cursor was
     * received.
     */
    override fun toString(): String {
        return "ChannelEpisodesResponse{" +
                "categoryNo='" + categoryNo + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", channelNo=" + channelNo +
                ", channelName='" + channelName + '\'' +
                ", channelTypeCode='" + channelTypeCode + '\'' +
                ", cursors='" + cursors + '\'' +
                "} " +
                super.toString()
    }
}
