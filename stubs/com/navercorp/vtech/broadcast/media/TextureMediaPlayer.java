// Stand-in: the capture SDK's media player that decodes a background video into a GL texture,
// absent from the tree. A renderer is not rebuilt: it has no texture and plays nothing.
package com.navercorp.vtech.broadcast.media;

import android.graphics.SurfaceTexture;

import java.util.ArrayList;
import java.util.List;

public class TextureMediaPlayer implements ISimpleMediaPlayer {
    private final List<OnSimpleMediaPlayerListener> listeners = new ArrayList<>();

    public void addDirectListener(OnSimpleMediaPlayerListener listener) { listeners.add(listener); }
    public void initTexture() { }
    public int getTextureId() { return 0; }
    public SurfaceTexture getSurfaceTexture() { return null; }
    public void releaseTexture() { }
    public void setRestoreBgState(boolean restore) { }
    public void pauseInternal(boolean keepState, boolean notify) { }
    public void doResume(boolean restore) { }
    public void close() { listeners.clear(); }
}
