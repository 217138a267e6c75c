package com.naver.naveraudio.player.service;

import androidx.annotation.Nullable;

/**
 * Log fields the clip server hands out with a play token; the partner's extra goes into the play
 * log as it is.
 */
public class PlayEventLogParams {

    private String partnerExtra;

    @Nullable
    public String getPartnerExtra() {
        return partnerExtra;
    }
}
