/*
 * Holds the live number, user key and keep-alive interval in milliseconds that both live agents
 * read.
 */
package com.naver.naveraudio.player.live

import com.naver.playback.logreport.LogReportSpec

class LiveLogReportSpec(
    val liveNo: Int,
    val userKey: String,
    val keepAliveCheckMillis: Int,
) : LogReportSpec()
