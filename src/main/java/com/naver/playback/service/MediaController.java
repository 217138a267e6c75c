/*
 * Drives one active player and one optional preloaded player for a queue of track items, turning
 * player events into immutable Playback snapshots for a PlaybackListener. open() resolves a track
 * through its source preparer, then loadSource() builds and prepares a player whose events reach
 * PlayerCallbackHandler. reservePlayback() runs the same resolution ahead of time, and
 * preloadSource() prepares a paused player that open() adopts when the same track id is opened
 * next. Every state change goes through applyPlaybackState(), which replaces the playback field
 * and posts a snapshot. All handlers share one background looper, and the main mutators serialize
 * on a single lock.
 */
package com.naver.playback.service;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sori.player.SoriBroadcaster;
import cache.CacheConfig;
import com.naver.audio.track.navermusic.DisallowedPlaybackException;
import com.naver.playback.DisplayMessage;
import com.naver.playback.LoopRange;
import com.naver.playback.MetadataSource;
import com.naver.playback.Playback;
import com.naver.playback.PlaybackSnapshot;
import com.naver.playback.PlaybackSource;
import com.naver.playback.PlaybackState;
import com.naver.playback.TrackItem;
import com.naver.playback.effect.AudioEffectParams;
import com.naver.playback.exception.NetworkDisconnectedException;
import com.naver.playback.exception.PlaybackException;
import com.naver.playback.timeline.LoopRangeOptions;
import com.naver.playback.timeline.TimelineOptions;
import app.playback.core.PlaybackListener;
import app.playback.core.PlaybackPreferences;
import playback.log.DefaultPlaybackError;
import playback.log.Logger2;
import app.media.PlaybackConfigHolder;
import app.media.PlaybackConfiguration;
import app.media.PlaybackSourcePreparer;
import app.playback.PlaybackCompletionChecker;
import app.playback.PlaybackHandler;
import app.playback.PlaybackState2;
import app.playback.Player2;
import app.playback.PlayerFactory;
import app.util3.FileUtils;
import app.util3.NetworkUtils;
import app.util3.NoOpScheduleCallback;
import app.util3.PeriodicTaskScheduler;

import java.io.File;
import java.util.HashMap;

/**
 * Also serves as the PlaybackCompletionChecker handed to every player it creates, answering from
 * the preload fields.
 */
class MediaController implements PlaybackCompletionChecker {
    /**
     * Guards open, load, preload, pause, play, stop, seek, volume and release so that player swaps
     * and reservation fields change together; the getters and several setters read or write fields
     * without it.
     */
    private final Object lock = new Object();
    private Context context;
    private PlaybackListener listener;
    private PlayerFactory playerFactory;
    /**
     * Immutable record of the current track's id, source and state; replaced rather than mutated,
     * null before the first open and after release.
     */
    @Nullable
    private Playback playback;
    private AudioEffectParams audioEffectParams;
    /**
     * Track that open() last accepted; cleared while the old player is torn down.
     */
    private TrackItem trackItem;
    /**
     * Player for the current playback; PlayerCallbackHandler acts only on events from this exact
     * instance.
     */
    private Player2 player;
    /**
     * Playback for the reserved track; starts IDLE with metadata only and gains the resolved
     * source once the preload player is prepared.
     */
    private Playback reservedPlayback;
    /**
     * Paused player prepared ahead for reservedTrackItem; either handed over to player by open()
     * or released.
     */
    private Player2 preloadedPlayer;
    /**
     * Preparer resolving the source for the current open(); cancelled by the next open, by stop
     * and by release.
     */
    private PlaybackSourcePreparer loader;
    /**
     * Preparer resolving the reserved track's source; a new reservation cancels the previous one.
     */
    private PlaybackSourcePreparer reservedLoader;
    private PlaybackConfiguration configuration;
    //@formatter:off
    private @Nullable DisallowedPlaybackException preloadException;
    /**
     * Active A-B loop, or null; seekTo and completion handling keep playback inside it.
     */
    private LoopRange loopRange;
    private TrackItem reservedTrackItem;
    private PlaybackHandler preloadHandler;
    private PlaybackHandler callbackHandler;
    /**
     * Preference store for playback speed and for the cache switches, not only speed.
     */
    private PlaybackPreferences speedSettings;
    /**
     * Runs the periodic loop-range check scheduled by scheduleLoopRange.
     */
    private PeriodicTaskScheduler loopScheduler;
    /**
     * Runs on callbackThread's looper, the same one that delivers player events, so listener
     * notifications are serialized with event handling.
     */
    private Handler mainHandler;
    private HandlerThread callbackThread;
    /**
     * User volume before ducking; ducking caps what the player receives at 0.2 without changing
     * this value.
     */
    private float volume;
    /**
     * Load timeout handed to every player created, through setRepeatMode.
     */
    private int loadTimeout;
    /**
     * Reset to false by each loadSource, so a newly loaded source starts without the cap until
     * setAudioDucking is called again.
     */
    private boolean audioDucking;
    /**
     * Play intent recorded while a source is still being resolved; loadSource and
     * PlayerCallbackHandler.onPrepared read it to decide whether the new player starts.
     */
    private boolean paused;
    //@formatter:on

