/*
 * Holds a channel list, null until set, and includes that list in toString.
 */
package com.naver.naveraudio.network.api.response

import com.naver.naveraudio.legacy.vo.ChannelVO

class EditorPickChannelsResponse {
    var channels: List<ChannelVO>? = null
    override fun toString(): String {
        return "EditorPickChannelsResponse{" +
                "channels=" + channels +
                '}'
    }
}
