package app.audiobook.playhistory

/**
 * The audiobook play-history item under the name most of its callers use.
 */
typealias PlayHistoryAudioBookModel = MyPlayHistoryAudioBookModel
