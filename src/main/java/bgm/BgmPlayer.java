/*
 * Plays background music on players made by a factory, preparing each track's source
 * asynchronously and then handing it to startPlayback. That method installs a main-looper event
 * handler whose callbacks start or promote prepared players, copy the current player's progress
 * into a BgmState checked against a transition table, and pass the current player's errors to the
 * listener. In IDLE or STOPPED the new source replaces the current player at once; otherwise it is
 * prepared on nextPlayer so the old one keeps going until the new one is ready. After release(),
 * play, stop, resume and release throw IllegalStateException.
 */
package bgm;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.playback.PlaybackSource;
import com.naver.playback.TrackItem;
import com.naver.playback.exception.PlaybackException;

import app.bgm.FadeCallback;
import app.bgm.PlaybackCallback;
import app.media.PlaybackSourcePreparer;
import app.playback.PlaybackHandler;
import app.playback.PlaybackState2;
import app.playback.Player2;
import app.playback.PlayerFactory;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Background BGM player.
 */
public class BgmPlayer {

  private Context appContext;
  private PlayerFactory playerFactory;
  private PlaybackHandler eventHandler;
  private Queue<Object> commandQueue;
  /**
   * The only player whose progress and errors reach the listener; events from any other player are
   * dropped.
   */
  private Player2 currentPlayer;
  /**
   * Set while a replacement track prepares behind the current one; onPrepared promotes it and
   * releases the old current player.
   */
  private Player2 nextPlayer;
  private BgmState state;
  private boolean released;
  private Listener listener;
  private BgmFadeTask transition;
  private BgmStub observer;

  /**
   * Allowed target states per current state, read by isValidTransition; from IDLE only PREPARING
   * is accepted, so a PLAYING report arriving first is dropped and the state stays IDLE.
   */
  private final List<BgmState> idleNextStates =
      Collections.singletonList(BgmState.PREPARING);
  private final List<BgmState> preparingNextStates =
      Arrays.asList(BgmState.PLAYING, BgmState.STOPPED, BgmState.ERROR);
  private final List<BgmState> playingNextStates =
      Arrays.asList(BgmState.PAUSED, BgmState.STOPPED, BgmState.ERROR);
  private final List<BgmState> pausedNextStates =
      Arrays.asList(BgmState.PLAYING, BgmState.STOPPED, BgmState.ERROR);
  private final List<BgmState> stoppedNextStates =
      Arrays.asList(BgmState.PREPARING, BgmState.PLAYING, BgmState.ERROR);

  public BgmPlayer(@NonNull Context context, @NonNull PlayerFactory playerFactory) {
    this.appContext = context.getApplicationContext();
    this.playerFactory = playerFactory;
    this.commandQueue = new LinkedBlockingQueue<>();
    this.state = BgmState.IDLE;
    this.released = false;
  }

  public BgmState getState() {
    return state;
  }

  /**
   * 재생 시작.
   *
   * @param item 재생 대상의 미디어 Source
   */
  public void play(@NonNull TrackItem item) {
    playWithCallback(item, null);
  }

  /**
   * 재생 시작 (콜백).
   *
   * @param item 재생 대상의 미디어 Source
   * @param callback 재생 콜백
   */
  public void playWithCallback(@NonNull TrackItem item, @Nullable PlaybackCallback callback) {
    checkNotReleased();
    item.createSourcePreparer().prepareAsync(new PlaybackSourcePreparer.PreparationCallback() {
      @Override
      public void onError(@NonNull PlaybackException error) {
        if (listener != null) {
          listener.onError(error);
        }
      }

      @Override
      public void onPrepared(@NonNull PlaybackSource playbackSource) {
        // release() may run while the source prepares; returning here keeps a player from being
        // built after release, when appContext is already null.
        if (released) {
          return;
        }
        startPlayback(playbackSource, callback);
      }
    });
  }

  /**
   * 재생 정지.
   */
  public void stop() {
    stopWithFade(null);
  }

  /**
   * 재생 정지 (콜백).
   *
   * @param callback 페이드 콜백
   */
  public void stopWithFade(@Nullable FadeCallback callback) {
    checkNotReleased();
    cancelTransition();
    if (currentPlayer != null) {
      // With a callback the stop is handed to a fade task; without one the player stops at once;
      // with no player nothing happens.
      if (callback != null) {
        BgmFadeTask task = new BgmFadeTask(currentPlayer, callback);
        task.setListener(new BgmFadeTask.TransitionListener() {
        });
        task.start();
        transition = task;
      } else {
        currentPlayer.stop();
      }
    }
  }

  /**
   * 재생 재개. 이어듣기.
   */
  public void resume() {
    checkNotReleased();
    if (currentPlayer != null) {
      currentPlayer.play();
    }
  }

  /**
   * BgmPlayer 해제.
   */
  public void release() {
    checkNotReleased();
    cancelTransition();
    released = true;
    // END is set directly, bypassing isValidTransition, which accepts no move out of END.
    state = BgmState.END;
    if (currentPlayer != null) {
      currentPlayer.stop();
      currentPlayer.release();

      // eventHandler is assigned in startPlayback before any player exists, so it is non-null
      // here; the message is posted after released is set, and onCompleted reports END only when
      // released is true.
      Message msg = eventHandler.obtainMessage(6);
      msg.obj = new PlaybackHandler.CompletedMessage(currentPlayer);
      eventHandler.sendMessage(msg);
    }
    currentPlayer = null;
    nextPlayer = null;
    commandQueue.clear();
    appContext = null;
  }

