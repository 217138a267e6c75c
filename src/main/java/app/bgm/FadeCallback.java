package app.bgm;

/**
 * Handed to BgmPlayer.stopWithFade: asks for the background music to fade out rather than stop at
 * once.
 */
public interface FadeCallback {
}
