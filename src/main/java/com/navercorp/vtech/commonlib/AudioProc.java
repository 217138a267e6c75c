/*
 * Wraps a native resampler, plus static native volume and mix helpers, behind a Java object. The
 * static block loads avutil, swresample and AudioProc, in that order, when the class is
 * initialized. create records the input rate and channel counts and stores the index that
 * CreateResampler returns. convert and release then pass that index to the native side.
 * ChangeVolume and Mix are static and do not use any resampler index.
 */
package com.navercorp.vtech.commonlib;

import java.nio.ByteBuffer;

public class AudioProc
{

    public int mInputSampleRate = -1;
    public int mInputChannel = -1;
    public int mOutputChannel = -1;

    /**
     * Native resampler handle; it stays -1 until create runs, so release or convert called earlier
     * pass -1 to native code.
     */
    private int mSamplerIndex = -1;

    public enum SampleFormat {
        AV_SAMPLE_FMT_S16    ///< signed 16 bits
    }

    static {
        System.loadLibrary("avutil");
        System.loadLibrary("swresample");
        System.loadLibrary("AudioProc");
    }

    private native int Resample(int index, ByteBuffer inTarget, int numOfBytes, ByteBuffer outData);

    private native int CreateResampler(int inSampleRate, int inChannels, int inSampleFormat, int outSampleRate, int outChannels, int outSampleFormat);

    private native boolean ReleaseResampler(int index);

    private native boolean ReleaseAllResampler();

    public static native int ChangeVolume(ByteBuffer target, int numOfBytes, int percent, boolean isS16le);

    public static native int Mix(ByteBuffer target, int numOfBytes, ByteBuffer mixTarget, int mixNumOfBytes, int volume, boolean toTarget);

    /**
     * Maps the Java enum to the integer code CreateResampler expects: S16 becomes 1, and any other
     * value becomes -1.
     */
    private int getSampleFormat(SampleFormat sampleFormat)
    {
        int ret;
        switch (sampleFormat) {
            case AV_SAMPLE_FMT_S16:
                ret = 1;
                break;
            default:
                ret = -1;
                break;
        }

        return ret;
    }

    public int create(int inSampleRate, int inChannels, SampleFormat inSampleFormat, int outSampleRate, int outChannels, SampleFormat outSampleFormat) {
        mInputSampleRate = inSampleRate;
        mInputChannel = inChannels;
        mOutputChannel = outChannels;
        // Any error value CreateResampler reports is both stored and returned unchanged, so
        // callers must check it.
        mSamplerIndex = CreateResampler(inSampleRate, inChannels, getSampleFormat(inSampleFormat), outSampleRate, outChannels, getSampleFormat(outSampleFormat));
        return mSamplerIndex;
    }

    public boolean compareParameters(int inSampleRate, int inChannels) {
        // Compares only the input rate and channel count stored by create; output settings are not
        // part of the match.
        return (inSampleRate == mInputSampleRate && inChannels == mInputChannel);
    }

    public boolean release() {
        return ReleaseResampler(mSamplerIndex);
    }

    public int convert(ByteBuffer inTarget, int inSampleCnt, int inBufferSize, ByteBuffer outTarget) {
        // Scales the native result by inSampleCnt/inBufferSize and then divides by the channel
        // count, in int arithmetic from left to right. For example, a result of 4096 with 1024
        // samples, a 4096-byte buffer and 2 channels gives 4096*1024/4096/2 = 512.
        return Resample(mSamplerIndex, inTarget, inBufferSize,  outTarget) * inSampleCnt / inBufferSize / mInputChannel;
    }
}
