package com.naver.audio.service.audioclip;

import androidx.annotation.Nullable;

/**
 * The settlement fields that come with a paid content's play token: which ticket and product the
 * play is billed to, the log token to send with, and how many seconds of play make one send.
 */
public class TicketSettleLogParams {

    private String ticketId;
    private String productId;
    private int purchaseNo;
    private String rightType;
    private String logToken;
    private long standardSendTimeSeconds;

    @Nullable
    public String getTicketId() {
        return ticketId;
    }

    @Nullable
    public String getProductId() {
        return productId;
    }

    public int getPurchaseNo() {
        return purchaseNo;
    }

    @Nullable
    public String getRightType() {
        return rightType;
    }

    @Nullable
    public String getLogToken() {
        return logToken;
    }

    public long getStandardSendTimeSeconds() {
        return standardSendTimeSeconds;
    }
}
