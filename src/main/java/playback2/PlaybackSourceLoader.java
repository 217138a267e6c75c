/*
 * Describes one non-live audio item and turns it into a PlaybackSource when createSource is
 * called. The constructor stores its arguments unchanged and createSource forwards them to
 * PlaybackSource.Builder; only the proxy URL is checked first.
 */
package playback2;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.playback.MetadataSource;
import com.naver.playback.PlaybackSource;
import com.naver.playback.effect.AudioEffectParams;
import com.naver.playback.exception.PlaybackException;
import com.naver.playback.exception.PlaybackSourceLoadingException;

import java.io.Serializable;
import java.util.HashMap;

import app.media.PlaybackSourcePreparer;

public class PlaybackSourceLoader extends PlaybackSourcePreparer {

    private final String proxyUrl;
    private final String mediaUrl;
    private int mediaType;
    private final MetadataSource metadataSource;
    private final AudioEffectParams audioEffectParams;
    private final HashMap<String, Serializable> extras;
    private final int flags;
    public PlaybackSourceLoader(@NonNull String proxyUrl,
                                @NonNull String mediaUrl,
                                int mediaType,
                                @Nullable MetadataSource metadataSource,
                                @Nullable AudioEffectParams audioEffectParams,
                                @Nullable HashMap<String, Serializable> extras,
                                int flags) {
        this.proxyUrl = proxyUrl;
        this.mediaUrl = mediaUrl;
        this.mediaType = mediaType;
        this.metadataSource = metadataSource;
        this.audioEffectParams = audioEffectParams;
        this.extras = extras;
        this.flags = flags;
    }
    @Override
    public boolean isLiveStream() {
        // Always reports a non-live stream, whatever URL or media type was given.
        return false;
    }

    @NonNull
    @Override
    protected PlaybackSource createSource() throws PlaybackException {
        // TextUtils.isEmpty is true for both null and an empty string, so either case fails with
        // PlaybackSourceLoadingException before any builder is made. mediaUrl gets no such check.
        if (TextUtils.isEmpty(proxyUrl)) {
            throw new PlaybackSourceLoadingException("proxyUrlWithProxy == null");
        }
        // The nullable metadata, effect parameters and extras go to the builder as they are, null
        // included. mediaType is the first argument, and the proxy URL follows the media URL.
        return new PlaybackSource.Builder(mediaType, mediaUrl, proxyUrl)
                .setMetadata(metadataSource)
                .setEffectParams(audioEffectParams)
                .setExtras(extras)
                .setPlaybackFlags(flags)
                .build();
    }
}
