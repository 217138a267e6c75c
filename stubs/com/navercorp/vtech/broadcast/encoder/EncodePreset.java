// Stand-in: the capture SDK's encoder settings (output size, bitrates, codec, key-frame interval),
// absent from the tree; a plain value holder with the SDK's 720p defaults.
package com.navercorp.vtech.broadcast.encoder;

public class EncodePreset {
    public int mOutputWidth = 1280;
    public int mOutputHeight = 720;
    public int mVideoBitrate = 2500 * 1000;
    public int mAudioBitrate = 128 * 1000;
    public int mVideoBitrateMode;
    public int mCodecType = 1;
    public int mH264Profile;
    public int mKeyFrameInterval = 2;
    public int mFps = 30;

    public int getFPS() { return mFps; }
}
