package sori.player;

/**
 * The engine of the playback process itself (":playback"): its players are driven in place, as
 * in any other process.
 */
class AudioAnalyzer extends ClientPlaybackEngine {
}
