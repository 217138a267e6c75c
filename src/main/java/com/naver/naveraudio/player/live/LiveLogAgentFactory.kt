/*
 * Builds the two live log agents for one playback, a play-log agent and a keep-alive agent, each
 * under its own key built by the handler from a fresh random UUID. The factory has no fields, so
 * writeToParcel writes nothing and createFromParcel returns a new instance.
 */
package com.naver.naveraudio.player.live

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.naver.playback.logreport.LogReportAgent
import com.naver.playback.logreport.LogReportAgentsFactory
import playback.logreport.LogReportHandler
import java.util.UUID

class LiveLogAgentFactory : LogReportAgentsFactory() {

    override fun createAgents(
        dao: LogReportHandler,
        targetPlaybackId: Long
    ): List<LogReportAgent> {
        return mutableListOf<LogReportAgent>().apply {
            // Separate UUIDs give the two agents distinct keys even though they share the playback
            // id.
            val livePlayKey = dao.buildKey(UUID.randomUUID().toString())
            add(LivePlayLogReportAgent(livePlayKey, targetPlaybackId))

            val keepAliveKey = dao.buildKey(UUID.randomUUID().toString())
            add(LiveKeepAliveLogReportAgent(keepAliveKey, targetPlaybackId))
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = Unit

    @SuppressLint("ParcelCreator")
    companion object CREATOR : Parcelable.Creator<LiveLogAgentFactory> {
        override fun createFromParcel(parcel: Parcel) = LiveLogAgentFactory()

        override fun newArray(size: Int): Array<LiveLogAgentFactory?> {
            return arrayOfNulls(size)
        }
    }
}
