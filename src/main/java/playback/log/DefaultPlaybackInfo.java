/*
 * Fixed name and detail pair for an informational report; sinks receive the two separately, while
 * Logger2 logs the toString text to logcat.
 */
package playback.log;

import androidx.annotation.NonNull;

public class DefaultPlaybackInfo implements PlaybackInfo {

    private final String name;
    private final String detailMsg;

    public DefaultPlaybackInfo(@NonNull String name, @NonNull String detailMsg) {
        this.name = name;
        this.detailMsg = detailMsg;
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
        return "DefaultPlaybackInfo{" +
                "name='" + name + '\'' +
                ", detailMsg='" + detailMsg + '\'' +
                '}';
    }
}
