/*
 * Client-side player that drives a separately bound media playback service. Queries and simple
 * controls go straight over the service's binder, while open and toggle-play are sent as
 * service-start intents carrying a command string. Construction fetches the app context, starts
 * binding and subscribes to a set of Rx subjects. The binder callback and the connection feed
 * those subjects, and each subscription hands the latest value to the single registered listener
 * on the main thread. Until the connection arrives, every binder-backed call logs a warning, asks
 * to bind again and returns a fallback value.
 */
package app.playback.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import media.IMediaPlaybackService;
import app.media.PlaybackConfigHolder;
import app.media.PlaybackConfiguration;
import app.media.PlaybackEventCallback;
import app.util3.ProcessUtils;
import app.util3.ServiceUtils;

import com.naver.playback.LoopRange;
import com.naver.playback.MetadataSource;
import com.naver.playback.PlaybackSnapshot;
import com.naver.playback.PlaybackSource;
import com.naver.playback.PlaybackState;
import com.naver.playback.TrackItem;
import com.naver.playback.exception.PlaybackException;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import playback.log.DefaultPlaybackError;
import playback.log.Logger2;

import io.reactivex.schedulers.Schedulers;

import sori.player.PlayerFacade;
import sori.player.PlayerFactory;
import sori.player.Sori;
import sori.player.SoriPlayer;

import io.reactivex.subjects.BehaviorSubject;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

public final class ServicePlayer implements SoriPlayer, SoriPlayer.PlayerListener {
  /**
   * Snapshots pushed on connect and by the service's change callback; they are emitted without any
   * state check, unlike the snapshot subject below.
   */
  private final BehaviorSubject<PlaybackSnapshot> serviceSnapshot = BehaviorSubject.createDefault(PlaybackSnapshot.EMPTY);
  /**
   * Snapshot stream gated by updateSnapshot's transition check; it starts at EMPTY so the first
   * comparison always has a current state.
   */
  private final BehaviorSubject<PlaybackSnapshot> snapshot = BehaviorSubject.createDefault(PlaybackSnapshot.EMPTY);
  private final io.reactivex.subjects.PublishSubject<PlaybackException> errors = io.reactivex.subjects.PublishSubject.create();
  /**
   * Starts at 1.0 and is later overwritten by the service's volume callback and, on connect and in
   * getVolume, by the service's playback speed.
   */
  private final BehaviorSubject<Float> volume = BehaviorSubject.createDefault(1.0f);
  private final BehaviorSubject<MetadataSource> metadata = BehaviorSubject.create();
  private final BehaviorSubject<HashMap<String, String>> metadataMap = BehaviorSubject.create();
  /**
   * Has no default value, so the state subscription stays silent until the service's state
   * callback fires.
   */
  private final BehaviorSubject<Integer> status = BehaviorSubject.create();

  /**
   * Single listener: addListener replaces it, and null silences every forward.
   */
  @Nullable
  private PlayerListener listener;
  /**
   * Binder proxy that is non-null only between onServiceConnected and onServiceDisconnected; every
   * binder-backed method checks it first.
   */
  @Nullable
  private IMediaPlaybackService service;
  /**
   * Application context from Sori, set in subscribeStreams before the first bindService call and
   * used for binding and for each command intent.
   */
  private Context context;
  private io.reactivex.disposables.CompositeDisposable disposables;

  /**
   * Same pattern as the other binder-backed methods below: when unbound it only logs and triggers
   * a bind, so the request is dropped rather than queued; binder exceptions, such as a dead
   * remote, are logged and swallowed.
   */
  @Override
  public void updateMetadataSource(int type, String id, MetadataSource metadataSource) {
    if (service == null) {
      Logger2.warn("service has not been binding");
      bindService();
    } else {
      try {
        service.loadSource(type, id, metadataSource);
      } catch (Exception e) {
        Logger2.warn(Log.getStackTraceString(e));
      }
    }
  }

