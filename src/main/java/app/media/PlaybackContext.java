/*
 * Pairs an optional playback source with an optional string map of extra messages. Both fields are
 * fixed at construction and may be null; the no-argument constructor leaves both null, and
 * toString prints them as "null".
 */
package app.media;

import androidx.annotation.Nullable;

import com.naver.playback.PlaybackSource;

import java.util.HashMap;

public class PlaybackContext {

    private final PlaybackSource playbackSource;

    private final HashMap<String, String> extraMessage;

    public PlaybackContext() {
        this.playbackSource = null;
        this.extraMessage = null;
    }

    @Override
    public String toString() {
        return "PlaybackContext{" +
                "playbackSource=" + playbackSource +
                ", extraMsg=" + extraMessage +
                '}';
    }

    /**
     * The map is stored by reference, so later changes made by the caller show up in toString.
     */
    public PlaybackContext(@Nullable PlaybackSource source,
                           @Nullable HashMap<String, String> extraMessage) {
        this.playbackSource = source;
        this.extraMessage = extraMessage;
    }
}
