/*
 * Carries one frame as either a texture id or raw bytes. A raw frame is stored as an array or as a
 * ByteBuffer, never both. The getters convert between the two forms on demand. The texture id is
 * kept apart and is not cleared by the raw puts.
 */
package com.navercorp.vtech.capturedevicelib;

import java.nio.ByteBuffer;

/**
 * One frame a device hands to its listener: a GL texture id, or raw bytes. A device refills the
 * same object for every frame. RawBytes copies what is put; RawBytes_noCpy keeps the caller's
 * array or buffer.
 */
public class CaptureData {

    public enum Type {
        VIDEO, AUDIO
    }

    public enum Format {
        GLTexture, RawBytes, RawBytes_noCpy
    }

    private final Type type;
    private final Format format;
    /**
     * Stays -1 until put(int) is called.
     */
    private int textureId = -1;
    private byte[] rawData;
    private ByteBuffer rawBuffer;

    public CaptureData(Type type, Format format) {
        this.type = type;
        this.format = format;
    }

    public Type getType() {
        return type;
    }

    public Format getFormat() {
        return format;
    }

    public void put(int textureId) {
        this.textureId = textureId;
    }

    public void put(byte[] data) {
        // Clearing the other raw form lets the getters tell which form is current.
        rawBuffer = null;
        if (format == Format.RawBytes) {
            // The copy array is reused while the frame length stays the same, and is reallocated
            // when it changes.
            if (rawData == null || rawData.length != data.length) {
                rawData = new byte[data.length];
            }
            System.arraycopy(data, 0, rawData, 0, data.length);
        } else {
            rawData = data;
        }
    }

    public void put(ByteBuffer data) {
        rawData = null;
        if (format == Format.RawBytes) {
            // Copies through a duplicate so the caller's buffer position is left unchanged. The
            // copy holds only the remaining bytes, and flip() makes it readable from index 0.
            ByteBuffer copy = ByteBuffer.allocate(data.remaining());
            copy.put(data.duplicate());
            copy.flip();
            rawBuffer = copy;
        } else {
            // In noCpy mode the caller's buffer is kept as is, so later changes to its contents,
            // position or limit show through.
            rawBuffer = data;
        }
    }

    public int getTextureId() {
        return textureId;
    }

    public byte[] getRawData() {
        if (rawData == null && rawBuffer != null) {
            // Hands out the backing array without copying only when it is exactly the remaining
            // bytes. Otherwise each call returns a new copy of the remaining bytes.
            if (rawBuffer.hasArray() && rawBuffer.arrayOffset() == 0 && rawBuffer.position() == 0
                    && rawBuffer.remaining() == rawBuffer.array().length) {
                return rawBuffer.array();
            }
            byte[] bytes = new byte[rawBuffer.remaining()];
            rawBuffer.duplicate().get(bytes);
            return bytes;
        }
        return rawData;
    }

    public int getLength() {
        if (rawBuffer != null) {
            return rawBuffer.remaining();
        }
        // Returns 0 when no raw data has been put.
        return rawData != null ? rawData.length : 0;
    }

    public ByteBuffer getRawByteBuffer() {
        if (rawBuffer == null && rawData != null) {
            // Wraps the stored array without copying, so writes through the returned buffer change
            // the stored data.
            return ByteBuffer.wrap(rawData);
        }
        return rawBuffer;
    }
}