    MediaController(@NonNull Context context, @NonNull PlaybackListener listener, @NonNull PlayerFactory playerFactory) {
        this.context = context;
        this.listener = listener;
        this.playerFactory = playerFactory;
        // 300 is the default load timeout until setLoadTimeout changes it.
        this.loadTimeout = 300;
        // One background thread serves the player-event handler, the preload handler and
        // mainHandler, so their callbacks never run concurrently with each other.
        this.callbackThread = new HandlerThread("media_controller_callback_handler_thread");
        this.callbackThread.start();
        this.callbackHandler = new PlaybackHandler(callbackThread.getLooper());
        // Events of the active player are routed to PlayerCallbackHandler; preloadHandler receives
        // a new listener per preload.
        this.callbackHandler.setListener(new PlayerCallbackHandler());
        this.preloadHandler = new PlaybackHandler(callbackThread.getLooper());
        this.mainHandler = new Handler(callbackThread.getLooper());
        this.speedSettings = new PlaybackPreferences(context);
        this.loopScheduler = new PeriodicTaskScheduler();
        this.volume = 1.0f;
        this.paused = false;
        // Fails fast without a global configuration, since cache setup and cache checks read it.
        this.configuration = PlaybackConfigHolder.getConfig();
        if (configuration == null) {
            throw new IllegalStateException("configuration == null");
        }
        // Passes to the preferences whether the configured cache allows external storage; false
        // when no cache is configured.
        this.speedSettings.isExternalCacheEnabled(configuration.getCacheConfig() != null
                && configuration.getCacheConfig().isExternalStorageEnabled());
        this.audioEffectParams = null;
    }

    /**
     * Before a source is loaded the player duration has no meaning, so those states report 0.
     */
    private long getDurationByState(@NonNull PlaybackState state) {
        switch (state) {
        case IDLE:
        case PREPARING_SOURCE:
        case LOADING_SOURCE:
            return 0L;
        default:
            return getDuration();
        }
    }

    /**
     * COMPLETED reports the full duration as position so progress shows the end, e.g. a duration
     * of 180000 gives position 180000.
     */
    private long getPositionByState(@NonNull PlaybackState state) {
        switch (state) {
        case IDLE:
        case PREPARING_SOURCE:
        case LOADING_SOURCE:
            return 0L;
        case COMPLETED:
            return getDuration();
        default:
            return getPosition();
        }
    }

