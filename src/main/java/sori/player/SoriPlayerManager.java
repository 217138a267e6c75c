/*
 * Process-wide singleton facade over the registered players. Its constructor runs when INSTANCE is
 * first touched and requires Sori.init. It picks AudioAnalyzer in a process whose name contains
 * ':playback' and ClientPlaybackEngine otherwise, creates and registers one player per provider
 * factory, then selects the active id. Other methods resolve the current player id under one lock
 * and delegate to the engine. With no selection, commands do nothing and queries return defaults:
 * 0, 1f for volume, false, null or an empty snapshot. Player events reach listeners only from the
 * selected player.
 */
package sori.player;

import android.text.TextUtils;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util3.ProcessUtils;
import playback.log.Logger2;

import com.naver.playback.LoopRange;
import com.naver.playback.MetadataSource;
import com.naver.playback.PlaybackSnapshot;
import com.naver.playback.PlaybackSource;
import com.naver.playback.PlaybackState;
import com.naver.playback.TrackItem;
import com.naver.playback.exception.PlaybackException;

import java.util.HashMap;

public enum SoriPlayerManager implements PlayerFacade {
  INSTANCE;

  public interface PlayerManagerListener extends SoriPlayer.PlayerListener {
  }

  /**
   * Held across id lookup and delegation in every public method except addListener and
   * removeListener.
   */
  private final Object lock = new Object();
  /**
   * Not guarded by lock; ListenerDispatcher synchronizes itself.
   */
  private ListenerDispatcher listeners;
  private final PlaybackEngine engine;

  SoriPlayerManager() {
    Logger2.info("SoriPlayerManager initialized..");
    // Touching INSTANCE before Sori.init throws here and fails class initialization, so later
    // accesses to the enum raise NoClassDefFoundError.
    Sori.checkInitialized();
    final String processName = ProcessUtils.getCurrentProcessName(Sori.getAppContext());
    // Uses contains, so ':playback' anywhere in the process name selects AudioAnalyzer.
    if (processName != null && processName.contains(":playback")) {
      this.engine = new AudioAnalyzer();
    }
    else {
      this.engine = new ClientPlaybackEngine();
    }
    // Assigned before the loop, so events a player emits while it is being set up find a
    // dispatcher.
    this.listeners = new ListenerDispatcher();
    synchronized (lock) {
      final ProviderSet set = Sori.getPlayerProviders();
      for (PlayerFactory factory : set.getPlayerFactories()) {
        // The factory gets this manager while its constructor is still running, so it must use the
        // passed reference; INSTANCE is still null at this point.
        final SoriPlayer player = factory.createPlayer(this);
        // One anonymous forwarder per player; it captures player so each event can be filtered by
        // that player's id.
        player.addListener(new SoriPlayer.PlayerListener() {
          @Override
          public void onVolumeChanged(float volume) {
            // TextUtils.equals treats null safely, so events are dropped when no player is
            // selected. Example: with players a and b and a selected, a volume change from b is
            // not forwarded.
            if (TextUtils.equals(player.getPlayerId(), getCurrentPlayerId())) {
              listeners.dispatchVolumeChanged(volume);
            }
          }

          @Override
          public void onStateChanged(int state) {
            if (TextUtils.equals(player.getPlayerId(), getCurrentPlayerId())) {
              listeners.dispatchState(state);
            }
          }

          @Override
          public void onSnapshotUpdated(@NonNull PlaybackSnapshot snapshot) {
            if (TextUtils.equals(player.getPlayerId(), getCurrentPlayerId())) {
              listeners.dispatchSnapshotUpdated(snapshot);
            }
          }

          @Override
          public void onSnapshotChanged(@NonNull PlaybackSnapshot snapshot) {
            if (TextUtils.equals(player.getPlayerId(), getCurrentPlayerId())) {
              listeners.dispatchSnapshotChanged(snapshot);
            }
          }

          @Override
          public void onError(@NonNull PlaybackException error) {
            if (TextUtils.equals(player.getPlayerId(), getCurrentPlayerId())) {
              listeners.dispatchError(error);
            }
          }

          @Override
          public void onExtraMessage(HashMap<String, String> extra_msg) {
            if (TextUtils.equals(player.getPlayerId(), getCurrentPlayerId())) {
              listeners.dispatchExtraMessage(extra_msg);
            }
          }
        });
        engine.registerPlayer(player.getPlayerId(), player);
      }
      // The boolean result is not checked.
      engine.selectPlayer(set.getActivePlayerId());
    }
  }

  private void log(String msg) {
    Logger2.info(msg);
  }

  /**
   * Not under lock; the dispatcher has its own.
   */
  public void addListener(SoriPlayerManager.PlayerManagerListener l) {
    this.listeners.addListener(l);
  }

