/*
 * Manages one framebuffer whose colour attachment is a texture of the requested size, so that one
 * pass can render into it and a later pass can sample it. An id of 0 means nothing is allocated,
 * and both allocate and release test for it. Every call needs a current GL context on the calling
 * thread.
 */
package com.navercorp.vtech.broadcast.record.gles;

import android.opengl.GLES20;

/**
 * An offscreen framebuffer with one RGBA texture attached. allocate creates it (re-creating it on
 * a size change), release deletes it.
 */
public class FrameBufferObject {
    private int framebufferId = 0;
    private int textureId = 0;
    private int width = 0;
    private int height = 0;

    public FrameBufferObject() {
    }

    public void allocate(int width, int height) {
        // If the buffer is already allocated at the same size it is reused. Any other size
        // releases the old objects first, so repeated calls at a steady size cost nothing.
        if (framebufferId != 0 && this.width == width && this.height == height) {
            return;
        }
        release();
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // A null pixel pointer reserves width x height RGBA storage without uploading any data.
        // Its contents are undefined until something is drawn into it.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glGenFramebuffers(1, ids, 0);
        framebufferId = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);
        // Both bindings are reset to 0, so allocating never changes where the caller is currently
        // drawing.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        this.width = width;
        this.height = height;
    }

    public void release() {
        if (framebufferId != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{framebufferId}, 0);
            framebufferId = 0;
        }
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
        width = 0;
        height = 0;
    }

    public int getFramebufferId() {
        return framebufferId;
    }

    public int getTextureId() {
        return textureId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
