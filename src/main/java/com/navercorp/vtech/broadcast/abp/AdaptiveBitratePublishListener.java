package com.navercorp.vtech.broadcast.abp;

/**
 * Hears the adaptive bitrate controller's decisions while publishing.
 */
public interface AdaptiveBitratePublishListener {
    enum ABPState {
        ABP_STATE_BITRATE_STABLE,
        ABP_STATE_BITRATE_UP,
        ABP_STATE_BITRATE_DOWN,
        ABP_STATE_FPS_UP,
        ABP_STATE_FPS_DOWN,
        ABP_STATE_INSUFFICIENT_BANDWIDTH
    }

    void onChangedABPState(ABPState state, int videoBitrate);

    /** The send buffer grew past the drop threshold and was flushed; its duration in ms. */
    void onFlush(int bufferDurationMs);
}
