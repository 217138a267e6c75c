/*
 * Playback control contract built on category events: stop, pause, resume, mute, repeat,
 * availability and release.
 */
package app.playback.support;

import android.content.Context;

import app.ui.base.CategoryEventDelegate;

public interface PlaybackController extends CategoryEventDelegate {
    void stopPlayback();
    void pausePlayback();
    boolean isAvailable(Context context);
    void setMuted(boolean mute);
    boolean isMuted();
    void setRepeat(boolean repeat);
    void resumePlayback();
    void release();
}
