/*
 * Adds per-user episode records to play-history items, using one blocking request for every item
 * that has an audio id. Any failure returns the input list unchanged.
 */
package library.playhistory

import app.ext.applyEpisodeRecords
import app.network.audioClipApi

val EpisodeInfoMerger: (recentlyChannelModels: List<PlayHistoryChannel>) -> List<PlayHistoryChannel> = lambda@ { recentlyChannelModels ->
    var channels = recentlyChannelModels
    try {
        val episodeIds = channels
            .filter { !it.isAudioIdEmpty() }
            .joinToString(",", transform = ChannelKeyMapper)

        val episodeInfoResponse = audioClipApi.getUserEpisodeInfo(episodeIds).blockingGet()
        channels = channels.applyEpisodeRecords(episodeInfoResponse.episodes)
    } catch (e: Throwable) {
        // nop
    }

    channels
}
