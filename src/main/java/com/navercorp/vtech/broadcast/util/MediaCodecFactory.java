/*
 * Builds started MediaCodec instances for audio and video, decoding or encoding, from a
 * MediaFormat whose MIME string picks the codec. Each factory runs the same create, configure,
 * start sequence and records in methodSequence which step is running, so a failure message names
 * it. On any exception the partly built codec is released, and a MediaCodecException wraps the
 * cause together with the format. The video encoder also hands its input surface to the caller
 * through an AtomicReference.
 */
package com.navercorp.vtech.broadcast.util;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import java.util.concurrent.atomic.AtomicReference;

public class MediaCodecFactory {
    public static String getMime(MediaFormat format) {
        return format.getString(MediaFormat.KEY_MIME);
    }

    public static MediaCodec createAudioDecoder(MediaFormat format) throws MediaCodecException {
        String mime = getMime(format);
        String methodSequence = "";
        MediaCodec decoder = null;

        try {
            methodSequence = "createDecoderByType(" + mime + ")";
            decoder = MediaCodec.createDecoderByType(mime);

            methodSequence = "configure(" + format + ", null, null, 0)";
            decoder.configure(format, null, null, 0);

            methodSequence = "start()";
            decoder.start();
            return decoder;

        } catch (Exception e) {
            if (decoder != null) decoder.release();
            throw new MediaCodecException("Fail to create audio decoder for " + mime + " on " + methodSequence
                    + "with " + e + "\n format = " + format, e);
        }
    }

    public static MediaCodec createAudioEncoder(MediaFormat format) throws MediaCodecException {
        String mime = getMime(format);
        String methodSequence = "";
        MediaCodec encoder = null;

        try {
            methodSequence = "createEncoderByType(" + mime + ")";
            encoder = MediaCodec.createEncoderByType(mime);

            methodSequence = "configure(" + format + ", null, null, 0)";
            // CONFIGURE_FLAG_ENCODE is the flag MediaCodec requires when configuring a codec as an
            // encoder.
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

            methodSequence = "start()";
            encoder.start();

            return encoder;

        } catch (Exception e) {
            if (encoder != null) encoder.release();
            throw new MediaCodecException("Fail to create audio encoder for " + mime + " on " + methodSequence
                    + "with " + e + "\n format = " + format, e);
        }
    }

    public static MediaCodec createVideoDecoder(MediaFormat format, Surface surface) throws MediaCodecException {
        String mime = getMime(format);
        String methodSequence = "";
        MediaCodec decoder = null;

        try {
            methodSequence = "createDecoderByType(" + mime + ")";
            decoder = MediaCodec.createDecoderByType(mime);

            methodSequence = "configure(" + format + ", " + surface + ", null, 0)";
            // Decoded frames are rendered to the given surface rather than returned in output
            // buffers; a null surface keeps the output in buffers.
            decoder.configure(format, surface, null, 0);

            methodSequence = "start()";
            decoder.start();
            return decoder;

        } catch (Exception e) {
            if (decoder != null) decoder.release();
            throw new MediaCodecException("Fail to create video decoder for " + mime + " on " + methodSequence
                    + "with " + e + "\n format = " + format, e);
        }
    }

    /**
     * The created input surface is written to sourceSurfaceSink before start(), so the caller can
     * draw frames into it; if start() then fails, the sink still holds the surface of the codec
     * that was released.
     */
    public static MediaCodec createVideoEncoder(MediaFormat format, AtomicReference<Surface> sourceSurfaceSink) throws MediaCodecException {
        String mime = getMime(format);
        MediaCodec encoder = null;
        String methodSequence = "";

        try {
            methodSequence = "createEncoderByType(" + mime + ")";
            encoder = MediaCodec.createEncoderByType(mime);

            methodSequence = "configure(" + format + ", null, null, 0)";
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

            methodSequence = "createInputSurface()";
            // MediaCodec only allows createInputSurface between configure and start, which fixes
            // the position of this step.
            sourceSurfaceSink.set(encoder.createInputSurface());

            methodSequence = "start()";
            encoder.start();

            return encoder;

        } catch (Exception e) {
            if (encoder != null) encoder.release();
            throw new MediaCodecException("Fail to create video encoder for " + mime + " on " + methodSequence
                    + "with " + e + "\n format = " + format, e);
        }
    }


    /**
     * Unchecked, being an IllegalStateException, so callers are not forced to catch it despite the
     * throws clauses.
     */
    public final static class MediaCodecException extends IllegalStateException {
        public MediaCodecException(String s, Throwable throwable) {
            super(s, throwable);
        }
    }
}
