// Stand-in: registry of the capture SDK's GL face filters (absent from the tree); a renderer is
// not rebuilt: it only keeps which camera faces the user.
package com.navercorp.vtech.broadcast.record.filter;

public class FaceFilterManager {
    private static final FaceFilterManager INSTANCE = new FaceFilterManager();
    private volatile boolean frontCamera;

    public static FaceFilterManager getInstance() { return INSTANCE; }

    public void setFrontCamera(boolean frontCamera) { this.frontCamera = frontCamera; }
}
