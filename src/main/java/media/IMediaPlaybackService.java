/*
 * Declares the playback commands and queries a bound client can call on the service, each declared
 * to throw RemoteException as binder interface methods do. The nested Stub is the Binder object
 * the service hands out. Its constructor registers the object under DESCRIPTOR. A client that
 * passes that binder to asInterface gets the same service object back through queryLocalInterface,
 * and asBinder returns the object itself, so calls go straight to the service's own methods.
 */
package media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.naver.playback.LoopRange;
import com.naver.playback.MetadataSource;
import com.naver.playback.PlaybackSnapshot;
import com.naver.playback.PlaybackSource;
import com.naver.playback.TrackItem;
import com.naver.playback.effect.AudioEffectParams;

import java.util.Map;

import app.media.PlaybackEventCallback;

/**
 * The commands and queries that the playback service answers for its bound clients.
 */
public interface IMediaPlaybackService extends IInterface {
    void setTrack(TrackItem trackItem) throws RemoteException;

    void prepareTrack(TrackItem item, boolean startMedia) throws RemoteException;

    void loadSource(int playbackType, String playbackSrc, MetadataSource metaSrc) throws RemoteException;

    PlaybackSnapshot getSnapshot() throws RemoteException;

    String getSourceId() throws RemoteException;

    PlaybackSource getSource() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    boolean isBuffering() throws RemoteException;

    int getTrackIndex() throws RemoteException;

    void skipTo(int index) throws RemoteException;

    int getTrackCount() throws RemoteException;

    Map getMetadata() throws RemoteException;

    int getPlaybackState() throws RemoteException;

    float getPlaybackSpeed() throws RemoteException;

    void setPlaybackSpeed(float speed) throws RemoteException;

    long getDuration() throws RemoteException;

    long getPosition() throws RemoteException;

    void seekTo(long position, boolean manually) throws RemoteException;

    void setEffectParams(AudioEffectParams params) throws RemoteException;

    AudioEffectParams getEffectParams() throws RemoteException;

    boolean isWithinLoop(long start, long end) throws RemoteException;

    void setRepeatMode(int loopType) throws RemoteException;

    void setVolume(float volume) throws RemoteException;

    float getVolume() throws RemoteException;

    void clear() throws RemoteException;

    void reset() throws RemoteException;

    void release() throws RemoteException;

    LoopRange getLoopRange() throws RemoteException;

    void setMuted(boolean muted) throws RemoteException;

    void pause() throws RemoteException;

    void play() throws RemoteException;

    void stop(boolean clearNotification) throws RemoteException;

    void next() throws RemoteException;

    void registerCallback(PlaybackEventCallback playbackCallback) throws RemoteException;

    /**
     * The service's binder. Clients bind in the service's own process, so asInterface hands back
     * the service object itself.
     */
    abstract class Stub extends Binder implements IMediaPlaybackService {
        /**
         * This must match the string that attachInterface registers and that queryLocalInterface
         * looks up; both use this one constant.
         */
        private static final String DESCRIPTOR = "media.IMediaPlaybackService";

        public Stub() {
            // Registering the object here is what lets queryLocalInterface(DESCRIPTOR) return it
            // later; without this call, asInterface would return null for the service's own
            // binder.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder or one of another process.
         */
        @Nullable
        public static IMediaPlaybackService asInterface(@Nullable IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // The instanceof check also gives null when something other than an
            // IMediaPlaybackService is registered under the descriptor, rather than failing on the
            // cast.
            return (local instanceof IMediaPlaybackService) ? (IMediaPlaybackService) local : null;
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder, so asInterface(asBinder()) returns this same object.
            return this;
        }
    }
}
