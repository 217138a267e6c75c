package com.naver.naveraudio.player.service;

import androidx.annotation.Nullable;

import com.naver.audio.service.audioclip.TicketSettleLogParams;

/**
 * A play token from the clip server: the audio platform token (parsed by AudioPlatformTokenUtils),
 * the play log's fields, and for paid content the ticket settlement fields.
 */
public class AudioClipAudioToken {

    private String audioToken;
    private PlayEventLogParams playEventLogParams;
    private TicketSettleLogParams ticketSettleLogParams;

    @Nullable
    public String getAudioToken() {
        return audioToken;
    }

    @Nullable
    public PlayEventLogParams getPlayEventLogParams() {
        return playEventLogParams;
    }

    @Nullable
    public TicketSettleLogParams getTicketSettleLogParams() {
        return ticketSettleLogParams;
    }
}