  public void updateMetadataSource(int appId, @NonNull String key,
                                   @NonNull MetadataSource source) {
    synchronized (lock) {
      log("SoriPlayerManager.updateMetadataSource()" + source);
      String id = getCurrentPlayerId();
      if (id != null) {
        this.engine.updateMetadataSource(id, appId, key, source);
      }
    }
  }

  public void clearLoopRange() {
    synchronized (lock) {
      String id = getCurrentPlayerId();
      if (id != null) {
        this.engine.clearLoopRange(id);
      }
    }
  }

  public int getState() {
    synchronized (lock) {
      String id = getCurrentPlayerId();
      if (id == null) {
        return 0;
      }
      return this.engine.getState(id);
    }
  }

  @Nullable
  public String getCurrentPlayerId() {
    // Java monitors are reentrant, so methods that already hold lock can call this without
    // deadlocking.
    synchronized (lock) {
      return this.engine.getCurrentPlayerId();
    }
  }

  public boolean isPlaying() {
    synchronized (lock) {
      String id = getCurrentPlayerId();
      if (id == null) {
        return false;
      }
      // Reads the snapshot's playback state and compares it to PLAYING, rather than calling
      // engine.getState.
      return (this.engine.getSnapshot(id).getPlayback().getState() == PlaybackState.PLAYING);
    }
  }

  public long getDuration() {
    synchronized (lock) {
      String id = getCurrentPlayerId();
      if (id == null) {
        return 0L;
      }
      return this.engine.getDuration(id);
    }
  }

  @Nullable
  public LoopRange getLoopRange() {
    synchronized (lock) {
      String id = getCurrentPlayerId();
      if (id == null) {
        return null;
      }
      return this.engine.getLoopRange(id);
    }
  }

  @NonNull
  public PlaybackSnapshot getSnapshot() {
    synchronized (lock) {
      String id = getCurrentPlayerId();
      if (id == null) {
        return PlaybackSnapshot.EMPTY;
      }
      return this.engine.getSnapshot(id);
    }
  }

  @Nullable
  public PlaybackSource getSource() {
    synchronized (lock) {
      String id = getCurrentPlayerId();
      if (id == null) {
        return null;
      }
      return this.engine.getSource(id);
    }
  }

  public long getPosition() {
    synchronized (lock) {
      String id = getCurrentPlayerId();
      if (id == null) {
        return 0L;
      }
      return this.engine.getPosition(id);
    }
  }

  public float getVolume() {
    synchronized (lock) {
      String id = getCurrentPlayerId();
      if (id == null) {
        return 1f;
      }
      return this.engine.getVolume(id);
    }
  }

  public void open(@NonNull TrackItem item, boolean autoPlay) {
    synchronized (lock) {
      log("SoriPlayerManager.open() : " + item);
      String id = getCurrentPlayerId();
      if (id != null) {
        this.engine.open(id, item, autoPlay);
      }
    }
  }

  public void pause() {
    synchronized (lock) {
      log("SoriPlayerManager.pause()");
      String id = getCurrentPlayerId();
      if (id != null) {
        this.engine.pause(id);
      }
    }
  }

  public void play() {
    synchronized (lock) {
      log("SoriPlayerManager.play()");
      String id = getCurrentPlayerId();
      if (id != null) {
        this.engine.play(id);
      }
    }
  }

  public void removeListener(SoriPlayerManager.PlayerManagerListener l) {
    this.listeners.removeListener(l);
  }

  public void seek(long timeMs, boolean resetCount) {
    synchronized (lock) {
      log("SoriPlayerManager.seek() : " + timeMs + "_" + resetCount);
      String id = getCurrentPlayerId();
      if (id != null) {
        this.engine.seek(id, timeMs, resetCount);
      }
    }
  }

  public boolean isWithinRange(long startMs, long endMs) {
    synchronized (lock) {
      String id = getCurrentPlayerId();
      if (id == null) {
        return false;
      }
      return this.engine.isWithinRange(id, startMs, endMs);
    }
  }

  public void setSpeed(float speed) {
    synchronized (lock) {
      log("SoriPlayerManager.setSpeed() : " + speed);
      String id = getCurrentPlayerId();
      if (id != null) {
        this.engine.setSpeed(id, speed);
      }
    }
  }

  public void setVolume(@FloatRange(from = 0.0, to = 1.0) float volume) {
    synchronized (lock) {
      String id = getCurrentPlayerId();
      if (id != null) {
        this.engine.setVolume(id, volume);
      }
    }
  }

  public void stop(boolean clearPosition) {
    synchronized (lock) {
      log("SoriPlayerManager.stop() : " + clearPosition);
      String id = getCurrentPlayerId();
      if (id != null) {
        this.engine.stop(id, clearPosition);
      }
    }
  }

  public void togglePlay() {
    synchronized (lock) {
      log("SoriPlayerManager.togglePlay()");
      String id = getCurrentPlayerId();
      // Unlike the other commands, this passes the id even when it is null and leaves that case to
      // the engine.
      this.engine.togglePlay(id);
    }
  }
}
