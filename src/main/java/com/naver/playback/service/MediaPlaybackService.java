/*
 * Runs a media player as an Android service that clients can bind to, start with command intents,
 * or drive from a media session and media buttons. Binder calls that change playback are posted to
 * a single background handler thread, so they run in order and away from the caller; getters read
 * the MediaController directly. The controller reports back through the callback overrides. Those
 * forward each event as a broadcast, to the registered remote callback, and to a
 * LogReportScheduler. Which track to open next comes from a PlayListProvider content provider.
 * onCreate builds everything before it sets created to true, and most entry points do nothing
 * while created is false.
 */
package com.naver.playback.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.playback.LoopRange;
import com.naver.playback.MetadataSource;
import com.naver.playback.Playback;
import com.naver.playback.PlaybackSnapshot;
import com.naver.playback.PlaybackSource;
import com.naver.playback.PlaybackState;
import com.naver.playback.TrackItem;
import com.naver.playback.effect.AudioEffectParams;
import com.naver.playback.exception.PlaybackException;
import com.naver.playback.logreport.LogReportAgent;
import com.naver.playback.logreport.LogReportAgentsFactory;
import com.naver.playback.provider.PlayListProvider;
import com.naver.playback.service.PlaybackEventReceiver.PlaybackEventSender;

import playback.log.Logger2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util3.BitFlagUtils;
import app.util3.CookieUtils;
import app.media.AudioDeviceFilter;
import app.media.AudioDeviceStateManager;
import app.media.ContextIntentHandler;
import app.media.DefaultNotificationProvider;
import media.IMediaPlaybackService;
import app.media.NotificationFactory;
import app.media.PlaybackConfigHolder;
import app.media.PlaybackConfiguration;
import app.media.PlaybackEventCallback;
import app.media.PlaybackService;
import app.playback.PlayerFactory;
import playback.logreport.LogReportHandler;
import playback.logreport.LogReportScheduler;
import sori.player.ForegroundDelegate;
import control.MediaButtonEventDispatcher;
import sori.player.MediaButtonHandler;
import focus.AudioFocusOwner;

/**
 * This instance is passed into the MediaController and PlaybackEventController constructors. The
 * overridden callbacks further down are how those objects report back, and they may run on
 * whichever thread the controller uses.
 */
public class MediaPlaybackService extends PlaybackService implements AudioFocusOwner, PlaybackEventController.PlaybackController {

    /**
     * Given to ForegroundDelegate as the id of the notification it posts and updates.
     */
    private static final int NOTIFICATION_ID = 712;

    /**
     * Created and given its flags in onCreate, then initialised with the media session and the
     * handler thread's looper. Most binder methods call it without a null check, so they rely on
     * onCreate having finished.
     */
    private PlaybackEventController logReporter;

