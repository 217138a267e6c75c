/*
 * Fans playback events out to every registered manager listener, in registration order and on the
 * caller's thread. The listener list is only touched while holding one private lock, so adding or
 * removing a listener cannot interleave with a dispatch loop. SoriPlayerManager's per-player
 * forwarders call the dispatch methods.
 */
package sori.player;

import com.naver.playback.PlaybackSnapshot;
import com.naver.playback.exception.PlaybackException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListenerDispatcher {
    /**
     * Duplicates are not filtered, so a listener added twice receives each event twice.
     */
    private final List<SoriPlayerManager.PlayerManagerListener> listeners = new ArrayList<>();
    /**
     * Each dispatch holds this lock for its whole loop, so callbacks run under it and a slow
     * listener delays every other add, remove or dispatch.
     */
    private final Object lock = new Object();

    public void addListener(SoriPlayerManager.PlayerManagerListener listener) {
        synchronized (lock) {
            this.listeners.add(listener);
        }
    }

    /**
     * An exception thrown by one listener stops delivery to the rest. A listener must not add or
     * remove listeners from inside a callback: the lock is reentrant, so the ArrayList iterator
     * would throw ConcurrentModificationException.
     */
    public void dispatchError(PlaybackException e) {
        synchronized (lock) {
            for (SoriPlayerManager.PlayerManagerListener l : listeners) {
                l.onError(e);
            }
        }
    }

    public void dispatchExtraMessage(HashMap<String, String> extra) {
        synchronized (lock) {
            for (SoriPlayerManager.PlayerManagerListener l : listeners) {
                l.onExtraMessage(extra);
            }
        }
    }

    public void dispatchSnapshotChanged(PlaybackSnapshot snapshot) {
        synchronized (lock) {
            for (SoriPlayer.PlayerListener l : listeners) {
                l.onSnapshotChanged(snapshot);
            }
        }
    }

    public void dispatchVolumeChanged(float volume) {
        synchronized (lock) {
            for (SoriPlayer.PlayerListener l : listeners) {
                l.onVolumeChanged(volume);
            }
        }
    }

    public void dispatchSnapshotUpdated(PlaybackSnapshot snapshot) {
        synchronized (lock) {
            for (SoriPlayer.PlayerListener l : listeners) {
                l.onSnapshotUpdated(snapshot);
            }
        }
    }

    public void dispatchState(int state) {
        synchronized (lock) {
            for (SoriPlayerManager.PlayerManagerListener l : listeners) {
                l.onStateChanged(state);
            }
        }
    }

    /**
     * ArrayList.remove drops only the first matching entry; a listener that was never added is
     * ignored.
     */
    public void removeListener(SoriPlayerManager.PlayerManagerListener listener) {
        synchronized (lock) {
            this.listeners.remove(listener);
        }
    }
}
