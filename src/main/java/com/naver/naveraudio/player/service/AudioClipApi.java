/*
 * Static entry points for the clip service's playback requests, each wrapping one Retrofit call
 * declared in Service. Every call is deferred, so the Retrofit service is built only on
 * subscription, from whatever server AudioClipPlaybackServerSettings holds at that moment.
 * AudioClipPlaybackServerSettings.init must therefore have run before subscribing, not before
 * calling these methods. A null header map is sent as an empty one, and responses are parsed with
 * Jackson, which skips unknown properties.
 */
package com.naver.naveraudio.player.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.naver.naveraudio.network.api.response.AudioInfoResponse;

import java.util.HashMap;
import java.util.Map;

import com.naver.audio.service.audioclip.TicketRequestBody;

import io.reactivex.Completable;
import io.reactivex.Single;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import sori.AudioPlatform;

/**
 * The clip service's playback API: a clip's or a chapter's audio id, the play token of an audio and
 * the ticket logs of paid plays, asked of
 * the server that AudioClipPlaybackServerSettings was given.
 */
public final class AudioClipApi {

    /**
     * Paths are relative to the server's base URL; each call's header map is added as request
     * headers.
     */
    interface Service {
        @GET("audiobooks/{albumId}/chapters/{chapterNo}/audio")
        Single<AudiobookChapter> getAudioBookAudio(@HeaderMap Map<String, String> headers,
                                                   @Path("albumId") String albumId,
                                                   @Path("chapterNo") int chapterNo);

        @GET("channels/{channelNo}/episodes/{episodeNo}/audio-info")
        Single<AudioInfoResponse> getEpisodeAudio(@HeaderMap Map<String, String> headers,
                                                  @Path("channelNo") String channelNo,
                                                  @Path("episodeNo") String episodeNo);

        @GET("audios/{audioId}/token")
        Single<AudioClipAudioToken> getAudioPlatformToken(@HeaderMap Map<String, String> headers,
                                                          @Path("audioId") String audioId,
                                                          @Query("serviceType") String serviceType,
                                                          @Query("platformType") String platformType,
                                                          @Query("usageType") String usageType,
                                                          @Query("platformKey") String platformKey);

        /**
         * The log token goes in the path and the ticket fields in the body. As a Completable, the
         * call reports only success or failure.
         */
        @POST("tickets/logs/{logToken}")
        Completable sendTicketLog(@HeaderMap Map<String, String> headers, @Path("logToken") String logToken,
                                  @Body TicketRequestBody body);

        @DELETE("tickets/logs")
        Completable deleteTicketLog(@HeaderMap Map<String, String> headers, @Query("platformKey") String platformKey);
    }

    private AudioClipApi() {
    }

    @NonNull
    public static Single<AudiobookChapter> getAudioBookAudio(@NonNull String albumId, int chapterNo,
                                                             @Nullable Map<String, String> headers) {
        // Because of Single.defer, a missing server fails the subscriber with
        // IllegalStateException instead of throwing from this method.
        return Single.defer(() -> service().getAudioBookAudio(orEmpty(headers), albumId, chapterNo));
    }

    @NonNull
    public static Single<AudioInfoResponse> getEpisodeAudio(@NonNull String channelNo, @NonNull String episodeNo,
                                                            @Nullable Map<String, String> headers) {
        return Single.defer(() -> service().getEpisodeAudio(orEmpty(headers), channelNo, episodeNo));
    }

    @NonNull
    public static Single<AudioClipAudioToken> getAudioPlatformToken(@NonNull String audioId, @NonNull String serviceType,
                                                                    @NonNull String platformType, @NonNull String usageType,
                                                                    @Nullable String platformKey,
                                                                    @Nullable Map<String, String> headers) {
        // A null platformKey leaves that query parameter out, since Retrofit skips null @Query
        // values.
        return Single.defer(() -> service().getAudioPlatformToken(orEmpty(headers), audioId, serviceType,
                platformType, usageType, platformKey));
    }

    /** Sends the played seconds of a paid content; a 409 means it plays elsewhere at the same time. */
    @NonNull
    public static Completable getTicketLog(@NonNull String logToken, @NonNull TicketRequestBody body,
                                           @Nullable Map<String, String> headers) {
        return Completable.defer(() -> service().sendTicketLog(orEmpty(headers), logToken, body));
    }

    @NonNull
    public static Completable deleteTicketLog(@NonNull String platformKey, @Nullable Map<String, String> headers) {
        return Completable.defer(() -> service().deleteTicketLog(orEmpty(headers), platformKey));
    }

    private static Map<String, String> orEmpty(@Nullable Map<String, String> headers) {
        // Retrofit rejects a null @HeaderMap, so null becomes a new empty map.
        return headers != null ? headers : new HashMap<>();
    }

    private static Service service() {
        // A new mapper and Retrofit instance are built on every subscription, so a server set
        // later through init applies from the next request.
        AudioPlatform server = AudioClipPlaybackServerSettings.getServer();
        if (server == null) {
            throw new IllegalStateException("AudioClipPlaybackServerSettings.init was not called");
        }
        // Unknown JSON fields are skipped rather than failing the parse, so response classes need
        // declare only the fields they read.
        ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return new Retrofit.Builder()
                .baseUrl(server.getBaseUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create(mapper))
                .build()
                .create(Service.class);
    }
}
