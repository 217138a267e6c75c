/*
 * Declares the clip-server calls that a ticket log agent may make, so an implementation can sit
 * behind it. Every method takes an optional header map as its last argument.
 */
package com.naver.audio.logreport.audioclip;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.audio.service.audioclip.TicketRequestBody;
import com.naver.naveraudio.network.api.response.AudioInfoResponse;
import com.naver.naveraudio.player.service.AudioClipAudioToken;
import com.naver.naveraudio.player.service.AudiobookChapter;

import java.util.Map;

/**
 * The clip server calls the ticket log agents make. Fetches return null on failure; send and
 * delete return the failure, null meaning success.
 */
public interface AudioClipRequester {
    /**
     * Looks up one chapter of an album by the album id and a numeric chapter number.
     */
    @Nullable
    AudiobookChapter fetchAudioBookChapter(@NonNull String albumId, int chapterNum, @Nullable Map<String, String> requestHeaders);

    @Nullable
    Throwable deleteTicketLog(@NonNull String platformKey, @Nullable Map<String, String> requestHeaders);

    /**
     * The logToken travels as its own argument because TicketRequestBody has no token field of its
     * own.
     */
    @Nullable
    Throwable sendTicketLog(@NonNull String logToken, @NonNull TicketRequestBody ticketInfo, @Nullable Map<String, String> requestHeaders);

    /**
     * The episode number is passed as a String, not a number.
     */
    @Nullable
    AudioInfoResponse fetchEpisodeAudio(@NonNull String contentId, @NonNull String episodeNo, @Nullable Map<String, String> requestHeaders);

    /**
     * Requests the audio platform token for one audio, and all five string keys are required.
     */
    @Nullable
    AudioClipAudioToken fetchAudioPlatformToken(@NonNull String audioId, @NonNull String serviceType, @NonNull String platformType,
                                                @NonNull String usageType, @NonNull String platformKey, @Nullable Map<String, String> requestHeaders);
}
