package com.naver.audio.service.audioplatform;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Reads the audio platform token handed out with a play or download request.
 */
public class AudioPlatformTokenUtils {

    private static final Gson GSON = new Gson();

    /**
     * The token is the JSON of an {@link AudioResponse}; null for a null, empty or malformed
     * token.
     */
    @Nullable
    public static AudioResponse parseAudioPlatformToken(@Nullable String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(token, AudioResponse.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
