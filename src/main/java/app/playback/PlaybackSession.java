/*
 * Base class for playback that binds one PlaybackSource to a Context for its whole life, since
 * both fields are final. Subclasses supply prepare, release and isPrepared; getSource always
 * returns the source given to the constructor.
 */
package app.playback;

import android.content.Context;

import androidx.annotation.NonNull;

import com.naver.playback.PlaybackSource;

public abstract class PlaybackSession {

    protected final PlaybackSource source;
    protected final Context context;

    public PlaybackSession(@NonNull Context context, @NonNull PlaybackSource source) {
        this.context = context;
        this.source = source;
    }

    @NonNull
    public PlaybackSource getSource() {
        return source;
    }

    public abstract void prepare();

    public abstract void release();

    public abstract boolean isPrepared();
}