  /**
   * Replaces the one-item queue with trackItem and sends a play or load intent; this works even
   * before binding because it starts the service instead of using the binder.
   */
  @Override
  public void open(@NonNull TrackItem trackItem, boolean autoPlay) {
    Logger2.info("DefaultPlayer.open() : " + trackItem.getTrackId());

    queue.clear();
    queue.add(trackItem);
    dispatchCommand(trackItem, autoPlay ?
            PLAY_COMMAND :
            LOAD_COMMAND);
  }

  @Override
  public void seek(long position, boolean seekBg) {
    if (service == null) {
      Logger2.warn("service has not been binding");
      bindService();
    } else {
      try {
        service.seekTo(position, seekBg);
      } catch (Exception e) {
        Logger2.warn(Log.getStackTraceString(e));
      }
    }
  }

  /**
   * Reads the service's playback speed and pushes it into the volume subject when it differs, so
   * subscribers see it; e.g. a service speed of 1.5 with the subject at 1.0 emits 1.5 and returns
   * 1.5. Unbound or failing calls return 1.0 without touching the subject.
   */
  @Override
  public float getVolume() {
    if (service == null) {
      Logger2.warn("service has not been binding");
      bindService();
    } else {
      try {
        float speed = service.getPlaybackSpeed();
        if (speed != volume.getValue()) {
          volume.onNext(speed);
        }
        return volume.getValue();
      } catch (Exception e) {
        Logger2.warn(Log.getStackTraceString(e));
      }
    }
    return 1.0f;
  }

  @Override
  public void setVolume(float v) {
    if (service == null) {
      Logger2.warn("service has not been binding");
      bindService();
    } else {
      try {
        service.setVolume(v);
      } catch (Exception e) {
        Logger2.warn(Log.getStackTraceString(e));
      }
    }
  }

  /**
   * Asks the service whether the span lies within its loop; the result is false both when it
   * doesn't and when unbound or failing, so callers can't tell these cases apart.
   */
  @Override
  public boolean isWithinRange(long startPosition, long endPosition) {
    if (service == null) {
      Logger2.warn("service has not been binding");
      bindService();
    } else {
      try {
        return service.isWithinLoop(startPosition, endPosition);
      } catch (Exception e) {
        Logger2.warn(Log.getStackTraceString(e));
      }
    }
    return false;
  }

  @Override
  public void clearLoopRange() {
    if (service == null) {
      Logger2.warn("service has not been binding");
      bindService();
    } else {
      try {
        service.clear();
      } catch (Exception e) {
        Logger2.warn(Log.getStackTraceString(e));
      }
    }
  }

  /**
   * Null means no range, no binding, or a failed call.
   */
  @Override
  @Nullable
  public LoopRange getLoopRange() {
    if (service == null) {
      Logger2.warn("service has not been binding");
      bindService();
    } else {
      try {
        return service.getLoopRange();
      } catch (Exception e) {
        Logger2.warn(Log.getStackTraceString(e));
      }
    }
    return null;
  }


  @Override
  public void stop(boolean forced) {
    if (service == null) {
      Logger2.warn("service has not been binding");
      bindService();
    } else {
      try {
        service.stop(forced);
      } catch (Exception e) {
        Logger2.warn(Log.getStackTraceString(e));
      }
    }
  }

  /**
   * The bound service serves only as a gate here. The toggle itself is sent as a "toggle_play"
   * intent through ServiceUtils.startServiceSafely, not this class's own startServiceSafely, and
   * is skipped when no configuration is held.
   */
  @Override
  public void togglePlay() {
    if (service == null) {
      Logger2.warn("service has not been binding");
      bindService();
      return;
    }
    try {
      PlaybackConfiguration config = PlaybackConfigHolder.getConfig();
      if (config == null) {
        Logger2.warn("configuration == null");
        return;
      }

      Intent i = new Intent(context, config.getMediaServiceClazz());

      i.setAction("com.naver.playback.ACTION_SERVICE");
      i.putExtra("com.naver.playback.command", "toggle_play");

      ServiceUtils.startServiceSafely(context, i);
    } catch (Exception e) {
      Logger2.warn(Log.getStackTraceString(e));
    }
  }