    /**
     * Creates a metadata-only Playback in PREPARING_SOURCE and records shouldPlay in paused, which
     * play() and pause() can still change until the source arrives. The snapshot is posted
     * directly rather than through applyPlaybackState because the playback field is not yet
     * assigned when this runs.
     */
    @NonNull
    private Playback createPreparingPlayback(@NonNull TrackItem trackItem, boolean shouldPlay) {
        final Playback playback = new Playback(PlaybackSource.emptyWithMetadata(trackItem.getMetadataSource()), PlaybackState.PREPARING_SOURCE);
        this.paused = !shouldPlay;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.debug("## Notify Preparing source..");
                listener.onSnapshotPlayed(
                        new PlaybackSnapshot.PlaybackSnapshotBuilder(playback).build());
            }
        });
        return playback;
    }

    /**
     * Both bounds count as inside, e.g. with range 5000-10000, pos 4000 or 12000 is outside while
     * 5000, 7000 and 10000 are inside.
     */
    private boolean isOutsideLoopRange(long pos, @Nullable LoopRange range) {
        return pos < LoopRange.LoopRangeUtil.getStartPos(range) || pos > LoopRange.LoopRangeUtil.getEndPos(range);
    }

    /**
     * Used by posted runnables to drop notifications whose playback was replaced before they ran.
     */
    private boolean isCurrentPlayback(long playbackId) {
        return playback != null && playback.getId() == playbackId;
    }

    /**
     * Guards asynchronous preparer callbacks: a result is used only while the same playback id is
     * still PREPARING_SOURCE, so a later open, stop or error makes it stale.
     */
    private boolean isPlaybackInState(long playbackId, @NonNull PlaybackState state) {
        return playback != null && playback.getId() == playbackId && playback.getState() == state;
    }

    /**
     * Called from the open() preparer once the source is resolved. It attaches the source to the
     * playback, moves to LOADING_SOURCE, replaces any existing player and prepares a new one that
     * starts by itself unless paused was set.
     */
    private void loadSource(@NonNull Playback playback, @NonNull final PlaybackSource source) {
        synchronized (lock) {
            Logger2.info("## MediaController.loadingSource() : " + source.getId());
            this.playback = withSource(playback, source);
            updatePlaybackState(PlaybackState.LOADING_SOURCE);
            // The previous player is released before the new one is created, so only one
            // active-player instance feeds callbackHandler.
            if (player != null) {
                player.release();
                player = null;
            }
            CacheConfig cacheConfig = null;
            // Caching applies only when enabled and the source names a cache target; otherwise the
            // player gets a null config.
            if (isCacheEnabled() && !TextUtils.isEmpty(source.getCacheTargetId())) {
                cacheConfig = configuration.getCacheConfig();
            }
            audioDucking = false;
            DisplayMessage displayMessage = source.getDisplayMessage();
            if (displayMessage != null) {
                SoriBroadcaster.sendDisplayMessage("com.naver.playback.WILDCARD", displayMessage);
            }
            audioEffectParams = source.getEffectParams();
            player = playerFactory.createPlayer(context, source, cacheConfig);
            player.setRepeatMode(loadTimeout);
            player.setEventHandler(callbackHandler);
            // Passes this controller to the player as its completion checker.
            player.setPlaybackListener(MediaController.this);
            // Starts immediately unless a pause arrived while preparing; the stored volume is
            // applied from the start.
            player.prepare(source, !paused, volume);
        }
    }

    /**
     * Prepares a paused player for the reserved track so open() can start it without loading. Its
     * events go to preloadHandler, whose listener is replaced on each call.
     */
    private void preloadSource(@NonNull final PlaybackSource source) {
        synchronized (lock) {
            Logger2.infoWithTag("PRELOADING_TRACK", "## MediaController.preloadingSource() : " + source);
            CacheConfig cacheConfig = null;
            if (isCacheEnabled() && !TextUtils.isEmpty(source.getCacheTargetId())) {
                cacheConfig = configuration.getCacheConfig();
            }
            long startPosition = source.getClipStartPos();
            long endPosition = source.getClipEndPos();
            // -1 marks an unset clip bound; a clipped source, e.g. start 30000, is never preloaded
            // and is loaded normally when opened.
            if (startPosition != -1L || endPosition != -1L) {
                Logger2.infoWithTag("PRELOADING_TRACK", "## skip preloadingSource() due to clipping");
                return;
            }
            final Player2 preloadPlayer = playerFactory.createPlayer(context, source, cacheConfig);
            preloadPlayer.setRepeatMode(loadTimeout);
            preloadHandler.setListener(new PlaybackHandler.PlaybackListener() {
                @Override
                public void onProgress(@NonNull Player2 player, @NonNull PlaybackState2 playerState, long position, long duration) {
                }

                @Override
                public void onPrepared(@NonNull final Player2 player) {
                    // Ignored when no reservation playback exists.
                    if (reservedPlayback == null) {
                        return;
                    }
                    final Playback preparedPlayback = withSource(reservedPlayback, source);
                    // The stored speed, defaulting to 1.0, is applied before handover so the track
                    // starts at the user's rate.
                    float speed = speedSettings.getPlaybackSpeed(1.0f);
                    player.setPlaybackRate(speed);
                    final PlaybackSnapshot snapshot = new PlaybackSnapshot.PlaybackSnapshotBuilder(preparedPlayback)
                            .setPosition(player.getPosition())
                            .setDuration(player.getDuration())
                            .build();
                    reservedPlayback = preparedPlayback;
                    // A player left from an earlier preload is released before being replaced,
                    // unless it is this same instance.
                    if (preloadedPlayer != null && preloadedPlayer != player) {
                        preloadedPlayer.release();
                    }
                    preloadedPlayer = player;
                    Logger2.infoWithTag("PRELOADING_TRACK", "## Succeed preloading trackItem : " + preparedPlayback.getId() + ", speed=" + speed);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSnapshotLoaded(snapshot);
                        }
                    });
                }

                @Override
                public void onMetadata(@NonNull Player2 player, @NonNull HashMap<String, String> metadata) {
                }

                @Override
                public void onCompleted(@NonNull Player2 player) {
                }

                @Override
                public void onSourceChanged(@NonNull final Player2 player, @NonNull final PlaybackSource eventSource) {
                    // Source changes are forwarded for preload players too.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSourceChanged(eventSource);
                        }
                    });
                }

                // Player errors during preload are not reported; only preparer errors are kept, in
                // reservePlayback.
                @Override
                public void onError(@NonNull Player2 player, @NonNull PlaybackException e) {
                }
            });
            preloadPlayer.setEventHandler(preloadHandler);
            preloadPlayer.setPlaybackListener(MediaController.this);
            // Preparing with play set to false and then pausing keeps the preloaded player silent
            // until open() adopts it.
            preloadPlayer.prepare(source, false, volume);
            preloadPlayer.pause();
        }
    }

    /**
     * Reads position and duration from the player, zeroed by state as the two helpers above
     * define.
     */
    private void updatePlaybackState(@NonNull PlaybackState state) {
        applyPlaybackState(state, getPositionByState(state), getDurationByState(state));
    }

    /**
     * Only transitions accepted by PlaybackState.TransitionRules take effect; rejected ones leave
     * playback unchanged and notify nothing. The new Playback keeps id, source and timestamp, so
     * listeners can match snapshots by id.
     */
    private void applyPlaybackState(@NonNull final PlaybackState state,
                                    final long position, final long duration) {
        Playback playback = this.playback;
        if (playback == null) {
            return;
        }
        if (!PlaybackState.TransitionRules.canTransition(playback.getState(), state)) {
            return;
        }
        final Playback updated = new Playback(playback.getId(), playback.getSource(), playback.getTimestamp(), state);
        this.playback = updated;
        Logger2.debug("## MediaController.applyPlaybackState() : " + state + " [" + position
                + "/" + duration + "]");
        // Position and duration were captured by the caller, so the posted snapshot describes the
        // moment of the change even if the player moves on.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.debug("## Notify onChangeState() from MediaController : " + String.valueOf(state));
                listener.onSnapshotPlayed(new PlaybackSnapshot.PlaybackSnapshotBuilder(updated)
                        .setPosition(position)
                        .setDuration(duration)
                        .build());
            }
        });
    }

    /**
     * Makes the preloaded player the active one. It replays the PREPARING_SOURCE and
     * LOADING_SOURCE steps so listeners see the same sequence as a fresh load, redirects the
     * player's events from preloadHandler to callbackHandler, restores its loop range, and either
     * plays or reports PAUSED.
     */
    private void startPreloadedPlayback(@NonNull TrackItem trackItem, @NonNull Player2 player,
                                        @NonNull Playback playback, boolean shouldPlay) {
        Logger2.infoWithTag("PRELOADING_TRACK", "## Start playing the preloaded player : " + playback);
        DisplayMessage displayMessage = playback.getSource().getDisplayMessage();
        if (displayMessage != null) {
            SoriBroadcaster.sendDisplayMessage("com.naver.playback.WILDCARD", displayMessage);
        }
        this.audioEffectParams = playback.getSource().getEffectParams();
        this.trackItem = trackItem;
        this.playback = playback;
        updatePlaybackState(PlaybackState.PREPARING_SOURCE);
        updatePlaybackState(PlaybackState.LOADING_SOURCE);
        // player must be assigned before setLoopRange below, which checks the start against
        // getDuration() of the current player; with player still null the duration is 0 and the
        // range would be cleared.
        this.player = player;
        this.player.setEventHandler(callbackHandler);
        this.player.setPlaybackListener(MediaController.this);
        TimelineOptions timelineOptions = playback.getSource().getTimelineOptions();
        if (timelineOptions instanceof LoopRangeOptions) {
            LoopRangeOptions loopRangeOptions = (LoopRangeOptions) timelineOptions;
            setLoopRange(loopRangeOptions.getStart(), loopRangeOptions.getEnd());
        }
        if (shouldPlay) {
            player.setVolume(volume);
            player.play();
        } else {
            updatePlaybackState(PlaybackState.PAUSED);
        }
        // Built after the play or PAUSED step, and sent as an update rather than a state change.
        final PlaybackSnapshot snapshot = new PlaybackSnapshot.PlaybackSnapshotBuilder(this.playback)
                .setPosition(player.getPosition())
                .setDuration(player.getDuration())
                .build();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSnapshotUpdated(snapshot);
            }
        });
    }

    /**
     * Copies previous with new metadata on its source, keeping id, timestamp and state.
     */
    @NonNull
    private Playback withMetadata(@NonNull Playback previous, @Nullable MetadataSource metaData) {
        final PlaybackSource.Builder sourceBuilder = previous.getSource().toBuilder().setMetadata(metaData);
        return new Playback(previous.getId(), sourceBuilder.build(), previous.getTimestamp(), previous.getState());
    }

    @NonNull
    private Playback withSource(@NonNull Playback previous, @NonNull PlaybackSource source) {
        return new Playback(previous.getId(), source, previous.getTimestamp(), previous.getState());
    }

    /**
     * Player PREPARING maps to LOADING_SOURCE because the controller's PREPARING_SOURCE covers
     * source resolution, which happens before any player exists; unmapped player states fall back
     * to IDLE.
     */
    @NonNull
    private PlaybackState toPlaybackState(@NonNull PlaybackState2 playerState) {
        switch (playerState) {
        case PREPARING:
            return PlaybackState.LOADING_SOURCE;
        case PLAYING:
            return PlaybackState.PLAYING;
        case PAUSED:
            return PlaybackState.PAUSED;
        case STOPPED:
            return PlaybackState.STOPPED;
        case COMPLETED:
            return PlaybackState.COMPLETED;
        case ERROR:
            return PlaybackState.ERROR;
        default:
            return PlaybackState.IDLE;
        }
    }

    /**
     * Stops the loop tick and clears the range, so seekTo and completion no longer clamp or
     * rewind.
     */
    public void resetLoopRange() {
        loopScheduler.cancel();
        loopRange = null;
    }

    /**
     * Clears reservedTrackItem and preloadedPlayer, which turns isComplete() false.
     */
    public void releasePreload() {
        synchronized (lock) {
            reservedTrackItem = null;
            if (preloadedPlayer != null) {
                preloadedPlayer.release();
            }
            preloadedPlayer = null;
        }
    }

    @Nullable
    public HashMap<String, String> getPlayerHeaders() {
        if (player == null) {
            return null;
        }
        return player.getMetadata();
    }

    public int getBufferedPercentage() {
        if (player == null) {
            return 0;
        }
        return player.getBufferPercent();
    }

    @Nullable
    public Playback getCurrentPlayback() {
        return playback;
    }

    @Nullable
    public TrackItem getCurrentTrackItem() {
        return trackItem;
    }

    public long getDuration() {
        if (player == null) {
            return 0;
        }
        return player.getDuration();
    }

    @Nullable
    public AudioEffectParams getAudioEffectParams() {
        return audioEffectParams;
    }

    @Nullable
    public LoopRange getLoopRange() {
        return loopRange;
    }

    public long getPosition() {
        if (player == null) {
            return 0L;
        }
        return player.getPosition();
    }

    @Nullable
    public TrackItem getReservedTrackItem() {
        return reservedTrackItem;
    }

    /**
     * -1 means no stored speed; then the player's rate is used, or 1.0 without a player.
     */
    public float getPlaybackSpeed() {
        float playbackSpeed = speedSettings.getPlaybackSpeed(-1.0f);
        if (playbackSpeed != -1.0f) {
            return playbackSpeed;
        }
        if (player == null) {
            return 1.0f;
        }
        return player.getPlaybackRate();
    }

    public float getVolume() {
        if (player == null) {
            return 1.0f;
        }
        return player.getVolume();
    }

    /**
     * Stored local-cache preference, whose default comes from the configuration's
     * isCacheEnabledByDefault, or false when no cache is configured.
     */
    public boolean isCacheEnabled() {
        if (configuration == null) {
            throw new IllegalStateException("configuration == null");
        }
        return speedSettings.isLocalCacheEnabled(configuration.getCacheConfig() != null
                && configuration.getCacheConfig().isCacheEnabledByDefault());
    }

    public boolean isPreparingOrLoading() {
        if (playback == null) {
            return false;
        }
        PlaybackState state = playback.getState();
        return state == PlaybackState.PREPARING_SOURCE
                || state == PlaybackState.LOADING_SOURCE;
    }

    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        return player.getState() == PlaybackState2.PLAYING;
    }

    /**
     * True once a player has taken over the track, including a finished one; open() uses it with
     * isPreparingOrLoading to mark the outgoing playback SKIPPED.
     */
    public boolean isActive() {
        if (playback == null) {
            return false;
        }
        PlaybackState state = playback.getState();
        return state == PlaybackState.PLAYING
                || state == PlaybackState.PAUSED
                || state == PlaybackState.COMPLETED;
    }

    /**
     * Matches both source type and id; false before any open.
     */
    boolean isSamePlayback(int type, @NonNull String id) {
        Playback pb = getCurrentPlayback();
        boolean isSamePlayback = false;
        if (pb != null) {
            PlaybackSource source = pb.getSource();
            isSamePlayback = (type == source.getType()) && TextUtils.equals(source.getId(), id);
        }
        return isSamePlayback;
    }

    /**
     * Example: volume 0.8 with ducking plays at 0.2, volume 0.1 stays at 0.1; disabling restores
     * the stored volume.
     */
    public void setAudioDucking(boolean enabled) {
        Logger2.debug("### notifyAudioDucking() : " + enabled);
        audioDucking = enabled;
        if (player == null) {
            return;
        }
        player.setVolume(enabled ? Math.min(volume, 0.2f) : volume);
    }

    /**
     * Tells whether a preload is ready to hand over: preloadedPlayer is set only after the preload
     * player reported prepared.
     */
    @Override
    public boolean isComplete() {
        return reservedTrackItem != null && preloadedPlayer != null && reservedPlayback != null;
    }

    /**
     * Switches to trackItem, using the preload when its track id matches. The old playback is
     * marked SKIPPED and its player stopped and released, pending preparers are cancelled, then a
     * stored preload error, a ready preload or a fresh asynchronous load is chosen, in that
     * priority.
     */
    public void open(@NonNull final TrackItem trackItem, boolean shouldPlay) {
        synchronized (lock) {
            Logger2.info("## MediaController.open() : " + trackItem);
            // Tells listeners the outgoing track was left before its player goes away.
            if (isPreparingOrLoading() || isActive()) {
                updatePlaybackState(PlaybackState.SKIPPED);
            }
            // player is nulled before stop and release so late events from the old instance fail
            // the current-player check in PlayerCallbackHandler.
            final Player2 oldPlayer = this.player;
            this.player = null;
            this.trackItem = null;
            if (oldPlayer != null) {
                oldPlayer.stop();
                oldPlayer.release();
            }
            // Cancels a reservation still resolving; only a preload that already finished
            // preparing is reused below.
            if (reservedLoader != null) {
                reservedLoader.cancel();
                reservedLoader = null;
            }
            if (loader != null) {
                loader.cancel();
                loader = null;
            }
            // preload 중 에러를 만난 경우
            if (preloadException != null && (reservedTrackItem == null
                    || reservedTrackItem.getTrackId() != trackItem.getTrackId())) {
                // A stored error belongs to the reserved track only; opening any other track id
                // discards it.
                preloadException = null;
            }
            // The disallowed reason is shown and reported instead of loading, e.g. reserving track
            // 7, its preparer failing, then open(7) reports the error and returns without starting
            // a load.
            if (preloadException != null) {
                final DisallowedPlaybackException ex = preloadException;
                DisplayMessage displayMessage = ex.getDisplayMessage();
                if (displayMessage != null) {
                    SoriBroadcaster.sendDisplayMessage("com.naver.playback.WILDCARD", displayMessage);
                }
                Logger2.warn("## Preloaded Exception was happened : " + preloadException);
                updatePlaybackState(PlaybackState.ERROR);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(ex);
                    }
                });
                // Cleared so the error is delivered once.
                preloadException = null;
                return;
            }
            // 이미 preload 가 완료된 경우
            if (isComplete()) {
                // Same track: the prepared player is handed over and the reservation fields
                // cleared, so releasePreload and the next open cannot release the now-active
                // player.
                if (reservedTrackItem.getTrackId() == trackItem.getTrackId()) {
                    startPreloadedPlayback(reservedTrackItem, preloadedPlayer, reservedPlayback, shouldPlay);
                    preloadedPlayer = null;
                    reservedTrackItem = null;
                    reservedPlayback = null;
                    return;
                }
                // Different track: the reservation is stale, and its player is released just
                // below.
                reservedTrackItem = null;
                reservedPlayback = null;
            }
            // 이 밑에까지 왔다면 preload 가 한개도 없는 상태
            if (preloadedPlayer != null) {
                preloadedPlayer.release();
                preloadedPlayer = null;
            }
            // loadingSource 시작
            this.trackItem = trackItem;
            // From here playback carries a new id in PREPARING_SOURCE; the callbacks capture
            // playbackId to detect that they are outdated.
            this.playback = createPreparingPlayback(trackItem, shouldPlay);
            final long playbackId = this.playback.getId();
            final PlaybackSourcePreparer preparer = trackItem.createSourcePreparer();
            loader = preparer;
            preparer.prepareAsync(new PlaybackSourcePreparer.PreparationCallback() {
                @Override
                public void onError(@NonNull final PlaybackException e) {
                    if (!isPlaybackInState(playbackId, PlaybackState.PREPARING_SOURCE)) {
                        Logger2.debug("## Ignore onLoadError() : " + playbackId);
                        return;
                    }
                    updatePlaybackState(PlaybackState.ERROR);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // For live streams a disconnected network is reported as
                            // NetworkDisconnectedException instead of the preparer's error.
                            if (preparer.isLiveStream()
                                    && NetworkUtils.getNetworkType(context) == NetworkUtils.NetworkType.DISCONNECTED) {
                                listener.onError(new NetworkDisconnectedException("NetworkState == DISCONNECTED"));
                            } else {
                                listener.onError(e);
                            }
                        }
                    });
                }

                @Override
                public void onPrepared(@NonNull PlaybackSource source) {
                    if (!isPlaybackInState(playbackId, PlaybackState.PREPARING_SOURCE)) {
                        Logger2.warn("## Ignore onLoadComplete() : " + playbackId);
                        return;
                    }
                    // Reads the playback field at callback time, which the state check above tied
                    // to playbackId.
                    loadSource(playback, source);
                }
            });
        }
    }

    /**
     * While the source resolves there is no player yet, so only the paused flag records the
     * request; loadSource and onPrepared honour it.
     */
    public void pause() {
        synchronized (lock) {
            if (playback != null && playback.getState() == PlaybackState.PREPARING_SOURCE) {
                paused = true;
            }
            if (player == null) {
                return;
            }
            player.pause();
        }
    }

    /**
     * Clears a pending pause while resolving; otherwise forwards to the player.
     */
    public void play() {
        synchronized (lock) {
            if (playback != null && playback.getState() == PlaybackState.PREPARING_SOURCE) {
                paused = false;
            }
            if (player == null) {
                return;
            }
            player.play();
        }
    }

    /**
     * Tears everything down. Event handler and listener are detached before the player is released
     * so no late event reaches PlayerCallbackHandler; the empty snapshot is sent directly because
     * pending posts on mainHandler are removed right after.
     */
    public void release() {
        synchronized (lock) {
            Logger2.debug("MediaController.release()");
            if (loader != null) {
                loader.cancel();
                loader = null;
            }
            if (reservedLoader != null) {
                reservedLoader.cancel();
                reservedLoader = null;
            }
            if (preloadedPlayer != null) {
                preloadedPlayer.release();
                preloadedPlayer = null;
            }
            if (player != null) {
                player.setEventHandler(null);
                player.setPlaybackListener(null);
                player.release();
            }
            if (playback != null && listener != null) {
                listener.onSnapshotPlayed(PlaybackSnapshot.EMPTY);
            }
            callbackHandler.removeCallbacksAndMessages(null);
            mainHandler.removeCallbacksAndMessages(null);
            // quitSafely lets messages already due finish; nulling the field makes a second
            // release skip this step.
            if (callbackThread != null) {
                callbackThread.quitSafely();
                callbackThread = null;
            }
            player = null;
            playback = null;
            trackItem = null;
        }
    }

    /**
     * Starts resolving trackItem's source in the background for a later open(). A repeat of the
     * reserved track id is ignored; a different id cancels the previous preparer and replaces the
     * reservation, while an already prepared player stays until the new preload's onPrepared or
     * open() replaces it.
     */
    public void reservePlayback(@NonNull final TrackItem trackItem) {
        synchronized (lock) {
            Logger2.infoWithTag("PRELOADING_TRACK", "## MediaController.reservePlayback() : " + trackItem);
            if (reservedTrackItem != null && reservedTrackItem.getTrackId() == trackItem.getTrackId()) {
                Logger2.debugWithTag("PRELOADING_TRACK", "## skip preloading duplicated : " + trackItem);
                return;
            }
            if (reservedLoader != null) {
                reservedLoader.cancel();
            }
            this.reservedTrackItem = trackItem;
            this.reservedPlayback = new Playback(PlaybackSource.emptyWithMetadata(trackItem.getMetadataSource()),
                    PlaybackState.IDLE);
            reservedLoader = trackItem.createSourcePreparer();
            reservedLoader.prepareAsync(new PlaybackSourcePreparer.PreparationCallback() {
                @Override
                public void onError(@NonNull final PlaybackException e) {
                    // Only a disallowed result is kept for open() to report; other failures are
                    // dropped and the track loads normally when opened.
                    if (e instanceof DisallowedPlaybackException) {
                        preloadException = (DisallowedPlaybackException) e;
                    }
                }

                @Override
                public void onPrepared(@NonNull PlaybackSource source) {
                    preloadSource(source);
                }
            });
        }
    }

    /**
     * Positions are cast to int, so values above Integer.MAX_VALUE wrap. With a valid loop range
     * 5000-10000, seekTo(2000) or seekTo(15000) lands on 5000.
     */
    public void seekTo(long pos) {
        synchronized (lock) {
            if (player == null) {
                return;
            }
            int position = (int) pos;
            if (LoopRange.LoopRangeUtil.isValid(loopRange) && isOutsideLoopRange(pos, loopRange)) {
                position = (int) LoopRange.LoopRangeUtil.getStartPos(loopRange);
            }
            player.seekTo(position);
        }
    }

    public void setCacheEnabled(boolean enabled) {
        speedSettings.setLocalCacheEnabled(enabled);
    }

    public void setAudioEffectParams(@Nullable AudioEffectParams effectParams) {
        audioEffectParams = effectParams;
        if (player != null) {
            player.setAudioEffect(effectParams);
        }
    }

    /**
     * Rejects negative bounds, empty or inverted ranges and a start at or past the current
     * duration, clearing any existing loop. With no player the duration is 0, so every range is
     * rejected. Example: duration 180000, range 170000-200000 is accepted, and the tick rewinds at
     * min(duration, end).
     */
    public boolean setLoopRange(long startPos, long endPos) {
        if (startPos < 0 || endPos < 0 || startPos >= endPos || startPos >= getDuration()) {
            Logger2.debug("invalid loop range : clear loop range");
            resetLoopRange();
            return false;
        }
        Logger2.info("### setLoopRange() : " + startPos + "-" + endPos);
        LoopRange range = new LoopRange(startPos, endPos);
        return scheduleLoopRange(range);
    }

    /**
     * Replaces the range and schedules the check every 100 scheduler units; no validation happens
     * here, so callers must pass a sensible range.
     */
    public boolean scheduleLoopRange(@NonNull final LoopRange range) {
        loopRange = range;
        loopScheduler.schedule(100, new NoOpScheduleCallback() {
            @Override
            public void onWorkerTick() {
                if (!isPlaying()) {
                    return;
                }
                long pos = getPosition();
                long duration = getDuration();
                long startPos = range.getStartPos();
                long endPos = range.getEndPos();
                // Rewinds at the end, or when more than 1000 before the start. Range 5000-10000:
                // pos 10000 or 3900 seeks to 5000, while pos 4500 is left to play into the range.
                if (pos >= Math.min(duration, endPos) || pos < startPos - 1000) {
                    Logger2.info("### run range loop : " + pos + " -> [" + startPos + "-" + endPos + "]");
                    // Goes through seekTo, which takes the lock and applies the same range clamp.
                    MediaController.this.seekTo((int) startPos);
                }
            }
        });
        return true;
    }

    /**
     * The speed is stored first, so later players and preloads pick it up even when no player
     * exists now.
     */
    public void setPlaybackSpeed(float speed) {
        speedSettings.setPlaybackSpeed(speed);
        if (player == null) {
            return;
        }
        player.setPlaybackRate(speed);
    }

    public void setVolume(float volume) {
        synchronized (lock) {
            this.volume = volume;
            if (player == null) {
                return;
            }
            // The ducking cap is reapplied, so changing volume while ducked keeps the 0.2 ceiling.
            player.setVolume(audioDucking ? Math.min(volume, 0.2f) : volume);
        }
    }

    /**
     * Cancels a pending resolution and, if still resolving, marks the playback STOPPED so a late
     * preparer result fails the PREPARING_SOURCE check.
     */
    public void stop() {
        synchronized (lock) {
            Logger2.debug("MediaController.stop()");
            if (loader != null) {
                loader.cancel();
                loader = null;
            }
            if (playback != null && playback.getState() == PlaybackState.PREPARING_SOURCE) {
                updatePlaybackState(PlaybackState.STOPPED);
            }
            if (player == null) {
                return;
            }
            player.stop();
        }
    }

    /**
     * Applies only when type and id match the current source. No snapshot is posted; the new
     * metadata travels with the next state change, since applyPlaybackState copies the source.
     */
    public void updateMetadata(int type, @NonNull String id, @Nullable MetadataSource metaData) {
        if (!isSamePlayback(type, id)) {
            return;
        }
        playback = withMetadata(playback, metaData);
    }

    /**
     * Stored for future players and applied to the current one through setRepeatMode.
     */
    public void setLoadTimeout(int loadTimeoutMs) {
        loadTimeout = loadTimeoutMs;
        if (player == null) {
            return;
        }
        player.setRepeatMode(loadTimeoutMs);
    }

    /**
     * Deletes the whole configured cache directory; logs and returns when there is no cache config
     * or directory.
     */
    public void clearCache() {
        if (configuration.getCacheConfig() == null) {
            Logger2.error("clearCache() failed : cacheConfig == null");
            return;
        }
        File cacheDirectory = configuration.getCacheConfig().getDir(context);
        if (cacheDirectory == null) {
            Logger2.error("clearCache() failed : cacheDirectory == null");
            return;
        }
        FileUtils.deleteRecursively(cacheDirectory);
        Logger2.info("clearCache() succeed");
    }

    /**
     * Handles the active player's events on callbackThread. Every handler except onSourceChanged
     * and onCompleted first checks that the event comes from the current player, so events from a
     * replaced instance are dropped.
     */
    private class PlayerCallbackHandler implements PlaybackHandler.PlaybackListener {
        @Override
        public void onProgress(@NonNull final Player2 player,
                                           @NonNull PlaybackState2 playerState,
                                           final long position, long duration) {
            Logger2.debug("## PlayerCallbackHandler.onPlaybackStateChanged() : + " + player + "_" + playerState);
            if (MediaController.this.player != player) {
                Logger2.debug("### skip PlayerCallbackHandler.onPlaybackStateChanged() : " + playerState);
                return;
            }
            // On completion with a valid loop, playback restarts at the range start instead of
            // reporting COMPLETED, so the loop continues past the track end.
            LoopRange loopRange = MediaController.this.loopRange;
            if (playerState == PlaybackState2.COMPLETED && LoopRange.LoopRangeUtil.isValid(loopRange)) {
                long startPos = loopRange.getStartPos();
                player.seekTo(startPos);
                player.play();
                return;
            }
            // Maps the player's current state rather than the reported playerState, while position
            // and duration come from the event.
            PlaybackState state = toPlaybackState(player.getState());
            applyPlaybackState(state, position, duration);
        }

        @Override
        public void onPrepared(@NonNull final Player2 player) {
            if (MediaController.this.player != player) {
                return;
            }
            final Playback current = playback;
            if (current == null) {
                return;
            }
            // Loop options from the source are applied here because the duration that setLoopRange
            // checks is known only once the player is prepared.
            TimelineOptions timelineOptions = current.getSource().getTimelineOptions();
            if (timelineOptions instanceof LoopRangeOptions) {
                LoopRangeOptions loopRangeOptions = (LoopRangeOptions) timelineOptions;
                long startPos = loopRangeOptions.getStart();
                long endPos = loopRangeOptions.getEnd();
                setLoopRange(startPos, endPos);
            }
            float speed = speedSettings.getPlaybackSpeed(1.0f);
            Logger2.info("## Succeed loading trackItem : " + current.getId() + ", speed=" + speed);
            player.setPlaybackRate(speed);
            final PlaybackSnapshot snapshot = new PlaybackSnapshot.PlaybackSnapshotBuilder(current)
                    .setPosition(player.getPosition())
                    .setDuration(player.getDuration())
                    .build();
            // Starts unless pause() was requested while preparing.
            if (!paused) {
                player.play();
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked at post time, so the snapshot is dropped if another open replaced
                    // the playback in between.
                    if (!isCurrentPlayback(current.getId())) {
                        return;
                    }
                    listener.onSnapshotUpdated(snapshot);
                }
            });
        }

        @Override
        public void onMetadata(@NonNull Player2 player, @NonNull final HashMap<String, String> metadata) {
            if (MediaController.this.player != player) {
                return;
            }
            final Playback current = playback;
            if (current == null) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isCurrentPlayback(current.getId())) {
                        return;
                    }
                    listener.onMetadataChanged(metadata);
                }
            });
        }

        /**
         * Nothing is done here; completion reaches listeners through onProgress with the COMPLETED
         * state.
         */
        @Override
        public void onCompleted(@NonNull Player2 player) {
            Logger2.debug("## PlayerCallbackHandler.onReleased() : + " + player);
        }

        @Override
        public void onSourceChanged(@NonNull Player2 player, @NonNull final PlaybackSource source) {
            // Forwarded without the current-player check.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSourceChanged(source);
                }
            });
        }

        @Override
        public void onError(@NonNull Player2 player, @NonNull final PlaybackException e) {
            if (MediaController.this.player != player) {
                return;
            }
            final Playback current = playback;
            if (current == null) {
                return;
            }
            // Logged with the source and stack trace before the listener is told.
            Logger2.logError(new DefaultPlaybackError("PLAYER_INTERNAL_ERROR",
                    current.getSource(), Log.getStackTraceString(e)));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isCurrentPlayback(current.getId())) {
                        return;
                    }
                    listener.onError(e);
                }
            });
        }
    }
}
