/*
 * Bridges a playback engine to Android's media framework. It keeps a MediaSessionCompat's playback
 * state and metadata in step with PlaybackSnapshot updates, and builds the notification through a
 * configured NotificationFactory. It also handles audio focus, the becoming-noisy broadcast and
 * wake/Wi-Fi locks. initialize must run first, because it creates the handler, focus state, audio
 * manager, lock manager and initial session state that the other methods use; release tears these
 * down. Metadata and artwork work is posted to the handler's looper, while focus changes and noisy
 * broadcasts become play, pause and ducking calls on the PlaybackController, which also hears each
 * focus-state change.
 */
package com.naver.playback.service;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import app.media.NotificationFactory;
import app.media.PlaybackConfigHolder;
import app.media.PlaybackConfiguration;
import app.media.PlaybackService;
import app.util3.BitFlagUtils;

import com.naver.playback.MetadataSource;
import com.naver.playback.Playback;
import com.naver.playback.PlaybackSnapshot;
import com.naver.playback.PlaybackState;

import playback.log.Logger2;

import playback.logreport.LogReportScheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * AudioFocus, NotificationUpdate, WakeLock 등 Playback중 발생되는 작업을 맡아서 처리
 */
public class PlaybackEventController implements LogReportScheduler.SnapshotProvider {

    /**
     * Callbacks supplied by the owner in initialize; every use copies the field into a local and
     * null-checks it, because release clears it.
     */
    public interface PlaybackController {
        void play();

        void pause();

        boolean isPlaying();

        void setDucking(final boolean ducking);

        void updateNotification(@Nullable Notification notification, final boolean ongoing);

        @NonNull
        PlaybackSnapshot getSnapshot();

        /**
         * Receives the internal focus code (0 to 4, see focusState) only when that code actually
         * changes.
         */
        void onFocusChanged(final int focusState);
    }

    private final PlaybackService context;

    private MediaSessionCompat mediaSession;

    /**
     * Last notification built by updateNotification or passed to setNotification; on API 33 and
     * above its "Close" action is mirrored as a session custom action.
     */
    private Notification notification = null;
    /* Nullable */ private NotificationCompat.Builder notificationBuilder;
    private NotificationFactory notificationProvider;

    /**
     * Bit mask read by isFlagSet: 1, 2, 4 and 8 make the focus listener ignore loss, transient
     * loss, can-duck loss and gain events, and 16 stops requestAudioFocus from asking for focus.
     */
    private int flags;
    /**
     * Set by initialize; when false the focus listener ignores every event and requestAudioFocus
     * returns AUDIOFOCUS_NONE without asking the system.
     */
    private boolean focusEnabled;
    // internal focus state: 0 none, 1 gain, 2 transient loss, 3 loss, 4 ducked
    private AtomicInteger focusState;

    private AudioManager audioManager;
    private WakeLockManager wakeLockManager;

    private PlaybackController callback;
    private Handler handler;

    /**
     * Gate for updateNotification; onRequestPlay sets it, so nothing is pushed before the first
     * play request unless setNotificationEnabled turns it on.
     */
    private boolean notificationEnabled;

    private final IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    private final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Copied to a local so the null check and the calls below see the same reference even
            // if release clears the field meanwhile.
            PlaybackController callback = PlaybackEventController.this.callback;
            if (callback == null) {
                return;
            }