  @Override
  public void setSpeed(float v) {
    if (service == null) {
      Logger2.warn("service has not been binding");
      bindService();
    } else {
      try {
        service.setPlaybackSpeed(v);
      } catch (Exception e) {
        Logger2.warn(Log.getStackTraceString(e));
      }
    }
  }

  /**
   * Position and duration fall back to 0 when unbound or failing, which looks the same as a real
   * zero.
   */
  @Override
  public long getPosition() {
    if (service == null) {
      Logger2.warn("service has not been binding");
      bindService();
    } else {
      try {
        return service.getPosition();
      } catch (Exception e) {
        Logger2.warn(Log.getStackTraceString(e));
      }
    }
    return 0;
  }

  @Override
  public long getDuration() {
    if (service == null) {
      Logger2.warn("service has not been binding");
      bindService();
    } else {
      try {
        return service.getDuration();
      } catch (Exception e) {
        Logger2.warn(Log.getStackTraceString(e));
      }
    }
    return 0;
  }

  @Override
  public void pause() {
    if (service == null) {
      Logger2.warn("service has not been binding");
      bindService();
    } else {
      try {
        service.pause();
      } catch (Exception e) {
        Logger2.warn(Log.getStackTraceString(e));
      }
    }
  }

  @Override
  public void play() {
    if (service == null) {
      Logger2.warn("service has not been binding");
      bindService();
    } else {
      try {
        service.play();
      } catch (Exception e) {
        Logger2.warn(Log.getStackTraceString(e));
      }
    }
  }

  /**
   * Returns the service's raw state int, or 0 when unbound or failing.
   */
  @Override
  public int getState() {
    if (service == null) {
      Logger2.warn("service has not been binding");
      bindService();
    } else {
      try {
        return service.getPlaybackState();
      } catch (Exception e) {
        Logger2.warn(Log.getStackTraceString(e));
      }
    }
    return 0;
  }

  @Override
  @Nullable
  public PlaybackSource getSource() {
    if (service == null) {
      Logger2.warn("service has not been binding");
      bindService();
    } else {
      try {
        return service.getSource();
      } catch (Exception e) {
        Logger2.warn(Log.getStackTraceString(e));
      }
    }
    return null;
  }

  /**
   * Never returns null; it falls back to PlaybackSnapshot.EMPTY.
   */
  @NonNull
  @Override
  public PlaybackSnapshot getSnapshot() {
    if (service == null) {
      Logger2.warn("service has not been binding");
      bindService();
    } else {
      try {
        return service.getSnapshot();
      } catch (Exception e) {
        Logger2.warn(Log.getStackTraceString(e));
      }
    }
    return PlaybackSnapshot.EMPTY;
  }

  /**
   * Keeps only the latest listener; forwards from both the Rx subscriptions and the PlayerListener
   * methods below go to it.
   */
  @Override
  public void addListener(@Nullable PlayerListener playerListener) {
    listener = playerListener;
  }

  @Override
  public void reset() {

  }

  /**
   * Preparing means a forced stop through the binder; when unbound it does nothing beyond a bind
   * request.
   */
  @Override
  public void prepare() {
    stop(true);
  }

  @NonNull
  @Override
  public String getPlayerId() {
    return "DEFAULT_PLAYER";
  }

  /**
   * Skips when already bound or when no configuration exists. bound turns true only in
   * onServiceConnected, so each call made while a bind is still pending issues another
   * bindService. BIND_AUTO_CREATE creates the service if it isn't running.
   */
  private void bindService() {
    if (bound) {
      return;
    }
    PlaybackConfiguration config = PlaybackConfigHolder.getConfig();
    if (config == null) {
      return;
    }
    Intent i = new Intent(context, config.getMediaServiceClazz());
    context.bindService(i, connection, Context.BIND_AUTO_CREATE);

  }

