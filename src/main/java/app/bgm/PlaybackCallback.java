package app.bgm;

/**
 * Handed to BgmPlayer.playWithCallback along with the track to play.
 */
public interface PlaybackCallback {
}
