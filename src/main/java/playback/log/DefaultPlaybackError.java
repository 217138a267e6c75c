/*
 * Immutable name and detail pair for a playback error; BufferedLogSink.writeError uses the name as
 * tag and the detail as message.
 */
package playback.log;

import androidx.annotation.NonNull;

import com.naver.playback.PlaybackSource;

public class DefaultPlaybackError implements PlaybackError {

    private final String name;
    private final String detailMsg;

    public DefaultPlaybackError(@NonNull String name, @NonNull String detailMsg) {
        this.name = name;
        this.detailMsg = detailMsg;
    }

    /**
     * Appends the source's string form on a new line after the detail, so getDetailMsg and every
     * line built from it include the source.
     */
    public DefaultPlaybackError(@NonNull String name, @NonNull PlaybackSource playbackSource, @NonNull String detailMsg) {
        this.name = name;
        this.detailMsg = detailMsg + "\n## Input playbackSource for error : " + playbackSource;
    }

    @Override
    public String getDetailMsg() {
        return detailMsg;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "DefaultPlaybackError{" +
                "name='" + name + '\'' +
                ", detailMsg='" + detailMsg + '\'' +
                '}';
    }
}
