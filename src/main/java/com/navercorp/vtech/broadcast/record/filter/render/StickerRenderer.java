/*
 * Sticker renderer built from a context and a GL handle, exposing frame, sticker, viewport,
 * texture and mode methods. As written, it keeps no state: setters have no effect, getters return
 * 0 or null, and supports returns false.
 */
package com.navercorp.vtech.broadcast.record.filter.render;

import android.content.Context;

import com.navercorp.vtech.broadcast.record.filter.sticker.StickerMetaInfo;

import javax.microedition.khronos.opengles.GL10;

public class StickerRenderer {
    public StickerRenderer(Context ctx, GL10 gl) {
    }
    public void setFrame(int frameNo) {
    }
    public int getCount() {
        return 0;
    }
    public void setSticker(StickerMetaInfo sticker) {
    }
    public StickerMetaInfo getStickerMetaInfo() {
        return null;
    }
    public void setViewport(int left, int top, int width, int height) {
    }
    public int getTextureId(int i) {
        return 0;
    }
    /**
     * Returns false for every mode, NIL included.
     */
    public boolean supports(RenderMode mode) {
        return false;
    }

    public void release() {
    }


}
