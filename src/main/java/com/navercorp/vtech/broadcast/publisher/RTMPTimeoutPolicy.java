/*
 * Holds four millisecond timeouts. The no-argument constructor uses the same values as the
 * RTMPOptions p_ defaults: 60000, 3000, 5000 and 5000.
 */
package com.navercorp.vtech.broadcast.publisher;

public class RTMPTimeoutPolicy {
    public int mRetryTimeoutMs;
    public int mRetryIntervalMs;
    public int mSendTimeoutMs;
    public int mRecvTimeoutMs;

    public RTMPTimeoutPolicy() {
        this.mRetryTimeoutMs = 60000;
        this.mRetryIntervalMs = 3000;
        this.mSendTimeoutMs = 5000;
        this.mRecvTimeoutMs = 5000;
    }

    /**
     * Stores the values as given, with no range checks.
     */
    public RTMPTimeoutPolicy(int retryTimeoutMs, int retryIntervalMs, int sendTimeoutMs, int recvTimeoutMs){
        this.mRetryTimeoutMs = retryTimeoutMs;
        this.mRetryIntervalMs = retryIntervalMs;
        this.mSendTimeoutMs = sendTimeoutMs;
        this.mRecvTimeoutMs = recvTimeoutMs;
    }



}
