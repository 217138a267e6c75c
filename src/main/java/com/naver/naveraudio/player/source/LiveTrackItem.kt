/*
 * Wraps a live Media as a playback TrackItem. Each hook the player calls (source preparer, track
 * id, log agents factory, metadata) is derived from the wrapped media or the constructor
 * arguments, and a new preparer and log factory are built on every call.
 */
package com.naver.naveraudio.player.source

import app.media.PlaybackSourcePreparer
import app.playback2.MediaPlaybackSourceFactory
import com.naver.naveraudio.player.live.LiveLogAgentFactory
import com.naver.naveraudio.player.live.LiveLogReportSpec
import com.naver.naveraudio.player.model.Media
import com.naver.playback.MetadataSource
import com.naver.playback.TrackItem
import com.naver.playback.logreport.LogReportAgentsFactory

class LiveTrackItem(
    private val media: Media,
    private val logReportSpec: LiveLogReportSpec?,
    private val flags: Int = 1
) : TrackItem() {
    override fun createSourcePreparer(): PlaybackSourcePreparer = MediaPlaybackSourceFactory(media, getMetadataSource(), logReportSpec, flags)
    /**
     * The id is the Int hash of the media key widened to Long, so two items whose keys are equal
     * report the same track id.
     */
    override fun getTrackId() = media.key.hashCode().toLong()
    override fun createLogReportAgentsFactory(): LogReportAgentsFactory? {
        return LiveLogAgentFactory()
    }

    override fun getMetadataSource(): MetadataSource = media.metadata

    override fun toString(): String {
        return "LiveTrackItem(media='$media', flags=$flags)"
    }
}
