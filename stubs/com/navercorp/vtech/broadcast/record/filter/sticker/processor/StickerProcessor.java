// Stand-in: GL sticker processor of the capture SDK (absent from the tree); a renderer is not
// rebuilt: it draws nothing and hands its input texture on.
package com.navercorp.vtech.broadcast.record.filter.sticker.processor;

import com.navercorp.vtech.facedetectionlib.FaceInfo;

public class StickerProcessor {
    private int outputTexture = -1;

    public void draw(int textureId, FaceInfo[] faces, boolean frontCamera, int orientation) { outputTexture = textureId; }
    public int getOutputTexture() { return outputTexture; }
}
