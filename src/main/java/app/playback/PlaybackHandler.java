/*
 * A Handler on a given Looper that turns playback messages into PlaybackListener calls on that
 * looper's thread. A player posts a Message whose what code selects the event and whose obj is the
 * matching nested message holder; handleMessage casts obj according to the code and calls the
 * listener method with the holder's fields. With no listener set, messages are consumed and
 * dropped, not kept for later. Because the cast follows the what code, obj must be the holder type
 * for that code or the cast throws ClassCastException.
 */
package app.playback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.naver.playback.PlaybackSource;
import com.naver.playback.exception.PlaybackException;

import java.util.HashMap;

public class PlaybackHandler extends Handler {

    /**
     * Callbacks run on the handler's looper thread, one per message code; each receives the
     * Player2 that produced the event.
     */
    public interface PlaybackListener {
        void onSourceChanged(@NonNull Player2 playback,
                             @NonNull PlaybackSource source);

        void onPrepared(@NonNull Player2 playback);

        void onProgress(@NonNull Player2 playback,
                        @NonNull PlaybackState2 state,
                        long position,
                        long duration);

        void onError(@NonNull Player2 playback,
                     @NonNull PlaybackException exception);

        void onMetadata(@NonNull Player2 playback,
                        @NonNull HashMap<String, String> metadata);

        void onCompleted(@NonNull Player2 player);
    }

    /**
     * Immutable holders used as Message.obj; their getters are package-private, and handleMessage
     * reads some private fields directly, which the enclosing class may do.
     */
    public static class PreparedMessage {
        private final Player2 playback;

        public PreparedMessage(@NonNull Player2 playback) {
            this.playback = playback;
        }

        Player2 getPlayback() {
            return playback;
        }
    }

    /**
     * Carries a state with a position and duration that are passed to onProgress unchanged; no
     * conversion or range check happens here.
     */
    public static class ProgressMessage {

        private final Player2 playback;
        private final PlaybackState2 state;
        private final long position;
        private final long duration;

        public ProgressMessage(@NonNull Player2 playback,
                               @NonNull PlaybackState2 state,
                               long position,
                               long duration) {
            this.playback = playback;
            this.state = state;
            this.position = position;
            this.duration = duration;
        }

        long getDuration() {
            return duration;
        }

        long getPosition() {
            return position;
        }

        PlaybackState2 getState() {
            return state;
        }
    }

    public static class ErrorMessage {

        private final Player2 playback;
        private final PlaybackException exception;

        public ErrorMessage(@NonNull Player2 playback,
                            @NonNull PlaybackException exception) {
            this.playback = playback;
            this.exception = exception;
        }

        PlaybackException getException() {
            return exception;
        }
    }

    /**
     * Has no getters; handleMessage reads its fields directly.
     */
    public static class SourceChangedMessage {

        private final Player2 playback;
        private final PlaybackSource source;

        public SourceChangedMessage(@NonNull Player2 playback,
                                    @NonNull PlaybackSource source) {
            this.playback = playback;
            this.source = source;
        }
    }

    public static class MetadataMessage {

        private final Player2 playback;
        private final HashMap<String, String> metadata;

        public MetadataMessage(@NonNull Player2 playback,
                               @NonNull HashMap<String, String> metadata) {
            this.playback = playback;
            this.metadata = metadata;
        }

        public HashMap<String, String> getMetadata() {
            return metadata;
        }
    }

    public static class CompletedMessage {
        private final Player2 playback;
        public CompletedMessage(@NonNull Player2 playback) {
            this.playback = playback;
        }

        public Player2 getPlayback() {
            return playback;
        }
    }

    /**
     * Read on each message, so replacing or clearing it affects only messages handled afterwards.
     */
    private PlaybackHandler.PlaybackListener listener;

    /**
     * The looper decides which thread runs handleMessage and therefore every listener callback.
     */
    public PlaybackHandler(Looper looper) {
        super(looper);
    }

    public void setListener(PlaybackHandler.PlaybackListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {

        // Dropping here means events posted before a listener is set are lost.
        if (this.listener == null) {
            return;
        }

        // msg.what: 1 prepared, 2 progress, 3 error, 4 source changed, 5 metadata, 6 completed
        switch (msg.what) {

            case 4: {
                // Unlike the other cases, this one does not check the holder for null before
                // reading its fields.
                PlaybackHandler.SourceChangedMessage message = (PlaybackHandler.SourceChangedMessage) msg.obj;
                listener.onSourceChanged(message.playback, message.source);
                break;
            }

            case 1: {
                // A message with this code but a null obj is skipped silently.
                PlaybackHandler.PreparedMessage message = (PlaybackHandler.PreparedMessage) msg.obj;
                if (message != null) {
                    listener.onPrepared(message.getPlayback());
                }
                break;
            }

            case 6: {
                PlaybackHandler.CompletedMessage message = (PlaybackHandler.CompletedMessage) msg.obj;
                if (message != null) {
                    listener.onCompleted(message.getPlayback());
                }
                break;
            }

            case 2: {
                // Position and duration come from the holder as recorded when it was created, not
                // from the player at delivery time.
                PlaybackHandler.ProgressMessage message = (PlaybackHandler.ProgressMessage) msg.obj;
                if (message != null) {
                    listener.onProgress(
                            message.playback, message.getState(), message.getPosition(), message.getDuration()
                    );
                }
                break;
            }

            case 3: {
                PlaybackHandler.ErrorMessage message = (PlaybackHandler.ErrorMessage) msg.obj;
                if (message != null) {
                    listener.onError(message.playback, message.getException());
                }
                break;
            }

            case 5: {
                PlaybackHandler.MetadataMessage message = (PlaybackHandler.MetadataMessage) msg.obj;
                if (message != null) {
                    listener.onMetadata(message.playback, message.getMetadata());
                }
                break;
            }
        }
    }
}
