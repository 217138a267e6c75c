package focus;

import app.playback.core.PlaybackListener;

/**
 * The playback service as its media controller and audio focus see it: it gets the controller's
 * playback events and each change of the focus state.
 */
public interface AudioFocusOwner extends PlaybackListener {
    void onFocusChanged(int flag);
}