  /**
   * Holds at most the one track set by open.
   */
  private final ArrayList<TrackItem> queue = new ArrayList<>();

  /**
   * Starts a bind when needed but sends the intent regardless, because starting the service does
   * not depend on the binder. The track travels as a Parcelable extra, so the cast throws
   * ClassCastException unless the TrackItem implements Parcelable.
   */
  private void dispatchCommand(@NonNull TrackItem trackItem, int dispatchType) {
    if (service == null) {
      bindService(); // re-bind
    }

    PlaybackConfiguration config = PlaybackConfigHolder.getConfig();
    if (config == null) {
      Logger2.error("configuration == null");
      return;
    }

    Intent i = new Intent(context, config.getMediaServiceClazz());

    i.setAction("com.naver.playback.ACTION_SERVICE");
    // Any dispatchType other than the three constants leaves the command extra unset.
    switch (dispatchType) {
      case PLAY_COMMAND:
        i.putExtra("com.naver.playback.command", "play");
        break;
      case LOAD_COMMAND:
        i.putExtra("com.naver.playback.command", "load");
        break;
      case PRELOAD_COMMAND:
        i.putExtra("com.naver.playback.command", "preload");
        break;
    }
    i.putExtra("com.naver.playback.track_item", (android.os.Parcelable) trackItem);


    startServiceSafely(context, i);
  }

  /**
   * Runs once from the constructor. context must be assigned before bindService, which reads it;
   * each subscription is kept in disposables.
   */
  private void subscribeStreams() {

    context = Sori.getAppContext();
    disposables = new io.reactivex.disposables.CompositeDisposable();

    bindService();

    // Forward every stream to the listener on the main thread
    final Disposable mediaSubDisposable = snapshot.subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<PlaybackSnapshot>() {
              @Override
              public void accept(PlaybackSnapshot playbackSnapshot) {
                if (listener != null) {
                  listener.onSnapshotUpdated(playbackSnapshot);
                }
              }
            });
    disposables.add(mediaSubDisposable);

