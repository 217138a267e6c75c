/*
 * Declares the JNI entry points of the native RTMP publisher, plus the options object handed to
 * Start and StartHEVC. The native library loads when the class initializes. A load failure is only
 * printed, so any later native call throws UnsatisfiedLinkError.
 */
package com.navercorp.vtech.broadcast.publisher;

import com.navercorp.vtech.util.SoLoader;

import java.nio.ByteBuffer;

public class RTMPPublisher {
    /**
     * Plain option holder read by the native Start calls. The p_ defaults are in milliseconds:
     * 60000 retry timeout, 3000 retry interval, 5000 each for send and receive, then 2000 initial
     * and 20000 maximum connection timeout.
     */
    public static class RTMPOptions {
        public int v_width;
        public int v_height;
        public int v_bitrate;
        public int v_framerate;
        public int v_keyFrameInterval;

        public int a_bitrate;
        public int a_channels;
        public int a_sampleSize;
        public int a_sampleRate;

        public int p_retryTimeoutMS = 60000;
        public int p_retryIntervalMS = 3000;
        public int p_sendTimeoutMS = 5000;
        public int p_recvTimeoutMS = 5000;

        public int p_initialConnectionTimeoutMS = 2000;
        public int p_maxConnectionTimeoutMS = 20000;
        public float p_timeoutMultipler = 1.0f;
        public int p_maxNumTries = -1;
    }

    static {
        try {
            SoLoader.getSoLoader().loadLibraryStaticInner("RTMPPublisher");
        } catch (final UnsatisfiedLinkError e) {
            System.out.println("JNI Can't load libRTMPPublisher.so");
        }
    }

    /**
     * Takes the H.264 parameter sets as byte arrays; StartHEVC adds a VPS array before them.
     */
    public native int Start(RTMPOptions options, String url, String tcurl, String appname, String instname, String libname, byte[] sps, byte[] pps);
    public native int StartHEVC(RTMPOptions options, String url, String tcurl, String appname, String instname, String libname, byte[] vps, byte[] sps, byte[] pps);
    public native String GetVersion();

    public native void PushBuffer(int mediaType, ByteBuffer buffer, int size, int cts, long dts, boolean headerFrame);
    public native void PushTimedMetaData(String key, String value, long dts);
    public native void Stop();
    /**
     * Static and keyed by id; RTMPListener.onStop calls it on the main thread after notifying
     * listeners.
     */
    public static native void Destroy(int id);

    public native int GetSendBytes();
    public native int GetBufferBytes();
    public native void EmptyVideoBuffer();
    public native void EmptyAudioBuffer();
    public native void EmptyBuffer();
    public native int GetBufferDuration();
    public native int GetRTT();
    public native int GetEstimatedBandwidthKbps();
}