    /**
     * The same stub instance is returned by every onBind and is also called in-process by the
     * service itself. Methods that post to handler return before their work runs. The rest run on
     * the calling thread, which is a binder thread for remote clients.
     */
    IMediaPlaybackService.Stub binder = new IMediaPlaybackService.Stub() {

        @Override
        public void setTrack(@NonNull TrackItem trackItem) {

        }

        @Override
        public void prepareTrack(@NonNull final TrackItem item, final boolean startMedia) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    playbackController.open(item, startMedia);
                    NotificationFactory factory = getNotificationFactory();
                    if (factory != null) {
                        MetadataSource metaSrc = item.getMetadataSource();
                        Notification notification = factory.createCompactNotification(MediaPlaybackService.this, metaSrc, logReporter.getNotificationBuilder());
                        logReporter.postSourceUpdate(metaSrc);
                        logReporter.setNotification(notification);
                        updateNotification(notification, true);
                    }
                }
            });
        }

        @Override
        public void loadSource(final int playbackType, @NonNull final String playbackSrc, @Nullable final MetadataSource metaSrc) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (!created) {
                        return;
                    }
                    playbackController.updateMetadata(playbackType, playbackSrc, metaSrc);

                    // This resolves to the stub's own getSnapshot, because the Runnable declares
                    // no such method.
                    PlaybackSnapshot snapshot = getSnapshot();
                    logReporter.postMetaDataUpdate(snapshot);
                }
            });
        }

        @NonNull
        @Override
        public PlaybackSnapshot getSnapshot() {
            MediaController mediaController = getPlaybackController();
            if (mediaController != null) {
                Playback playback = mediaController.getCurrentPlayback();
                if (playback != null) {
                    return new PlaybackSnapshot.PlaybackSnapshotBuilder(playback.clone())
                            .setPosition(mediaController.getPosition())
                            .setDuration(mediaController.getDuration())
                            .build();
                }
            }

            return PlaybackSnapshot.EMPTY;
        }

        @Nullable
        @Override
        public String getSourceId() {
            return (watchDog != null) ? watchDog.dump() : null;
        }

        @Nullable
        @Override
        public PlaybackSource getSource() {
            MediaController mediaController = getPlaybackController();
            if (mediaController == null) {
                return null;
            }
            Playback playback = mediaController.getCurrentPlayback();
            if (playback == null) {
                return null;
            }
            return playback.getSource();
        }

        @Override
        public boolean isPlaying() {
            return (playbackController != null) && playbackController.isPlaying();
        }

        @Override
        public boolean isBuffering() {
            return playbackController.isPreparingOrLoading();
        }

        @Override
        public int getTrackIndex() throws RemoteException {
            return logReporter.requestAudioFocus();
        }

        @Override
        public void skipTo(int index) throws RemoteException {
            logReporter.setFlags(index);
        }

        @Override
        public int getTrackCount() throws RemoteException {
            return logReporter.getFlags();
        }

        @Nullable
        @Override
        public Map getMetadata() throws RemoteException {
            MediaController mediaController = getPlaybackController();

            return (mediaController == null) ? null : mediaController.getPlayerHeaders();
        }

        @Override
        public int getPlaybackState() {
            return (playbackController == null) ? 0 : playbackController.getBufferedPercentage();
        }

        @Override
        public float getPlaybackSpeed() {
            return playbackController == null ? 1.0f : playbackController.getPlaybackSpeed();
        }

        @Override
        public void setPlaybackSpeed(final float speed) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    Logger2.info("## MediaPlaybackService.setSpeed() : " + speed);

                    if (playbackController != null) {
                        playbackController.setPlaybackSpeed(speed);
                    }
                    if (remoteCallback != null) {
                        try {
                            remoteCallback.onVolumeChanged(speed);
                        } catch (RemoteException e) {
                            Logger2.error(Log.getStackTraceString(e));
                        }
                    }
                }
            });
        }

        @Override
        public long getDuration() {
            return playbackController == null ? 0 : playbackController.getDuration();
        }

        @Override
        public long getPosition() {
            return playbackController == null ? 0 : playbackController.getPosition();
        }

        // Builds a snapshot of the playback positioned at the destination. Only manual seeks reach
        // the scheduler's sendSeek, and with no scheduler nothing is sent.
        private void notifySeekWatchDog(Playback playback, long destPosition, long srcPosition, long duration, boolean manually) {
            if (getWatchDog() != null) {
                PlaybackSnapshot snapshot = new PlaybackSnapshot.PlaybackSnapshotBuilder(playback.clone())
                        .setPosition(destPosition)
                        .setDuration(duration)
                        .build();
                if (manually) {
                    getWatchDog().sendSeek(snapshot, srcPosition, destPosition);
                }
            }
        }

        @Override
        public void seekTo(final long position, boolean manually) {
            MediaController mediaController = getPlaybackController();
            if (mediaController == null) {
                return;
            }
            Playback playback = mediaController.getCurrentPlayback();
            if (playback == null) {
                return;
            }

            int flags = playback.getSource().getPlaybackFlags();
            if (BitFlagUtils.hasFlag(flags, 2)) {
                Logger2.warn("## MediaPlaybackService.seek() failed : FLAG_DISALLOW_CHANGING_POSITION");
                return;
            }
            if (manually && BitFlagUtils.hasFlag(flags, 8)) {
                Logger2.warn("## MediaPlaybackService.seek() failed : FLAG_DISALLOW_CHANGING_BY_USER");
                return;
            }
            Logger2.info("## MediaPlaybackService.seek() : " + position);

            if (manually) {
                // Only user-initiated seeks are recorded as seek points on the playback, and this
                // happens before the position moves.
                playback.addSeekPoint(position);
            }

            // The old position is captured before seekTo. Reporting afterwards uses the position
            // the controller gives after seekTo, not the requested value.
            long oldPosition = mediaController.getPosition();
            mediaController.seekTo(position);

            long newPosition = mediaController.getPosition();

            logReporter.onPlaybackUpdated(playback, mediaController.getPosition(), manually);
            notifySeekWatchDog(playback, newPosition, oldPosition, mediaController.getDuration(), manually);

            // Broadcasts the seek under this player's id, with the post-seek position, the
            // pre-seek position, the duration and the manual flag.
            PlaybackEventSender.Companion.sendSeek(MediaPlaybackService.this, getPlayerId(),
                    playback, mediaController.getPosition(), oldPosition, mediaController.getDuration(), manually);
        }

        @Override
        public void setEffectParams(@Nullable final AudioEffectParams params) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    MediaController mediaController = playbackController;
                    if (mediaController != null) {
                        mediaController.setAudioEffectParams(params);
                    }
                }
            });
        }

        @Nullable
        @Override
        public AudioEffectParams getEffectParams() {
            return playbackController != null ? playbackController.getAudioEffectParams() : null;
        }

        @Override
        public boolean isWithinLoop(long start, long end) {
            if (!created) {
                return false;
            }

            MediaController mediaController = getPlaybackController();
            if (mediaController == null) {
                return false;
            }

            return mediaController.setLoopRange(start, end);
        }

        @Override
        public void setRepeatMode(int loopType) throws RemoteException {
            if (playbackController != null) {
                playbackController.setLoadTimeout(loopType);
            }
        }

        @Override
        public void setVolume(final float volume) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    Logger2.debug("## MediaPlaybackService.setVolume() : " + volume);

                    if (playbackController != null) {
                        playbackController.setVolume(volume);
                    }
                }
            });
        }

        @Override
        public float getVolume() {
            // Falls back to 1.0 when no controller exists.
            return playbackController != null ? playbackController.getVolume() : 1.0f;
        }

        @Override
        public void clear() {
            if (!created) {
                return;
            }
            playbackController.resetLoopRange();
        }

        @Override
        public void reset() {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (!created) {
                        return;
                    }
                    playbackController.clearCache();
                }
            });
        }

        @Override
        public void release() {
            CookieUtils.clearCookies(MediaPlaybackService.this);
        }

        @Nullable
        @Override
        public LoopRange getLoopRange() {
            return playbackController.getLoopRange();
        }

        @Override
        public void setMuted(boolean muted) {
            playbackController.setCacheEnabled(muted);
        }

        @Override
        public void pause() {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (!created) {
                        return;
                    }
                    MediaController mediaController = getPlaybackController();
                    if (mediaController == null) {
                        return;
                    }
                    Logger2.info("## MediaPlaybackService.pause()");

                    mediaController.pause();
                    logReporter.onRequestPause();
                }
            });
        }

        @Override
        public void play() {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (!created) {
                        return;
                    }
                    MediaController mediaController = getPlaybackController();
                    if (mediaController == null) {
                        return;
                    }
                    Logger2.info("## MediaPlaybackService.play()");

                    mediaController.play();
                    logReporter.onRequestPlay();
                }
            });
        }

        @Override
        public void stop(final boolean clearNotification) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (!created) {
                        pushEmptySnapshot();
                        foregroundDelegate.setForeground(clearNotification);
                        return;
                    }

                    Logger2.info("## MediaPlaybackService.stop() : " + clearNotification);
                    logReporter.setNotificationEnabled(false);
                    // onSnapshotPlayed reads this later, when the controller reports a stopped
                    // state, to decide whether to call updateForeground(true) again.
                    stopSelfAllowed = clearNotification;

                    MediaController mediaController = getPlaybackController();
                    if (mediaController != null) {
                        mediaController.stop();
                    }
                    clear();
                    logReporter.onRequestReset();
                    if (clearNotification) {
                        setForeground(MediaPlaybackService.this, true);
                    }
                }
            });
        }

        @Override
        public void next() {
            MediaController mediaController = getPlaybackController();
            if (mediaController != null) {
                mediaController.releasePreload();
            }
        }

        @Override
        public void registerCallback(@Nullable PlaybackEventCallback playbackCallback) {
            MediaPlaybackService.this.remoteCallback = playbackCallback;
        }
    };

    /**
     * Stays -1 until onStartCommand records the latest id. stopSelf(int) stops the service only
     * when this matches the most recent start request, so a later start keeps it alive.
     */
    private int startId;

    /**
     * Null until onCreate, so getMediaSessionToken returns null before that.
     */
    private MediaSessionCompat mediaSession;

    private PlaybackEventCallback remoteCallback;
    
    /**
     * Created last in onCreate. onDestroy releases it and sets it to null on the handler thread,
     * which is why many readers check for null.
     */
    private MediaController playbackController;

    /**
     * Its looper serves handler, the media session callbacks and logReporter. Work posted to it
     * runs one task at a time in order.
     */
    private HandlerThread handlerThread;

    private Handler handler;

    /**
     * An instance of the configured class, or DefaultNotificationProvider if creating that
     * instance fails for any reason.
     */
    private NotificationFactory notificationFactory;

    /**
     * Receives media button intents from the session and any dispatcher button other than the skip
     * codes.
     */
    private ContextIntentHandler mediaButtonListener;

    /**
     * The player factory from the configuration, passed to MediaController and set to null in
     * onDestroy.
     */
    private PlayerFactory mediaConfig;
    /**
     * Receives every state snapshot, manual seeks, finish events and log agents, and is stopped in
     * onDestroy.
     */
    private LogReportScheduler watchDog;
    /**
     * Created in onCreate and used here only to unregister its receiver in onDestroy.
     */
    private AudioDeviceStateManager receiverHelper;
    /**
     * Gets the first chance at every dispatcher button event. If it accepts one, no other handling
     * happens.
     */
    private AudioDeviceFilter eventSender;
    /**
     * Owns the notification and the foreground state. Every foreground change in this class goes
     * through it.
     */
    private ForegroundDelegate foregroundDelegate;

    /**
     * True only from the end of onCreate until onDestroy finishes. Callbacks and posted tasks that
     * check it drop their work outside that window.
     */
    private boolean created;
    /**
     * Starts true, so a stop state that arrives without any earlier stop call still calls
     * updateForeground(true).
     */
    private boolean stopSelfAllowed = true;

    private static void setForeground(MediaPlaybackService service, boolean foreground) {
        service.updateForeground(foreground);
    }

    @Nullable
    public MediaSessionCompat.Token getMediaSessionToken() {
        MediaSessionCompat session = mediaSession;
        return session != null ? session.getSessionToken() : null;
    }

    @NonNull
    public String getPlayerId() {
        return "DEFAULT_PLAYER";
    }

    private LogReportScheduler getWatchDog() {
        return watchDog;
    }

    /**
     * Runs when a playback enters PREPARING_SOURCE. It gets a log agent factory from the current
     * track item and creates agents bound to the scheduler's report handler and the given playback
     * id, then queues them. Only a missing track item is logged. A missing scheduler, factory,
     * handler or agent list skips the step silently.
     */
    private void enqueueLogAgentFromPlayback(long requestId) {
        TrackItem trackItem = playbackController.getCurrentTrackItem();
        if (trackItem == null) {
            Logger2.warn("## MediaPlaybackService.enqueueLogAgentFromPlayback() failed : currentTrackItem == null");
            return;
        }

        LogReportAgentsFactory logAgentFactory = trackItem.createLogReportAgentsFactory();
        LogReportScheduler watchDog = getWatchDog();
        if (watchDog != null) {
            LogReportHandler reportHandler = watchDog.getReportHandler();
            if (logAgentFactory != null && reportHandler != null) {
                List<LogReportAgent> logAgents = logAgentFactory.createAgents(reportHandler, requestId);
                if (logAgents != null) {
                    watchDog.enqueueAgents(logAgents);
                }
            }
        }
    }

    /**
     * Every snapshot goes to the scheduler. STOPPED, SKIPPED and ERROR also end that playback's
     * reporting. For example, an ERROR snapshot for playback id 42 produces sendSnapshot and then
     * sendFinished(42). Other states produce only sendSnapshot.
     */
    private void notifyWatchDog(@NonNull PlaybackSnapshot snapshot) {
        Logger2.debug("## MediaPlaybackService.notifyStateChangedWatchDog() : " + snapshot.getPlayback().getState());
        LogReportScheduler watchDog = getWatchDog();
        if (watchDog == null) {
            return;
        }
        watchDog.sendSnapshot(snapshot);

        Playback playback = snapshot.getPlayback();
        switch (playback.getState()) {
            case STOPPED:
            case SKIPPED:
            case ERROR:
                watchDog.sendFinished(playback.getId());
                break;
        }
    }

    /**
     * First broadcasts REQUEST_PLAY_NEXT to the configured receiver. Then the provider is asked to
     * handle play_next itself, and if it reports done nothing more happens. Otherwise the
     * next_track_item answer is opened and started. Any exception is logged, including a provider
     * that is not declared.
     */
    void playNextTrack(@Nullable HashMap<String, String> outParams) {
        try {
            broadcastAction("com.naver.playback.action.REQUEST_PLAY_NEXT");
            if (handleMediaButtonRemote("play_next")) {
                return;
            }
            TrackItem nextTrack = queryTrackItem("next_track_item", outParams);
            if (nextTrack != null) {
                openTrackItem(nextTrack, true);
            }
        } catch (Exception e) {
            Logger2.error(Log.getStackTraceString(e));
        }
    }

    /**
     * Mirrors playNextTrack, using the REQUEST_PLAY_PREV broadcast, the play_prev action and the
     * prev_track_item path.
     */
    void playPrevTrack(@Nullable HashMap<String, String> outParams) {
        try {
            broadcastAction("com.naver.playback.action.REQUEST_PLAY_PREV");
            if (handleMediaButtonRemote("play_prev")) {
                return;
            }
            TrackItem prevTrack = queryTrackItem("prev_track_item", outParams);
            if (prevTrack != null) {
                openTrackItem(prevTrack, true);
            }
        } catch (Exception e) {
            Logger2.error(Log.getStackTraceString(e));
        }
    }

    @Override
    public void onFocusChanged(int flag) {
        try {
            if (remoteCallback != null) {
                remoteCallback.onStateChanged(flag);
            }
        } catch (Exception e) {
            // do nothing.
        }
    }

    @NonNull
    @Override
    public PlaybackSnapshot getSnapshot() {
        try {
            return binder.getSnapshot();
        } catch (Exception e) {
            return PlaybackSnapshot.EMPTY;
        }
    }

    @Override
    public boolean isPlaying() {
        try {
            return binder.isPlaying();
        } catch (Exception e) {
            // do nothing.
        }
        return false;
    }

    @Override
    public void play() {
        try {
            binder.play();
        } catch (Exception e) {
            // do nothing.
        }
    }

    @Override
    public void pause() {
        try {
            binder.pause();
        } catch (Exception e) {
            // do nothing.
        }
    }

    @Override
    public void setDucking(boolean duck) {
        MediaController mediaController = getPlaybackController();
        if (mediaController == null) {
            return;
        }
        mediaController.setAudioDucking(duck);
    }

    @Override
    public void updateNotification(@Nullable Notification notification, boolean foregroundNeeded) {
        if (!created) {
            return;
        }
        if (notification != null) {
            foregroundDelegate.showNotification(notification);
        }
        if (!foregroundNeeded) {
            foregroundDelegate.setForeground(false);
        }
    }

    @Override
    public void onError(@NonNull PlaybackException error) {
        if (!created) {
            return;
        }
        try {
            Logger2.info("## MediaPlaybackService.onError() : " + error);
            PlaybackEventSender.Companion.sendError(MediaPlaybackService.this, getPlayerId(), error);
            if (remoteCallback != null) {
                remoteCallback.onError(error);
            }
        } catch (RemoteException e) {
            Logger2.warn(Log.getStackTraceString(e));
        }
    }

    @Override
    public void onSourceChanged(@NonNull PlaybackSource source) {
        try {
            TrackItem nextTrack = queryTrackItem("search_preloading_track_item", null);
            if (nextTrack == null) {
                Logger2.info("## queryTrackItemFromPlayList() returns null..");
                return;
            }

            Logger2.info("## Auto preloading executed onPreparingNextSource() : " + nextTrack.getTrackId());
            preloadTrackItem(nextTrack);
        } catch (Exception e) {
            Logger2.error(Log.getStackTraceString(e));
        }
    }

    @Override
    public void onSnapshotUpdated(@NonNull PlaybackSnapshot snapshot) {
        if (!created) {
            return;
        }
        Logger2.info("## MediaPlaybackService.onPrepared() : " + snapshot.getPlayback().getSource().getId());

        try {
            PlaybackEventSender.Companion.sendItemChanged(MediaPlaybackService.this, getPlayerId(), snapshot);

            if (remoteCallback != null) {
                remoteCallback.onSnapshotChanged(snapshot);
            }

            if (logReporter != null) {
                logReporter.onRequestPlay();
            }
        } catch (RemoteException e) {
            Logger2.warn(Log.getStackTraceString(e));
        }
        Logger2.flush();
    }

    @Override
    public void onSnapshotLoaded(@NonNull PlaybackSnapshot snapshot) {
        Logger2.info("## MediaPlaybackService.onPreloaded() : " + snapshot);
    }

    @Override
    public void onMetadataChanged(@NonNull HashMap<String, String> map) {
        try {
            if (remoteCallback != null) {
                remoteCallback.onMetadataUpdated(map);
            }
        } catch (Exception e) {
            Logger2.warn(Log.getStackTraceString(e));
        }
    }

    @Override
    public void onSnapshotPlayed(@NonNull PlaybackSnapshot snapshot) {
        if (!created) {
            return;
        }
        Logger2.info("MediaPlaybackService.onChangeState() = " + snapshot.getPlayback().getState());
        logReporter.onSnapshotChanged(snapshot);

        if (logReporter.isStopped(snapshot.getPlayback().getState())) {
            if (stopSelfAllowed) {
                setForeground(MediaPlaybackService.this, true);
            }
        }

        PlaybackEventSender.Companion.sendPlaybackStateChanged(MediaPlaybackService.this, getPlayerId(), snapshot);
        try {
            Playback playback = snapshot.getPlayback();
            if (playback.getState() == PlaybackState.PREPARING_SOURCE) {
                enqueueLogAgentFromPlayback(playback.getId());
            }

            notifyWatchDog(snapshot);

            if (remoteCallback != null) {
                remoteCallback.onSnapshotUpdated(snapshot);
            }

            if (snapshot.getPlayback().getState() == PlaybackState.COMPLETED) {
                tryPlayNextTrackItemOnCompletion();
            }
        } catch (Exception e) {
            Logger2.warn(Log.getStackTraceString(e));
        }
    }

    /**
     * True only for IDLE or STOPPED. onUnbind uses this to decide whether the service can stop
     * once its clients are gone.
     */
    private boolean isIdleOrStopped() {
        PlaybackSnapshot snapshot = getSnapshot();
        Playback playback = snapshot.getPlayback();
        PlaybackState state = playback.getState();

        switch (state) {
        case IDLE:
        case STOPPED:
            return true;
        default:
            break;
        }
        return false;
    }

    /**
     * Returns the controller's isPreparingOrLoading. In toggle_play a true result leads to a stop.
     */
    private boolean isPlaybackActive() {
        if (playbackController == null) {
            return false;
        }
        return playbackController.isPreparingOrLoading();
    }

    /**
     * Returns the controller's isActive. When this is false, play and toggle_play fetch the
     * current track from the provider instead of resuming.
     */
    private boolean isPlaybackReady() {
        if (playbackController == null) {
            return false;
        }
        return playbackController.isActive();
    }

    /**
     * Tells the remote callback there is no playback. A RemoteException is logged.
     */
    private void pushEmptySnapshot() {
        try {
            if (remoteCallback != null) {
                remoteCallback.onSnapshotUpdated(PlaybackSnapshot.EMPTY);
            }
        } catch (RemoteException e) {
            Logger2.warn(Log.getStackTraceString(e));
        }
    }

    @Override
    public IBinder onBind(@NonNull Intent intent) {
        Logger2.info("## MediaPlaybackService.onBind()");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger2.info("## MediaPlaybackService.onCreate()");

        startId = -1;
        PlaybackConfiguration configuration = PlaybackConfigHolder.getConfig();
        if (configuration == null) {
            throw new IllegalStateException("configuration == null");
        }
        mediaConfig = configuration.getAudioPlayerFactory();
        try {
            // Creates the configured class reflectively. A null class, a failed constructor or a
            // wrong type all fall back to DefaultNotificationProvider.
            notificationFactory = (NotificationFactory) configuration.getMetadataViewFactoryClazz().newInstance();
        } catch (Exception e) {
            notificationFactory = new DefaultNotificationProvider();
        }
        eventSender = configuration.getHeadsetHookEventHandler();
        LogReportHandler reportHandler = configuration.getLogReportDao();
        foregroundDelegate = new ForegroundDelegate(this, NOTIFICATION_ID, notificationFactory);
        mediaButtonListener = new MediaButtonHandler();

        logReporter = new PlaybackEventController(this);
        // Seeds the reporter's flags with the notification id from the configuration.
        logReporter.setFlags(configuration.getNotificationId());

        // Names the receiver component that the session registers for media button intents.
        ComponentName eventReceiver = new ComponentName(this, DefaultMediaButtonEventReceiver.class.getName());
        // The dispatcher is a singleton, so this listener keeps a reference to the service until
        // onDestroy sets it back to null.
        MediaButtonEventDispatcher.INSTANCE.setListener(new MediaButtonEventDispatcher.OnButtonEventListener() {

            @Override
            public void onButtonEvent(int button) {
                if (eventSender != null && eventSender.accepts(MediaPlaybackService.this, button)) {
                    return;
                }

                // 2 skips to the next track, 3 to the previous one; anything else goes to the media button handler
                switch (button) {
                case 2:
                    playNextTrack(null);
                    break;
                case 3:
                    playPrevTrack(null);
                    break;
                default:
                    if (mediaButtonListener != null) {
                        mediaButtonListener.onAttach(MediaPlaybackService.this);
                    }
                    break;
                }

            }
        });

        if (watchDog != null) {
            watchDog.stop();
        }

        // From here on, every handler.post in the binder runs on this thread.
        handlerThread = new HandlerThread("media_playback_service_handler_thread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        mediaSession = new MediaSessionCompat(this, getClass().getSimpleName(), eventReceiver, null);
        // Lets the session receive media buttons and transport controls. Passing handler to
        // setCallback makes all of its callbacks run on the handler thread.
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public boolean onMediaButtonEvent(@NonNull Intent mediaButtonEvent) {
                Logger2.debug("mSession.onMediaButtonEvent() : " + mediaButtonEvent);

                if (mediaButtonListener != null) {
                    mediaButtonListener.onIntent(MediaPlaybackService.this, mediaButtonEvent);
                }

                return true;
            }

            @Override
            public void onPause() {
                Logger2.info("## SessionCallback : onPause()");
                try {
                    binder.pause();
                } catch (RemoteException e) {
                    Logger2.error(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onPlay() {
                Logger2.info("## SessionCallback : onPlay()");
                try {
                    binder.play();
                } catch (RemoteException e) {
                    Logger2.error(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onSeekTo(long position) {
                Logger2.info("## SessionCallback : onSeekTo() : " + position);
                try {
                    // Session seeks count as manual, so the flag that blocks user seeks applies to
                    // them.
                    binder.seekTo(position, true);
                } catch (RemoteException e) {
                    // do nothing.
                }
            }

            @Override
            public void onSkipToPrevious() {
                Logger2.info("## SessionCallback : onSkipToPrevious()");

                playPrevTrack(null);
            }

            @Override
            public void onSkipToNext() {
                Logger2.info("## SessionCallback : onSkipToNext()");

                playNextTrack(null);
            }

            @Override
            public void onFastForward() {
                Logger2.info("## SessionCallback : onFastForward()");

                try {
                    long current = binder.getPosition();
                    long duration = binder.getDuration();
                    if (duration <= 0) {
                        Logger2.warn("onFastForward() failed : duration <= 0");
                        return;
                    }

                    long newPosition = Math.min(duration, current + 3000);
                    binder.seekTo(newPosition, true);
                } catch (RemoteException e) {
                    Logger2.error(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onRewind() {
                Logger2.info("## SessionCallback : onRewind()");

                try {
                    long current = binder.getPosition();
                    long newPosition = Math.max(0, current - 3000);
                    binder.seekTo(newPosition, true);
                } catch (RemoteException e) {
                    Logger2.error(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onStop() {
                super.onStop();
                Logger2.info("## SessionCallback : onStop()");
                try {
                    binder.stop(true);
                } catch (RemoteException e) {
                    Logger2.error(Log.getStackTraceString(e));
                }
            }

            @Override
            public void onCustomAction(@NonNull String action, @Nullable Bundle extras) {
                switch (action) {
                case "CUSTOM_ACTION_PENDING_INTENT": {
                    PendingIntent pendingIntent = extras != null ? (PendingIntent) extras.getParcelable("EXTRA_PENDING_INTENT") : null;
                    if (pendingIntent != null) {
                        try {
                            pendingIntent.send();
                        } catch (PendingIntent.CanceledException e) {
                            Logger2.warn("MediaPlaybackService",
                                    "onCustomAction() - " + action, e);
                        }
                    }
                    break;
                }
                default:
                    Logger2.warn("MediaPlaybackService",
                            "onCustomAction() - Undefined action: " + action);
                }
            }
        }, handler);

        // Binds the reporter to the session and to the same looper the handler uses.
        logReporter.init(mediaSession, this, handlerThread.getLooper());
        // The scheduler's report handler comes from the configuration. This same handler is later
        // passed to log agent factories.
        watchDog = new LogReportScheduler(reportHandler, logReporter, true);
        watchDog.start();

        // The service is passed twice, once for each callback role, together with the configured
        // player factory.
        playbackController = new MediaController(this, this, mediaConfig);
        receiverHelper = new AudioDeviceStateManager(this);

        // Set last, so controller callbacks that arrive during construction are ignored.
        created = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.info("## MediaPlaybackService.onDestroy()");
        foregroundDelegate.release();

        // Pending handler tasks are discarded before the thread quits. quitSafely still lets a
        // task that is already running finish. The controller is released on the handler thread
        // after that task, and the rest is released here only once that thread has ended.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (playbackController != null) {
                        playbackController.release();
                        playbackController = null;
                    }
                }
            });
        }

        if (handlerThread != null) {
            handlerThread.quitSafely();
            try {
                // Blocks the calling thread until the handler thread ends. On interrupt the
                // interrupt flag is restored and teardown continues without waiting.
                handlerThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        LogReportScheduler watchDog = getWatchDog();
        if (watchDog != null) {
            watchDog.stop();
        }

        if (logReporter != null) {
            logReporter.release();
        }

        mediaSession.release();

        // Detaches the singleton dispatcher, so buttons pressed after destruction no longer reach
        // this instance.
        MediaButtonEventDispatcher.INSTANCE.setListener(null);

        if (receiverHelper != null) {
            receiverHelper.unregisterStateReceiver();
        }

        created = false;
        mediaConfig = null;
    }

    @Override
    public void onRebind(@NonNull Intent intent) {
        Logger2.info("## MediaPlaybackService.onRebind()");
        super.onRebind(intent);
    }

    /**
     * Stops the foreground delegate and then calls stopSelf with the last start id. If a newer
     * start command has arrived, Android keeps the service running.
     */
    private void stopServiceSafely() {
        Logger2.info("## MediaPlaybackService.stopSelfSafety()");
        foregroundDelegate.stop();
        stopSelf(startId);
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        Logger2.info("## MediaPlaybackService.onStartCommand() : " + action);
        this.startId = startId;
        foregroundDelegate.onStart();

        if (intent != null) {
            parseCommand(intent);
        } else {
            foregroundDelegate.setForeground(true);
        }
        Logger2.flush();
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(@NonNull Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Logger2.info("## MediaPlaybackService.onTaskRemoved() : " + rootIntent);
    }

    @Override
    public boolean onUnbind(@NonNull Intent intent) {
        Logger2.info("## MediaPlaybackService.onUnbind()");
        remoteCallback = null;

        if (isIdleOrStopped()) {
            stopServiceSafely();
        }

        return true;
    }

    /**
     * Reads PlayListProvider's authority from the package manager. It throws NameNotFoundException
     * when the provider is not declared, and every provider URI in this class depends on it.
     */
    private String getProviderAuthority(@NonNull Context context) throws PackageManager.NameNotFoundException {
        ComponentName pm = new ComponentName(context, PlayListProvider.class.getName());
        return context.getPackageManager().getProviderInfo(pm, 0).authority;
    }

    /**
     * Passing true also broadcasts CANCEL_RUNNING_FOREGROUND under this player's id. Named apart
     * from Service's own (hidden, final) setForeground(boolean).
     */
    private void updateForeground(boolean foreground) {
        foregroundDelegate.setForeground(foreground);

        if (foreground) {
            PlaybackEventSender.Companion.sendAction(this, getPlayerId(), "com.naver.playback.action.CANCEL_RUNNING_FOREGROUND");
        }
    }

    /**
     * Does nothing when there is no configuration or no receiver class. Otherwise it sends an
     * explicit broadcast to the configured class, marked as coming from the wildcard sender.
     */
    private void broadcastAction(@NonNull String action) {
        PlaybackConfiguration configuration = PlaybackConfigHolder.getConfig();
        if (configuration == null) {
            return;
        }
        Class eventReceiverClazz = configuration.getEventReceiverClazz();
        if (eventReceiverClazz == null) {
            return;
        }
        Intent playNextTrackIntent = new Intent(MediaPlaybackService.this, eventReceiverClazz);
        playNextTrackIntent.setAction(action);
        playNextTrackIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        playNextTrackIntent.putExtra("com.naver.playback.PLAYER_EVENT_FROM", "com.naver.playback.WILDCARD");
        sendBroadcast(playNextTrackIntent);
    }

    @Override
    public String toString() {
        return "MediaPlaybackService{" +
                "mForegroundServiceDelegate=" + foregroundDelegate +
                '}';
    }

    /**
     * Calls the provider's handle_media_button method with the action. Only a returned bundle with
     * result_done set to true counts as handled. A null bundle means the service handles the
     * action itself.
     */
    private boolean handleMediaButtonRemote(@NonNull final String action) throws PackageManager.NameNotFoundException {
        final Uri CONTENT_URI = Uri.parse("content://" +
                getProviderAuthority(this) + "/");

        Bundle bundle = getContentResolver().call(CONTENT_URI, "handle_media_button", action, null);
        return (bundle != null) && bundle.getBoolean("result_done", false);
    }

    /**
     * Goes through prepareTrack, so the open happens later on the handler thread. Exceptions
     * thrown here are logged.
     */
    private void openTrackItem(@NonNull TrackItem trackItem, boolean startMedia) {
        try {
            Logger2.info("MediaPlaybackService.openTrackItem() : " + trackItem + ", " + startMedia);
            binder.prepareTrack(trackItem, startMedia);
        } catch (Exception e) {
            Logger2.warn(Log.getStackTraceString(e));
        }
    }

    /**
     * Reads the command, whether it came from a media button, and an optional parameter map. For
     * button-originated commands the provider is asked first and can take the action over. For
     * toggle_play: preparing or loading means stop; not active means fetch and play the current
     * track; playing means pause; anything else means play. For example, a loaded paused track
     * resumes through binder.play. Unknown commands are ignored.
     */
    private void parseCommand(@NonNull Intent intent) {
        try {
            String command = intent.getStringExtra("com.naver.playback.command");
            boolean handleButton = intent.getBooleanExtra("com.naver.playback.event_from_media_button", false);
            Serializable serializable = intent.getSerializableExtra("com.naver.playback.extra_msg");
            HashMap<String, String> outParams = null;
            // Only a HashMap extra is used; any other type leaves outParams null.
            if (serializable instanceof HashMap) {
                outParams = (HashMap<String, String>) serializable;
            }

            Logger2.info("## MediaPlaybackService.parseCommand() : " + command);

            if ("load".equals(command)) {
                TrackItem trackItem = intent.getParcelableExtra("com.naver.playback.track_item");

                if (trackItem != null) {
                    openTrackItem(trackItem, false);
                }
            } else if ("preload".equals(command)) {
                TrackItem trackItem = intent.getParcelableExtra("com.naver.playback.track_item");

                if (trackItem != null) {
                    preloadTrackItem(trackItem);
                }
            } else if ("toggle_play".equals(command)) {
                if (isPlaybackActive()) {
                    if (handleButton && handleMediaButtonRemote("stop")) {
                        return;
                    }
                    binder.stop(true);
                } else if (!isPlaybackReady()) {
                    if (handleButton && handleMediaButtonRemote("play")) {
                        return;
                    }
                    playCurrentTrackItem(outParams);
                } else if (binder.isPlaying()) {
                    if (handleButton && handleMediaButtonRemote("pause")) {
                        return;
                    }
                    binder.pause();
                } else {
                    if (handleButton && handleMediaButtonRemote("play")) {
                        return;
                    }
                    binder.play();
                }
            } else if ("pause".equals(command)) {
                if (handleButton && handleMediaButtonRemote("pause")) {
                    return;
                }
                binder.pause();
            } else if ("play".equals(command)) {
                if (handleButton && handleMediaButtonRemote("play")) {
                    return;
                }

                // An explicit track item wins over resuming: it is opened and started, and the
                // method returns.
                TrackItem trackItem = intent.getParcelableExtra("com.naver.playback.track_item");

                if (trackItem != null) {
                    openTrackItem(trackItem, true);
                    return;
                }

                if (!isPlaybackReady()) {
                    playCurrentTrackItem(outParams);
                } else {
                    binder.play();
                }
            } else if ("playPrev".equals(command)) {
                if (handleButton && handleMediaButtonRemote("play_prev")) {
                    return;
                }
                playPrevTrack(outParams);
            } else if ("playNext".equals(command)) {
                if (handleButton && handleMediaButtonRemote("play_next")) {
                    return;
                }
                playNextTrack(outParams);
            } else if ("stop".equals(command)) {
                if (handleButton && handleMediaButtonRemote("stop")) {
                    return;
                }
                binder.stop(false);
            } else if ("stop_and_remove_notification".equals(command)) {
                binder.stop(true);
            } else if ("clear_cookies".equals(command)) {
                binder.release();
            } else if ("clear_preload".equals(command)) {
                binder.next();
            } else if ("clear_cache".equals(command)) {
                binder.reset();
            }
        } catch (Exception e) {
            Logger2.warn(Log.getStackTraceString(e));
        }
    }

    private TrackItem queryTrackItem(@NonNull String serverPath, @Nullable HashMap<String, String> outParams) throws PackageManager.NameNotFoundException {
        String providerAuth = getProviderAuthority(this);
        final Uri CONTENT_URI = Uri.parse("content://" + providerAuth + "/");
        Uri uri = Uri.parse("content://" +
                providerAuth + "/" +
                serverPath);

        return queryTrackItem(uri, CONTENT_URI, outParams);
    }

    /**
     * First sends the current source and the parameter map to the provider through
     * sync_playback_context, so the query that follows can take them into account. If getSource
     * throws a RemoteException, the sync is skipped but the query still runs. A null cursor gives
     * null.
     */
    private TrackItem queryTrackItem(@NonNull Uri uri, @NonNull Uri CONTENT_URI, @Nullable HashMap<String, String> outParams) {
        TrackItem trackItem = null;
        try {
            PlaybackSource source;
            source = binder.getSource();

            Bundle bundle = new Bundle();
            bundle.putParcelable("sync_data", source);
            bundle.putSerializable("extra_msg", outParams);
            getContentResolver().call(CONTENT_URI, "sync_playback_context", null, bundle);
        } catch (RemoteException e) {
            Logger2.warn(Log.getStackTraceString(e));
        }

        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            Bundle b = cursor.getExtras();
            // Setting TrackItem's class loader lets the bundle unparcel the trackItem entry.
            b.setClassLoader(TrackItem.class.getClassLoader());
            trackItem = b.getParcelable("trackItem");
            cursor.close();
        }

        return trackItem;
    }

    /**
     * Reserves the item on the controller on the calling thread. It does nothing once the
     * controller is gone.
     */
    private void preloadTrackItem(@NonNull TrackItem trackItem) {
        MediaController mediaController = getPlaybackController();
        if (mediaController == null) {
            return;
        }

        mediaController.reservePlayback(trackItem);
    }

    /**
     * Package-private, so other classes in this package reach the controller through here.
     */
    MediaController getPlaybackController() {
        return playbackController;
    }

    /**
     * Announces REQUEST_PLAY_CURRENT through PlaybackEventSender and not through broadcastAction.
     * It then opens and starts the provider's cur_track_item. Any exception is logged.
     */
    private void playCurrentTrackItem(@Nullable HashMap<String, String> outParams) {
        try {
            PlaybackEventSender.Companion.sendAction(MediaPlaybackService.this, getPlayerId(), "com.naver.playback.action.REQUEST_PLAY_CURRENT");
            TrackItem item = queryTrackItem("cur_track_item", outParams);

            if (item != null) {
                openTrackItem(item, true);
            }
        } catch (Exception e) {
            Logger2.error(Log.getStackTraceString(e));
        }
    }

    /**
     * Asks the provider for track_item_on_completion and opens it with playback started. When the
     * reserved track has the same id this is logged, and the track is opened the same way in both
     * branches. A null answer only logs a warning.
     */
    private void tryPlayNextTrackItemOnCompletion() {
        try {
            Logger2.info("## MediaPlaybackService.tryPlayNextTrackItemOnCompletion()");
            TrackItem track = queryTrackItem("track_item_on_completion", null);
            if (track == null) {
                Logger2.warn("tryPlayNextTrackItemOnCompletion() : trackItem == null");
                return;
            }

            TrackItem reservedTrack = playbackController.getReservedTrackItem();
            if (reservedTrack != null && reservedTrack.getTrackId() == track.getTrackId()) {
                Logger2.info("## tryPlayNextTrackItemOnCompletion() : preloadingTrackItem is found");
                openTrackItem(track, true);
                return;
            }
            openTrackItem(track, true);
        } catch (Exception e) {
            Logger2.error(Log.getStackTraceString(e));
        }
    }

    /**
     * Returns null before onCreate. After onCreate it holds either the configured factory or the
     * default fallback.
     */
    NotificationFactory getNotificationFactory() {
        return notificationFactory;
    }
}
