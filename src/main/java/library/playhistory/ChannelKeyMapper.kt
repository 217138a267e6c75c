package library.playhistory

import app.analytics.TrackingIds

typealias ChannelKeyMapper = (item: PlayHistoryChannel) -> CharSequence

val ChannelKeyMapper: ChannelKeyMapper = lambda@ {
    // The key combines channel and episode number. EpisodeInfoMerger joins these keys with commas.
    TrackingIds.buildEpisodeId(it.channelNo, it.episodeNo)
}
