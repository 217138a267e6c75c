// Stand-in: the audio platform's play history server is a server of the maker that can't be had.
// The position post goes as a real HTTP call to AudioPlatformApi's base URL (this machine), so
// with no server there it fails and the history agent keeps the position for the next event.
package com.naver.audio.service.audioplatform;

import com.naver.audio.PlaybackHistorySync;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public class AudioHistoryApi {

    interface Service {
        @POST("history/position")
        Call<Void> postPosition(@HeaderMap Map<String, String> headers, @Body Map<String, Object> body);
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
