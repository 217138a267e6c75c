/*
 * Lists the two ranking lists, channels and clips, that the data source factory switches on.
 */
package com.naver.naveraudio.ads.paging

enum class Tab {
    CHANNEL, CLIP
}