            Logger2.info("AudioNoisyReceiver.onReceive() : " + intent);

            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                // Dropping a pending transient loss (2) back to none keeps a later AUDIOFOCUS_GAIN
                // from restarting playback that this unplug paused.
                compareAndSetFocus(2, AudioManager.AUDIOFOCUS_NONE);
                if (callback.isPlaying()) {
                    callback.pause();
                }
            }
        }
    };

    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(final int focusChange) {
            if (!focusEnabled) {
                return;
            }

            Logger2.info("PlaybackEventTaskHelper.onAudioFocusChange() : " + focusChange);

            try {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        // Each branch first honours its ignore bit in flags; returning here also
                        // skips any focus-state update.
                        if (isFlagSet(4)) {
                            Logger2.info("Ignoring AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK : " + flags);
                            return;
                        }
                        PlaybackController foo = callback;
                        if (foo != null && foo.isPlaying()) {
                            // Only a playing controller is ducked and marked 4, so a later gain
                            // knows to restore volume rather than resume.
                            setFocusState(4);
                            foo.setDucking(true);
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        if (isFlagSet(2)) {
                            Logger2.info("Ignoring AUDIOFOCUS_LOSS_TRANSIENT : " + flags);
                            return;
                        }
                        PlaybackController bar = callback;
                        if (bar != null && bar.isPlaying()) {
                            // State 2 marks a pause caused by focus, which the gain branch and
                            // canResumePlayback use to resume or keep the notification ongoing.
                            setFocusState(2);
                            bar.pause();
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        if (isFlagSet(1)) {
                            Logger2.info("Ignoring AUDIOFOCUS_LOSS : " + flags);
                            return;
                        }
                        PlaybackController baz = callback;
                        if (null != baz) {
                            if (baz.isPlaying()) {
                                // State 3 is permanent loss: gain never auto-resumes from it,
                                // though canResumePlayback may still report it resumable if the
                                // configuration says so.
                                setFocusState(3);
                                baz.pause();
                            } else {
                                setFocusState(AudioManager.AUDIOFOCUS_NONE);
                            }
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_GAIN:
                        if (isFlagSet(8)) {
                            Logger2.info("Ignoring AUDIOFOCUS_GAIN : " + flags);
                            return;
                        }

                        final PlaybackController zum = callback;
                        // Read before setFocusState below overwrites it with gain.
                        final int focus = focusState.get();
                        if (zum != null) {
                            // Example: a call takes focus while playing, state becomes 2 and
                            // playback pauses; on gain the controller is not playing and play is
                            // called. From state 0 or 3 nothing restarts.
                            if (!zum.isPlaying() && focus == 2) {
                                zum.play();
                            } else if (focus == 4) {
                                zum.setDucking(false);
                            }
                        }
                        // Gain is recorded in every non-ignored case, even when no controller is
                        // attached.
                        setFocusState(AudioManager.AUDIOFOCUS_GAIN);
                        break;
                }
            } catch (Exception e) {
                Logger2.warn(Log.getStackTraceString(e));
            }
        }
    };

    public PlaybackEventController(@NonNull final PlaybackService context) {
        this.context = context;
    }

    private void refreshArtwork(final MetadataSource item) {
        updateArtwork(item);
    }

    /**
     * Publishes the session state at speed 1, then queues a metadata and notification refresh; a
     * SKIPPED snapshot only updates the state.
     */
    public void onSnapshotChanged(@NonNull final PlaybackSnapshot snapshot) {
        final PlaybackState currState = snapshot.getPlayback().getState();
        applyPlaybackState(currState, snapshot.getPosition(), 1F);

        if (currState != PlaybackState.SKIPPED) {
            postMetaDataUpdate(snapshot);
        }
    }

    /**
     * Releases the locks but keeps audio focus and leaves the session active.
     */
    public void onRequestPause() {
        Logger2.info("## PlaybackEventTask.onRequestPause()");
        wakeLockManager.release();
    }

    /**
     * Focus is requested first, then locks, session activation and notifications; wakeLockManager
     * and audioManager are used unchecked, so initialize must have run and release must not have.
     */
    public void onRequestPlay() {
        Logger2.debug("## PlaybackEventTaskHelper.onRequestPlay()");
        requestAudioFocus();
        wakeLockManager.acquire(context);
        setSessionActive(true);
        notificationEnabled = true;
    }

    public void onRequestReset() {
        Logger2.info("## PlaybackEventTask.onRequestReset()");
        wakeLockManager.release();
        setSessionActive(false);
    }

    public void onPlaybackUpdated(@NonNull final Playback playback, final long position, final boolean completed) {
        applyPlaybackState(playback.getState(), position, 1F);
    }

    /**
     * Afterwards the listener and receiver find callback null and return; methods that use
     * wakeLockManager, audioManager or the receiver need a new initialize before they are called
     * again.
     */
    public void release() {
        Logger2.info("## PlaybackEventTaskHelper.release()");

        notificationBuilder = null;
        wakeLockManager.release();
        wakeLockManager = null;
        callback = null;
        context.unregisterReceiver(noisyReceiver);

        audioManager.abandonAudioFocus(focusListener);
        audioManager = null;

        notificationProvider = null;
    }

    public void setFlags(final int flags) {
        this.flags = flags;
    }

    public void setNotification(final Notification notification) {
        this.notification = notification;
    }

    public void setNotificationEnabled(final boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
    }

    // region post UpdateMetaData
    public void postSourceUpdate(@NonNull final MetadataSource source) {
        // Artwork, like metadata, is refreshed on the handler's looper, so session metadata writes
        // happen on that one thread.
        handler.post(() -> refreshArtwork(source));
    }

    public void postMetaDataUpdate(@NonNull final PlaybackSnapshot snapshot) {
        handler.post(() -> updateMetaData(snapshot));
    }

    /**
     * Starts from a copy of the session's current metadata so keys not set here, such as the
     * artwork bitmaps, survive the update.
     */
    private void updateMetaData(PlaybackSnapshot snapshot) {
        try {
            Logger2.verbose("## PlaybackEventTaskHelper.updateMetaData()");

            // update metadata
            MediaMetadataCompat metadata = mediaSession.getController().getMetadata();
            final MediaMetadataCompat.Builder builder = metadata == null ?
                    new MediaMetadataCompat.Builder() : new MediaMetadataCompat.Builder(metadata);

            final MetadataSource meta = getMetadataSource(snapshot);
            if (meta != null) {
                // The author value fills the artist, author and album-artist keys alike, and the
                // title fills both title keys.
                builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, meta.getTitle())
                       .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, meta.getAuthor())
                       .putString(MediaMetadataCompat.METADATA_KEY_AUTHOR, meta.getAuthor())
                       .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, meta.getAlbum())
                       .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, meta.getAuthor())
                       .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, meta.getTitle())
                       .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, snapshot.getDuration());

                final long startPos = meta.getStartPos();
                // -1 means unset; when present, start and end positions are stored under the
                // track-number and track-count keys.
                if (startPos != -1L) {
                    builder.putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, startPos);
                }
                final long endPos = meta.getEndPos();
                if (endPos != -1L) {
                    builder.putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, endPos);
                }
                mediaSession.setMetadata(builder.build());

                // update artwork
                updateArtwork(meta);
            }

            final Playback playback = snapshot.getPlayback();
            final PlaybackState playbackState = playback.getState();
            // No notification is rebuilt for stopped, skipped or failed playback, even when the
            // metadata above was updated.
            if (playbackState != PlaybackState.STOPPED && playbackState != PlaybackState.SKIPPED && playbackState != PlaybackState.ERROR) {
                updateNotification(snapshot);
            }
        } catch (Exception e) {
            Logger2.error(Log.getStackTraceString(e));
        }
    }

    private void setSessionActive(final boolean active) {
        Logger2.info("## PlaybackEventTask.setSessionActive() : " + active);
        mediaSession.setActive(active);
    }

    /**
     * Atomically replaces the state with the second argument only when the current state equals
     * the first, and notifies only if that swap happened; e.g. state 2 with (2, 0) becomes 0 and
     * dispatches 0, while state 4 stays 4 silently.
     */
    private boolean compareAndSetFocus(final int focus, final int focusTest) {
        final boolean changed = focusState.compareAndSet(focus, focusTest);
        if (changed) {
            dispatchFocus(focusTest);
        }
        return changed;
    }

    /**
     * getAndSet returns the previous value, so setting the same state twice dispatches only once.
     */
    private void setFocusState(final int focusState) {
        if (this.focusState.getAndSet(focusState) != focusState) {
            Logger2.info("## PlaybackEventTask.setFocusChanged() : " + focusState);
            dispatchFocus(focusState);
        }
    }

    private void dispatchFocus(final int focusState) {
        final PlaybackController controller = callback;
        if (controller != null) {
            controller.onFocusChanged(focusState);
        }
    }
    // endregion

    // region Metadata
    @Override
    @NonNull
    public PlaybackSnapshot getSnapshot() {
        // Returns PlaybackSnapshot.EMPTY before initialize or after release, when no controller is
        // attached.
        final PlaybackController callback = this.callback;
        if (callback == null) {
            return PlaybackSnapshot.EMPTY;
        }
        return callback.getSnapshot();
    }

    @Nullable
    private MetadataSource getMetadataSource(@NonNull final PlaybackSnapshot item) {
        return item.getPlayback().getSource().getMetadataSource();
    }

    /**
     * Skipped silently when no factory exists or when the factory returns no bitmap.
     */
    private void updateArtwork(@NonNull final MetadataSource item) {
        final NotificationFactory provider = notificationProvider;
        if (provider == null) {
            return;
        }
        final Bitmap art = provider.createArtwork(context, item);
        if (art != null) {
            applyArtwork(art);
        }
    }

    private void applyArtwork(@NonNull final Bitmap art) {
        try {
            MediaMetadataCompat metadata = replaceMetadataArtwork(art);
            mediaSession.setMetadata(metadata);
        } catch (Exception e) {
            Logger2.error(Log.getStackTraceString(e));
        }
    }

    /**
     * Puts the same bitmap under the art, album-art and display-icon keys over a copy of the
     * current metadata.
     */
    private MediaMetadataCompat replaceMetadataArtwork(@NonNull final Bitmap artwork) {
        MediaMetadataCompat metadata = mediaSession.getController().getMetadata();
        final MediaMetadataCompat.Builder builder = null == metadata
                ? new MediaMetadataCompat.Builder()
                : new MediaMetadataCompat.Builder(metadata);

        return builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, artwork)
                      .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, artwork)
                      .putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, artwork)
                      .build();
    }

    /**
     * Stops early when notifications are disabled, there is no factory, or the snapshot has no
     * metadata source; otherwise the built notification is stored for custom actions and passed
     * with its ongoing flag to the controller.
     */
    private void updateNotification(@NonNull final PlaybackSnapshot item) {
        if (!notificationEnabled) {
            return;
        }

        Logger2.debug("## updateNotification() on " + item.getPlayback().getState());

        final NotificationFactory provider = this.notificationProvider;
        if (provider == null) {
            Logger2.warn("updateNotification() failed");
            return;
        }

        final MetadataSource metadata = getMetadataSource(item);
        if (metadata == null) {
            return;
        }

        try {
            Notification notification = provider.createNotification(context, metadata, item, notificationBuilder);
            this.notification = notification;
            final boolean ongoing = isOngoing(item.getPlayback().getState());

            final PlaybackController callback = this.callback;
            if (callback != null) {
                callback.updateNotification(notification, ongoing);
            }
        } catch (Exception e) {
            Logger2.error(Log.getStackTraceString(e));
        }
    }

    private void createNotificationProvider() {
        PlaybackConfiguration config = PlaybackConfigHolder.getConfig();
        if (config == null) {
            return;
        }
        try {
            // The factory class comes from the global PlaybackConfiguration and is built through a
            // no-argument constructor; on failure or missing config notificationProvider stays
            // null, so artwork and notification updates are skipped.
            notificationProvider = (NotificationFactory)config.getMetadataViewFactoryClazz().newInstance();
        } catch (Exception e) {
            Logger2.error(Log.getStackTraceString(e));
        }
    }
    // endregion Metadata

    // region PlaybackState
    private void applyPlaybackState(PlaybackState playbackState, long position, float speed) {
        final PlaybackStateCompat.Builder builder = buildPlaybackStateBuilder();

        // COMPLETED is reported as paused, and any state not listed, such as SKIPPED or ERROR, is
        // reported as STATE_NONE.
        int state = PlaybackStateCompat.STATE_NONE;
        switch (playbackState) {
            case PLAYING:
                state = PlaybackStateCompat.STATE_PLAYING;
                break;
            case STOPPED:
                state = PlaybackStateCompat.STATE_STOPPED;
                break;
            case PAUSED:
            case COMPLETED:
                state = PlaybackStateCompat.STATE_PAUSED;
                break;
            case LOADING_SOURCE:
                state = PlaybackStateCompat.STATE_BUFFERING;
                break;
            default:
                break;
        }
        // The position is stamped with elapsedRealtime so session clients can extrapolate progress
        // from it at the given speed.
        builder.setState(state, position, speed, SystemClock.elapsedRealtime());
        Logger2.debug("## apply playbackState into session : " + state);

        // Reactivates a session that onRequestReset deactivated as soon as playback is reported
        // playing again.
        if (playbackState == PlaybackState.PLAYING && !mediaSession.isActive()) {
            setSessionActive(true);
        }

        try {
            mediaSession.setPlaybackState(builder.build());
        } catch (Exception e) {
            Logger2.error(Log.getStackTraceString(e));
        }
    }

    private PlaybackStateCompat.Builder buildPlaybackStateBuilder() {
        // Seek is advertised only when the source's playback flags contain both bits 2 and 4, or
        // when no controller is attached; the other five actions are always advertised.
        long actions = hasRequiredCapabilities() ?
                PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SEEK_TO :
                PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
        final PlaybackStateCompat.Builder builder = new  PlaybackStateCompat.Builder().setActions(actions);
        // The system media controls on API 33 and above draw extra buttons from session custom
        // actions, so the notification's Close action is copied there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            for (PlaybackStateCompat.CustomAction action : getCustomActionsFrom(notification)) {
                builder.addCustomAction(action);
            }
        }
        return builder;
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    private List<PlaybackStateCompat.CustomAction> getCustomActionsFrom(@Nullable Notification notification) {
        if (notification == null) {
            Logger2.warn("## PlaybackEventTask-getCustomActionsFrom() - notification is null");
            return Collections.emptyList();
        }
        final List<PlaybackStateCompat.CustomAction> customActions = new ArrayList<>();
        if (notification.actions == null) {
            return customActions;
        }
        for (Notification.Action action : notification.actions) {
            // Only actions titled "Close" are exported; the action's PendingIntent travels in the
            // extras under EXTRA_PENDING_INTENT for whoever handles CUSTOM_ACTION_PENDING_INTENT.
            if (action.title.equals("Close")) {
                PlaybackStateCompat.CustomAction.Builder builder =
                        new PlaybackStateCompat.CustomAction.Builder
                        ("CUSTOM_ACTION_PENDING_INTENT", action.title, action.getIcon().getResId());
                Bundle extras = new Bundle();
                extras.putParcelable("EXTRA_PENDING_INTENT", action.actionIntent);
                builder.setExtras(extras);
                customActions.add(builder.build());
            }
        }
        return customActions;
    }

    /**
     * Decides whether the notification stays ongoing; e.g. PAUSED with focus state 2 gives true,
     * PAUSED with state 1 gives false, STOPPED always false, any other state true.
     */
    public boolean isOngoing(PlaybackState state) {
        switch (state) {
            case PAUSED:
                return canResumePlayback();
            case STOPPED:
                return false;
            default:
                return true;
        }
    }

    public boolean isStopped(PlaybackState state) {
        return state == PlaybackState.STOPPED;
    }
    // endregion PlaybackState

    // region AudioFocus
    public int requestAudioFocus() {
        // Disabled focus or flag 16 skips the request and returns AUDIOFOCUS_NONE, which callers
        // must not mistake for AUDIOFOCUS_REQUEST_GRANTED.
        if (!focusEnabled || isFlagSet(16)) {
            return AudioManager.AUDIOFOCUS_NONE;
        }

        AudioAttributes attr = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        // Requests full gain for music media, and the same listener then receives every later
        // focus change.
        AudioFocusRequest request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(attr)
                .setOnAudioFocusChangeListener(focusListener)
                .build();

        int result = audioManager.requestAudioFocus(request);
        // A failed or delayed result leaves the internal focus state unchanged.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            setFocusState(AudioManager.AUDIOFOCUS_GAIN);
        }
        return result;
    }

    public boolean canResumePlayback() {
        final PlaybackConfiguration playbackConfig = PlaybackConfigHolder.getConfig();
        if (playbackConfig == null) {
            return false;
        }

        final int focusState = this.focusState.get();
        // Paused by transient loss is always resumable, paused by permanent loss depends on the
        // config, and any other state or a missing config gives false.
        if (focusState == 2) {
            return true;
        } else if (focusState == 3) {
            return playbackConfig.isKeepForegroundOnFocusLossPaused();
        } else {
            return false;
        }
    }

    private boolean isFlagSet(final int flag) {
        // Every bit of the mask must be set: flags 6 with flag 2 gives true, flags 6 with flag 1
        // gives false.
        return (flags & flag) == flag;
    }
    // endregion AudioFocus

    public int getFlags() {
        return flags;
    }

    public NotificationCompat.Builder getNotificationBuilder() {
        return notificationBuilder;
    }

    private boolean hasRequiredCapabilities() {
        final PlaybackController callback = this.callback;
        if (callback != null) {
            final int capabilities = callback.getSnapshot().getPlayback().getSource().getPlaybackFlags();
            return BitFlagUtils.hasFlag(capabilities, 2) && BitFlagUtils.hasFlag(capabilities, 4);
        } else return true;
    }

    /**
     * Shorthand for initialize with focus handling enabled.
     */
    public void init(@NonNull final MediaSessionCompat mediaSession,
            @NonNull final PlaybackController callback, @NonNull final Looper looper) {
        initialize(mediaSession, callback, looper, true);
    }

    public void initialize(@NonNull final MediaSessionCompat mediaSession,
            @NonNull final PlaybackController callback, @NonNull final Looper looper,
            final boolean enableFocus) {
        // Must be called before any other method; the callback, handler and focusState set here
        // are used elsewhere without null checks.
        this.callback = callback;
        this.handler = new Handler(looper);
        this.focusEnabled = enableFocus;
        this.audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        this.notificationBuilder = new NotificationCompat.Builder(context);
        this.wakeLockManager = new WakeLockManager();

        // Paired with unregisterReceiver in release.
        context.registerReceiver(noisyReceiver, noisyFilter);

        // Starts at 0 (none), so a gain before any loss neither plays nor unducks.
        focusState = new AtomicInteger(AudioManager.AUDIOFOCUS_NONE);

        this.mediaSession = mediaSession;
        // The initial state goes through buildPlaybackStateBuilder, so its actions depend on the
        // callback set above, and a custom action appears only if setNotification ran earlier.
        final PlaybackStateCompat state = buildPlaybackStateBuilder()
                .setState(PlaybackStateCompat.STATE_NONE, 0, 1F,
                        SystemClock.elapsedRealtime()).build();
        this.mediaSession.setPlaybackState(state);

        // The factory is created last, so no artwork or notification can be built until initialize
        // has finished.
        createNotificationProvider();
    }
}
