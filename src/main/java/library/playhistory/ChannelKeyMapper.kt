/*
 * Builds an episode id from a history item's channel and episode numbers.
 */
package library.playhistory

import app.analytics.TrackingIds

val ChannelKeyMapper: (item: PlayHistoryChannel) -> CharSequence = lambda@ {
    TrackingIds.buildEpisodeId(it.channelNo, it.episodeNo)
}
