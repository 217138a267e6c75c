/*
 * Plain data: every field is public and mutable with a default, and no method here reads or checks
 * the values. Whoever builds or changes a policy must keep them consistent themselves, for example
 * a minimum video bitrate no higher than the initial one, which is no higher than the maximum.
 * ABPStep holds one fixed step for mStepTable.
 */
package com.navercorp.vtech.broadcast.abp;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules of the adaptive bitrate controller: bitrate bounds and steps, the send-buffer
 * thresholds that move the bitrate up or down, and an optional table of fixed steps.
 */
public class AdaptiveBitratePublishControllerPolicy {
    public static class ABPStep {
        public int mVideoBitrate;
        public int mVideoFPS;
        public int mVideoKeyFrameIntervalDuration;
        public int mAudioBitrate;

        public ABPStep(int videoBitrate, int videoFps, int videoKeyFrameIntervalDuration, int audioBitrate) {
            mVideoBitrate = videoBitrate;
            mVideoFPS = videoFps;
            mVideoKeyFrameIntervalDuration = videoKeyFrameIntervalDuration;
            mAudioBitrate = audioBitrate;
        }

        /**
         * Adds video and audio as plain ints, so with 2,000,000 video and 128,000 audio the total
         * is 2,128,000.
         */
        public int getTotalBitrate() {
            return mVideoBitrate + mAudioBitrate;
        }
    }

    public String mPolicyName = "default";
    /**
     * Bitrates are written as a figure times 1000. Video starts at 2,000,000, audio at 128,000,
     * and video has bounds of 500,000 and 4,000,000 with a step of 250,000.
     */
    public int mInitialVideoBitrate = 2000 * 1000;
    public int mInitialAudioBitrate = 128 * 1000;
    public int mMinVideoBitrate = 500 * 1000;
    public int mMaxVideoBitrate = 4000 * 1000;
    public int mVideoBitrateStep = 250 * 1000;
    public int mDefaultFPS = 30;
    public int mMinFPS = 15;
    public int mABPExcuteIntervalMS = 1000;
    public int mBitrateDownThresholdMS = 1000;
    public int mBitrateUpDurationThresholdMS = 200;
    public int mBitrateUpContinueThresholdMS = 10 * 1000;
    public int mBWStableThresholdMS = 30 * 1000;
    public int mAudioBufferDropThresholdMS = 5000;
    public int mMinBitrateUpThreshold = 5;
    public int mMaxBitrateUpThreshold = 60;
    public float mBitrateUpThresholdMultiplier = 2.0f;
    public float mTuningThresholdWeight = 1.5f;
    public float mTargetBitrateWeight = 0.9f;
    public int mTuningBitrateStepRange = 250 * 1000;
    public int mMovingAverageSize = 5;
    public int mSeamlessBitrateUpAPILevelThreshold = 19;
    /**
     * Starts empty, and each instance builds its own list, so policies never share steps.
     */
    public List<ABPStep> mStepTable = new ArrayList<>();
}
