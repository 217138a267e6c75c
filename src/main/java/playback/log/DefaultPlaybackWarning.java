/*
 * Fixed name and detail pair for a warning report; sinks receive the two separately, while Logger2
 * logs the toString text to logcat.
 */
package playback.log;

import androidx.annotation.NonNull;

public class DefaultPlaybackWarning implements PlaybackWarning {

    private final String name;
    private final String detailMsg;

    public DefaultPlaybackWarning(@NonNull String name, @NonNull String detailMsg) {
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
        return "DefaultPlaybackWarning{" +
                "name='" + name + '\'' +
                ", detailMsg='" + detailMsg + '\'' +
                '}';
    }
}
