/*
 * Supplies the audio book lookups that AbstractAudioClipSourceLoader needs. The chapter named by
 * the content id and numeric sub id gives the audio id and sample flag. The platform token is then
 * requested for that audio id with fixed audiobook streaming arguments and the album id.
 */
package audiobook3;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.audio.exception.LoadingAudioClipContentException;
import com.naver.naveraudio.player.service.AudioClipApi;
import com.naver.naveraudio.player.service.AudioClipAudioToken;
import com.naver.naveraudio.player.service.AudiobookChapter;
import com.naver.playback.MetadataSource;
import com.naver.playback.effect.AudioEffectParams;

import java.io.Serializable;
import java.util.HashMap;

public class AudioBookClipSourceLoader extends AbstractAudioClipSourceLoader {
    public AudioBookClipSourceLoader(@NonNull AudioSourceParams contentInfo,
                                      @NonNull MetadataSource metadataSource,
                                      @Nullable AudioEffectParams effectParams,
                                      @Nullable HashMap<String, String> headers,
                                      @Nullable HashMap<String, Serializable> extras,
                                      int flags) {
        super(contentInfo, metadataSource, effectParams, headers, extras, flags);
    }

    /**
     * The sub id must parse as an int. A parse error, a null chapter or a failed request all
     * become LoadingAudioClipContentException with the original message.
     */
    @Nullable
    @Override
    public AudioIdentity loadAudioIdentity() throws LoadingAudioClipContentException {
        try {
            AudioSourceParams contentInfo = getContentInfo();
            int seriesUid = Integer.parseInt(contentInfo.getSubId());
            AudiobookChapter chapter = AudioClipApi.getAudioBookAudio(contentInfo.getContentId(), seriesUid, getHeaders()).blockingGet();
            return new AudioIdentity(chapter.getAudioId(), chapter.isSample());
        } catch (Exception e) {
            throw new LoadingAudioClipContentException(e.getMessage());
        }
    }

    /**
     * Errors from the blocking token request are not caught here; they propagate out of
     * createSource unchanged.
     */
    @Nullable
    @Override
    public AudioClipAudioToken loadAudioToken(@NonNull String audioId) {
        AudioSourceParams contentInfo = getContentInfo();
        return AudioClipApi.getAudioPlatformToken(audioId, "AUDIOBOOK", "audioclip", "STREAMING", contentInfo.getAlbumId(), getHeaders()).blockingGet();
    }
}
