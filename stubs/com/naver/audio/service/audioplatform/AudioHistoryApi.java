// Stand-in: the audio platform's play history server is a server of the maker that can't be had.
// The position post, the play record post and the position lookup go as real HTTP calls to
// AudioPlatformApi's base URL (this machine), so with no server there they fail: the history
// agent keeps the position for the next event, and the loaders start from the caller's position.
package com.naver.audio.service.audioplatform;

import com.naver.audio.PlaybackHistorySync;

import java.util.HashMap;
import java.util.Map;

import com.naver.audio.service.RetryInterceptor;

import io.reactivex.Completable;
import io.reactivex.Single;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class AudioHistoryApi {

    interface Service {
        @POST("history/position")
        Call<Void> postPosition(@HeaderMap Map<String, String> headers, @Body Map<String, Object> body);

        @POST("history/record")
        Completable postRecord(@HeaderMap Map<String, String> headers, @Body Map<String, Object> body);

        @GET("history/position")
        Single<ContentsInfo> getPosition(@Query("contentId") String contentId, @Query("contentType") String contentType);
    }

    /** Tells the history server that the content starts playing now (its group, for "recently played"). */
    public static Completable postUserPlaybackRecord(PlaybackHistorySync sync, HashMap<String, String> headers) {
        Map<String, Object> body = new HashMap<>();
        body.put("contentId", sync.getContentId());
        body.put("contentType", sync.getContentType());
        body.put("groupId", sync.getGroupId());
        body.put("useRecentlyPlayedGroup", sync.isUseRecentlyPlayedGroup());
        return rxService(new OkHttpClient()).postRecord(headers != null ? headers : new HashMap<>(), body);
    }

    /** The position the history server keeps for the content; the interceptor adds the headers and retries. */
    public static Single<ContentsInfo> getUserPlaybackPosition(String contentId, String contentType, RetryInterceptor interceptor) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();
        return rxService(client).getPosition(contentId, contentType);
    }

    private static Service rxService(OkHttpClient client) {
        return new Retrofit.Builder().baseUrl(AudioPlatformApi.getBaseUrl()).client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create()).build().create(Service.class);
    }

    public static Call<Void> postUserPlaybackPosition(PlaybackHistorySync sync, long positionMs,
                                                      boolean completed, HashMap<String, String> headers) {
        Map<String, Object> body = new HashMap<>();
        body.put("contentId", sync.getContentId());
        body.put("contentType", sync.getContentType());
        body.put("position", positionMs / 1000f);
        body.put("completed", completed);
        Service service = new Retrofit.Builder().baseUrl(AudioPlatformApi.getBaseUrl())
                .addConverterFactory(JacksonConverterFactory.create()).build().create(Service.class);
        return service.postPosition(headers, body);
    }
}
