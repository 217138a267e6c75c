package app.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.naver.playback.MetadataSource;
import com.naver.playback.PlaybackSnapshot;
import com.naver.playback.exception.PlaybackException;

import java.util.Map;

/**
 * The client's callback that the playback service reports its events to, registered through
 * IMediaPlaybackService.registerCallback.
 */
public interface PlaybackEventCallback extends IInterface {
    void onSnapshotUpdated(PlaybackSnapshot snapshot) throws RemoteException;

    void onSnapshotChanged(PlaybackSnapshot snapshot) throws RemoteException;

    void onVolumeChanged(float volume) throws RemoteException;

    void onStateChanged(int state) throws RemoteException;

    void onError(PlaybackException error) throws RemoteException;

    void onMetadataLoaded(MetadataSource metadata) throws RemoteException;

    void onMetadataUpdated(Map metadata) throws RemoteException;

    /**
     * A callback object living in the client's process. The service runs in the same process, so
     * the callback is called directly.
     */
    abstract class PlaybackEventCallbackStub extends Binder implements PlaybackEventCallback {
        private static final String DESCRIPTOR = "app.media.PlaybackEventCallback";

        public PlaybackEventCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
