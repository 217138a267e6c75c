// Stand-in: the 3D sticker engine (a native game engine library, absent from the tree, that does
// not load here). An engine is not rebuilt: it loads nothing and never starts.
package com.navercorp.vtech.broadcast.record.filter.sticker;

import android.content.Context;

import java.util.List;

class GamePlay3D {
    GamePlay3D(Context context) { }

    void load(List<String> packagePaths) { }
    void start() { }
    boolean isStarted() { return false; }
    void cancelLoading() { }
    void destroy() { }
    void resize(int width, int height) { }
    void setFaceInfos(List<FaceInfoExt> faces) { }
    void renderFrameAndWait() { }
    int getFrameTexture() { return 0; }
}
