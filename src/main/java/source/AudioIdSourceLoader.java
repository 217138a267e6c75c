/*
 * Builds the source from AudioIdParams alone. The id is passed through unchanged as the identity,
 * so the only network call is the token request, made synchronously with the device id.
 */
package source;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.naveraudio.player.service.AudioClipApi;
import com.naver.naveraudio.player.service.AudioClipAudioToken;
import com.naver.playback.MetadataSource;
import com.naver.playback.effect.AudioEffectParams;

import java.io.Serializable;
import java.util.HashMap;

import audiobook3.AbstractAudioClipSourceLoader;
import audiobook3.AudioIdParams;
import audiobook3.AudioIdentity;
import audiobook3.AudioSourceParams;

/**
 * Loader for a sound known only by its audio platform id (the sound library's previews): the id is
 * given, so only its streaming token is asked for, on behalf of this device.
 */
public class AudioIdSourceLoader extends AbstractAudioClipSourceLoader {
    private final AudioIdParams params;

    public AudioIdSourceLoader(@NonNull AudioIdParams params,
                               @NonNull MetadataSource metadataSource,
                               @Nullable AudioEffectParams effectParams,
                               @Nullable HashMap<String, String> headers,
                               @Nullable HashMap<String, Serializable> extras,
                               int flags) {
        // The parent takes full source params. Only the content id is filled, from the audio id,
        // with "0" as the sub id; the other fields are null or zero.
        super(new AudioSourceParams(params.getAudioId(), "0", null, null, null, null, null, null, null, null, 0L, 0L),
                metadataSource, effectParams, headers, extras, flags);
        this.params = params;
    }

    @NonNull
    @Override
    public AudioIdentity loadAudioIdentity() {
        // There is no network lookup here: the id from the params is the identity, with the flag
        // false.
        return new AudioIdentity(params.getAudioId(), false);
    }

    @Nullable
    @Override
    public AudioClipAudioToken loadAudioToken(@NonNull String audioId) {
        // blockingGet blocks the calling thread until the token arrives, and throws if the request
        // fails. The device id fills the argument where ClipSourceLoader passes the album id.
        return AudioClipApi.getAudioPlatformToken(audioId, "SOUND", "audioclip", "STREAMING", params.getDeviceId(), getHeaders()).blockingGet();
    }
}
