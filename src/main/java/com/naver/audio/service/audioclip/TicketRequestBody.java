/*
 * Holds one ticket log's fields, which cannot be changed after construction: all nine are set in
 * the constructor and read through getters. AudioClipRequester.sendTicketLog takes it as the body,
 * with the log token passed alongside it.
 */
package com.naver.audio.service.audioclip;

/**
 * One ticket log: which ticket and product the played seconds are billed to, the audio, how many
 * seconds, and when.
 */
public class TicketRequestBody {
    private final String ticketId;
    private final String productId;
    /**
     * purchaseNo is a primitive int, so it has no null form and an unset number reads as 0.
     */
    private final int purchaseNo;
    private final String rightType;
    private final String audioId;
    private final String productKey;
    /**
     * playTime is a double, so it can carry fractions of a second.
     */
    private final double playTime;
    private final long timestamp;
    private final String platformKey;

    /**
     * audioId and productKey are neighbouring String parameters, so passing them in swapped order
     * still compiles.
     */
    public TicketRequestBody(String ticketId, String productId, int purchaseNo, String rightType, String audioId,
                             String productKey, double playTime, long timestamp, String platformKey) {
        this.ticketId = ticketId;
        this.productId = productId;
        this.purchaseNo = purchaseNo;
        this.rightType = rightType;
        this.audioId = audioId;
        this.productKey = productKey;
        this.playTime = playTime;
        this.timestamp = timestamp;
        this.platformKey = platformKey;
    }

    public String getTicketId() {
        return ticketId;
    }

    public String getProductId() {
        return productId;
    }

    public int getPurchaseNo() {
        return purchaseNo;
    }

    public String getRightType() {
        return rightType;
    }

    public String getAudioId() {
        return audioId;
    }

    public String getProductKey() {
        return productKey;
    }

    public double getPlayTime() {
        return playTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getPlatformKey() {
        return platformKey;
    }
}
