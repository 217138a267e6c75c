/*
 * Represents a fade job tied to one player. The constructor keeps the player, cancel() only raises
 * a flag and setListener() only stores the listener. start() spawns a fresh thread on every call,
 * so calling it twice runs its body twice.
 */
package bgm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bgm.FadeCallback;
import app.playback.Player2;

/**
 * BGM 페이더.
 */
public class BgmFadeTask {

  private TransitionListener state;
  private Player2 player;
  private boolean finished;
  private boolean cancelled;

  public BgmFadeTask(@Nullable Player2 player, @NonNull FadeCallback callback) {
    this.player = player;
    this.finished = false;
  }

  public void cancel() {
    this.cancelled = true;
  }

  public void setListener(TransitionListener listener) {
    this.state = listener;
  }

  public void start() {
    new Thread(new Runnable() {
      @Override
      public void run() {
        long step = System.currentTimeMillis();
        throw null;
      }
    }).start();
  }

  public interface TransitionListener {

  }

}