  /**
   * BGM 이벤트 리스너를 등록한다.
   *
   * @param listener 이벤트 리스너
   */
  public void setListener(Listener listener) {
    this.listener = listener;
  }

  /**
   * 소스를 준비한다. 정지 또는 초기 상태가 아니면 다음 플레이어로 준비한다.
   */
  private void startPlayback(@NonNull PlaybackSource newSource, @Nullable PlaybackCallback callback) {
    // A new handler is made on every call and given only to the player created below; older
    // players keep their own handler, but all callbacks read the same fields.
    eventHandler = new PlaybackHandler(Looper.getMainLooper());
    eventHandler.setListener(new PlaybackHandler.PlaybackListener() {
      @Override
      public void onPrepared(@NonNull Player2 player) {
        // The current player just plays; the pending next player becomes current, the previous
        // current is released, then it plays; any other player, such as a next player replaced by
        // a later request, is released without playing.
        if (currentPlayer == player) {
          player = currentPlayer;
        } else if (nextPlayer == player) {
          Player2 prev = currentPlayer;
          Player2 next = nextPlayer;
          currentPlayer = next;
          player = nextPlayer;
          nextPlayer = null;
          if (prev != null) {
            prev.release();
          }
        } else {
          player.release();
          return;
        }
        player.play();
      }

      @Override
      public void onProgress(@NonNull Player2 player, @NonNull PlaybackState2 newState,
          long currentTime, long totalTime) {
        // A next player still preparing cannot move the state or notify the listener.
        if (player != currentPlayer) {
          return;
        }
        final BgmState result = toBgmState(newState);
        // Rejected reports, including repeats of the same state, leave the state untouched and
        // send no notification; for example PREPARING while PLAYING is dropped.
        if (!isValidTransition(state, result)) {
          return;
        }
        state = result;
        if (listener != null) {
          listener.onStateChanged(state);
        }
      }

      @Override
      public void onCompleted(@NonNull Player2 player) {
        if (released) {
          if (listener != null) {
            listener.onStateChanged(BgmState.END);
          }
        }
      }

      @Override
      public void onMetadata(@NonNull Player2 player, @NonNull HashMap<String, String> metadata) {
        /* NOP */
      }

      @Override
      public void onSourceChanged(@NonNull Player2 player, @NonNull PlaybackSource playbackSource) {
        /* NOP */
      }

      @Override
      public void onError(@NonNull Player2 player, @NonNull PlaybackException e) {
        if (player != currentPlayer) {
          return;
        }
        if (listener != null) {
          listener.onError(e);
        }
      }
    });

    // In PREPARING, PLAYING, PAUSED or ERROR the source goes to nextPlayer instead; an existing
    // nextPlayer is overwritten here and released later by the last branch of onPrepared.
    if (state == BgmState.IDLE || state == BgmState.STOPPED) {
      if (currentPlayer != null) {
        currentPlayer.release();
      }
      currentPlayer = playerFactory.createDefaultPlayer(appContext);
      currentPlayer.setEventHandler(eventHandler);
      currentPlayer.prepare(newSource, true, 1.0f);
    } else {
      nextPlayer = playerFactory.createDefaultPlayer(appContext);
      nextPlayer.setEventHandler(eventHandler);
      nextPlayer.prepare(newSource, true, 1.0f);
    }
  }

  /**
   * 리스너 인터페이스.
   */
  public interface Listener {

    void onStateChanged(BgmState state);

    void onError(PlaybackException e);
  }

  /**
   * isValidTransition()
   *
   * @param current 현재 상태
   * @param next 바뀔 상태
   * @return 변경 결과
   */
  private boolean isValidTransition(@NonNull BgmState current, @NonNull BgmState next) {
    // ERROR and END fall to the default, so no progress report ever moves the state out of them.
    switch (current) {
      case IDLE:
        return idleNextStates.contains(next);
      case PREPARING:
        return preparingNextStates.contains(next);
      case PLAYING:
        return playingNextStates.contains(next);
      case PAUSED:
        return pausedNextStates.contains(next);
      case STOPPED:
        return stoppedNextStates.contains(next);
      default:
        return false;
    }
  }

  /**
   * PlaybackState2 >> BgmState
   *
   * @param state PlaybackState
   * @return BgmState
   */
  private BgmState toBgmState(PlaybackState2 state) {
    // Example: a COMPLETED report while PLAYING becomes PAUSED, which the playing table accepts;
    // unlisted values map to IDLE, which no table accepts as a target, so they never change the
    // state.
    switch (state) {
      case PLAYING:
        return BgmState.PLAYING;
      case PAUSED:
      case COMPLETED:
        return BgmState.PAUSED;
      case PREPARING:
        return BgmState.PREPARING;
      case STOPPED:
        return BgmState.STOPPED;
      case ERROR:
        return BgmState.ERROR;
      default:
        return BgmState.IDLE;
    }
  }

  /**
   * 진행 중인 페이드 취소.
   */
  private void cancelTransition() {
    if (transition != null) {
      transition.cancel();
    }
  }

  private void checkNotReleased() {
    if (released) {
      throw new IllegalStateException("BgmPlayer has already been released");
    }
  }
}