    // Both snapshot subjects replay their current value on subscription, so EMPTY is posted to the
    // main thread right away and reaches the listener only if one is set by the time it runs.
    final Disposable snapshotSubDisposable = serviceSnapshot.subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<PlaybackSnapshot>() {
              @Override
              public void accept(PlaybackSnapshot playbackSnapshot) {
                if (listener != null) {
                  listener.onSnapshotChanged(playbackSnapshot);
                }
              }
            });
    disposables.add(snapshotSubDisposable);

    final Disposable errorsSubDisposable = errors.subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<PlaybackException>() {
              @Override
              public void accept(PlaybackException playbackException) {
                if (listener != null) {
                  listener.onError(playbackException);
                }
              }
            });
    disposables.add(errorsSubDisposable);

    // subscribeOn only moves the subscribe call to a computation thread; observeOn is what makes
    // delivery happen on the main thread.
    final Disposable statusSubDisposable = status.subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Integer>() {
              @Override
              public void accept(Integer status) {
                if (listener != null) {
                  listener.onStateChanged(status);
                }
              }
            });
    disposables.add(statusSubDisposable);

    final Disposable volumeSubDisposable = volume.subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Float>() {
              @Override
              public void accept(Float aFloat) {
                // Skips null values before aFloat is unboxed into the listener call.
                if (listener != null && aFloat != null) {
                  listener.onVolumeChanged(aFloat);
                }
              }
            });
    disposables.add(volumeSubDisposable);

    final Disposable metadataSubDisposable = metadataMap.subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<HashMap<String, String>>() {
              @Override
              public void accept(HashMap<String, String> s) {
                if (listener != null && s != null) {
                  listener.onExtraMessage(s);
                }
              }
            });

    disposables.add(metadataSubDisposable);
  }

  /**
   * Android delivers connection callbacks on the main thread; they keep the binder proxy and the
   * bound flag in step with the system's view of the binding.
   */
  private final ServiceConnection connection = new ServiceConnection() {

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      Logger2.debug("## PlaybackServiceController.onServiceConnected()");

      // Stub.asInterface wraps the raw IBinder in the AIDL proxy, or returns the local object when
      // the service runs in this process.
      ServicePlayer.this.service = IMediaPlaybackService.Stub.asInterface(service);

      // Seeds both snapshot streams and the volume stream from the service before registering the
      // callback, so later callbacks build on current values. A failure part-way leaves the later
      // steps undone but still marks the connection bound.
      try {
        serviceSnapshot.onNext(ServicePlayer.this.service.getSnapshot());
        updateSnapshot(ServicePlayer.this.service.getSnapshot());
        volume.onNext(ServicePlayer.this.service.getPlaybackSpeed());
        ServicePlayer.this.service.registerCallback(serviceCallback);
      } catch (Exception e) {
        Logger2.warn(Log.getStackTraceString(e));
      }

      bound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      Logger2.debug("## PlaybackServiceController.onServiceDisconnected()");
      // Pushes EMPTY through the transition check, so the snapshot stream resets only if the rules
      // allow moving from the current state to EMPTY's state.
      updateSnapshot(PlaybackSnapshot.EMPTY);
      bound = false;
      ServicePlayer.this.service = null;
    }

  };

  /**
   * Drops a snapshot whose state can't follow the current one under PlaybackState.TransitionRules.
   * For example, if the rules forbid going from state A to B, a B snapshot arriving while A is
   * current is ignored and subscribers keep the A snapshot.
   */
  private void updateSnapshot(PlaybackSnapshot snapshot) {
    if (!PlaybackState.TransitionRules.canTransition(this.snapshot.getValue().getPlayback().getState(), snapshot.getPlayback().getState())) {
      return;
    }

    this.snapshot.onNext(snapshot);
  }

  /**
   * True from onServiceConnected until onServiceDisconnected; only bindService reads it.
   */
  private boolean bound;

  /**
   * Receives service events and only pushes them into the matching subjects; the subscriptions
   * then carry them to the listener on the main thread.
   */
  private final PlaybackEventCallback.PlaybackEventCallbackStub serviceCallback = new PlaybackEventCallback.PlaybackEventCallbackStub() {

    @Override
    public void onSnapshotUpdated(PlaybackSnapshot snapshot) {
      updateSnapshot(snapshot);
    }

    @Override
    public void onSnapshotChanged(PlaybackSnapshot snapshot) {
      serviceSnapshot.onNext(snapshot);
    }


    @Override
    public void onVolumeChanged(float volume) {
      ServicePlayer.this.volume.onNext(volume);
    }

    @Override
    public void onStateChanged(int state) {
      status.onNext(state);
    }

    @Override
    public void onError(PlaybackException error) {
      errors.onNext(error);
    }

    @Override
    public void onMetadataLoaded(MetadataSource metadata) {
      ServicePlayer.this.metadata.onNext(metadata);
    }

    @Override
    public void onMetadataUpdated(Map metadata) {
      metadataMap.onNext((HashMap<String, String>) metadata);
    }
  };

  /**
   * Command codes for dispatchCommand, each mapped to the command string put into the intent.
   */
  private final static int PLAY_COMMAND = 0;
  private final static int LOAD_COMMAND = 1;
  private final static int PRELOAD_COMMAND = 2;

  /**
   * These PlayerListener methods forward directly to the listener on the caller's thread, unlike
   * the subject-based path, which moves to the main thread.
   */
  @Override
  public void onVolumeChanged(float volume) {
    if (listener != null) {
      listener.onVolumeChanged(volume);
    }
  }

  @Override
  public void onStateChanged(int status) {
    if (listener != null) {
      listener.onStateChanged(status);
    }
  }

  @Override
  public void onSnapshotUpdated(@NonNull PlaybackSnapshot snapshot) {
    if (listener != null) {
      listener.onSnapshotUpdated(snapshot);
    }
  }

  @Override
  public void onSnapshotChanged(@NonNull PlaybackSnapshot snapshot) {
    if (listener != null) {
      listener.onSnapshotChanged(snapshot);
    }
  }

  @Override
  public void onError(@NonNull PlaybackException exception) {
    if (listener != null) {
      listener.onError(exception);
    }
  }

  @Override
  public void onExtraMessage(@NonNull HashMap<String, String> stringStringHashMap) {
    if (listener != null) {
      listener.onExtraMessage(stringStringHashMap);
    }
  }

  /**
   * Factory handed to the player framework; each createPlayer call builds a new instance that
   * binds and subscribes at once.
   */
  public static class ServicePlayerFactory implements PlayerFactory {

    @Nullable
    @Override
    public ServicePlayer createPlayer(@NonNull PlayerFacade playerFacade) {
      return new ServicePlayer(playerFacade);
    }

  }

  /**
   * Construction wires the streams and starts binding.
   */
  private ServicePlayer(@Nullable PlayerFacade playerFacade) {

    subscribeStreams();
  }

  /**
   * Chooses how to start the service. When the configuration forbids background execution or the
   * process is background-restricted, it uses plain startService; that call's
   * IllegalStateException, thrown when the app may not start services from the background,
   * triggers a delayed stop. Otherwise it uses startForegroundService, which on newer Android
   * requires the service to call startForeground soon after. Any other RuntimeException is logged
   * and reported as FOREGROUND_SERVICE_ERROR.
   */
  private void startServiceSafely(@NonNull Context context, @NonNull Intent intent) {
    try {
      final PlaybackConfiguration configuration = PlaybackConfigHolder.getConfig();

      if ((configuration != null && configuration.isPreventServiceExecutionOnBg()) ||
              ProcessUtils.isBackgroundRestricted(context)) {
        try {
          context.startService(intent);
          Logger2.info("## context.startService() : " + intent.getAction());
        } catch (IllegalStateException e) {
          Logger2.warn("## starting stopMediaServiceScheduled() due to : " + Log.getStackTraceString(e));
          scheduleStopService();
        }
      } else {
        ContextCompat.startForegroundService(context, intent);
        Logger2.info("## ContextCompat.startForegroundService() : " + intent.getAction());
      }
      // Flushes the log after either start path.
      Logger2.flush();
    } catch (RuntimeException e) {
      String trace = Log.getStackTraceString(e);
      Logger2.error(trace);
      Logger2.report(new DefaultPlaybackError("FOREGROUND_SERVICE_ERROR", trace));
    }
  }



  /**
   * Sends the stop_and_remove_notification command with plain startService; an
   * IllegalStateException schedules another try, and other exceptions are ignored.
   */
  private void stopAndRemoveNotification() {
    final PlaybackConfiguration configuration = PlaybackConfigHolder.getConfig();
    if (configuration == null) {
      Logger2.error("configuration == null");
      return;
    }

    Intent i = new Intent(context, configuration.getMediaServiceClazz());

    i.setAction("com.naver.playback.ACTION_SERVICE");
    i.putExtra("com.naver.playback.command", "stop_and_remove_notification");

    try {
      context.startService(i);
    } catch (IllegalStateException e) {
      scheduleStopService();
    } catch (Exception e) {
    }
  }

  /**
   * Waits 1500 ms on a computation thread, then calls stopAndRemoveNotification. Because that
   * method reschedules on IllegalStateException, attempts repeat every 1.5 s until startService
   * stops throwing. The timer's Disposable is not kept, so nothing cancels it.
   */
  private void scheduleStopService() {
    Logger2.debug("## stopMediaServiceScheduled()");

    Completable.timer(1500, TimeUnit.MILLISECONDS, Schedulers.computation()).subscribe(new CompletableObserver() {
      @Override
      public void onSubscribe(Disposable d) {

      }

      @Override
      public void onComplete() {
        stopAndRemoveNotification();
      }

      @Override
      public void onError(Throwable e) {

      }
    });
  }

}
