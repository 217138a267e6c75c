/*
 * Resolves an episode in two blocking steps, both sent with the loader's headers.
 * loadAudioIdentity must run first, since the id it yields is what loadAudioToken is asked about.
 */
package source;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.audio.exception.LoadingAudioClipContentException;
import com.naver.naveraudio.network.api.response.AudioInfoResponse;
import com.naver.naveraudio.player.service.AudioClipApi;
import com.naver.naveraudio.player.service.AudioClipAudioToken;
import com.naver.playback.MetadataSource;
import com.naver.playback.effect.AudioEffectParams;

import java.io.Serializable;
import java.util.HashMap;

import audiobook3.AbstractAudioClipSourceLoader;
import audiobook3.AudioIdentity;
import audiobook3.AudioSourceParams;

/**
 * Clip loader for a channel's episode: the episode's audio info yields the audio id, and a
 * streaming token is requested for that id.
 */
public class ClipSourceLoader extends AbstractAudioClipSourceLoader {
    public ClipSourceLoader(@NonNull AudioSourceParams contentInfo,
                            @NonNull MetadataSource metadataSource,
                            @Nullable AudioEffectParams effectParams,
                            @Nullable HashMap<String, String> headers,
                            @Nullable HashMap<String, Serializable> extras,
                            int flags) {
        super(contentInfo, metadataSource, effectParams, headers, extras, flags);
    }

    @Nullable
    @Override
    public AudioIdentity loadAudioIdentity() throws LoadingAudioClipContentException {
        try {
            AudioSourceParams contentInfo = getContentInfo();
            // Content id and sub id select the episode, and the audio id is taken from its audio
            // info.
            AudioInfoResponse audio = AudioClipApi.getEpisodeAudio(contentInfo.getContentId(), contentInfo.getSubId(), getHeaders()).blockingGet();
            return new AudioIdentity(audio.getAudioId(), false);
        } catch (Exception e) {
            // Any failure, including a network error or a null response, is rethrown as
            // LoadingAudioClipContentException. Only the message is carried over, not the original
            // cause.
            throw new LoadingAudioClipContentException(e.getMessage());
        }
    }

    @Nullable
    @Override
    public AudioClipAudioToken loadAudioToken(@NonNull String audioId) {
        // Errors here are not caught, so they reach the caller through blockingGet. The album id
        // fills the argument where AudioIdSourceLoader passes the device id.
        return AudioClipApi.getAudioPlatformToken(audioId, "CLIP", "audioclip", "STREAMING", getContentInfo().getAlbumId(), getHeaders()).blockingGet();
    }
}
