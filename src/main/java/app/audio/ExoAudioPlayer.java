/*
 * Wraps an ExoAudioPlayer2 behind Player2 and runs its operations on one shared background
 * HandlerThread. Public methods post messages to PlayerHandler, which applies them to the player.
 * Player callbacks and a 100 ms monitor loop update position, duration, buffering and state. Every
 * state change goes through setState, which checks a fixed transition table under stateLock and
 * reports each accepted change to the PlaybackHandler listener. The constructor queues MSG_CREATE
 * first, so messages queued after it find the player built, and stop and release fade out before
 * the final MSG_STOP or MSG_RELEASE.
 */
package app.audio;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.naver.playback.PlaybackSource;
import com.naver.playback.effect.AudioEffectParams;
import com.naver.playback.exception.AudioLoadingException;
import com.naver.playback.exception.PlaybackException;

import app.fade.FadingVolume;
import app.playback.Player2;
import app.playback.PlaybackCompletionChecker;
import app.playback.PlaybackHandler;
import app.playback.PlaybackState2;
import playback.log.DefaultPlaybackWarning;
import playback.log.Logger2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static app.playback.PlaybackState2.COMPLETED;
import static app.playback.PlaybackState2.ERROR;
import static app.playback.PlaybackState2.PAUSED;
import static app.playback.PlaybackState2.PLAYING;
import static app.playback.PlaybackState2.PREPARING;
import static app.playback.PlaybackState2.RELEASED;
import static app.playback.PlaybackState2.STOPPED;

/**
 * 오디오 재생을 위한 래퍼 ExoPlayer
 */
@SuppressWarnings("WeakerAccess")
public class ExoAudioPlayer implements Player2 {
    private static final String TAG = "f";
    /**
     * One thread for all instances, started once in the static block and not quit anywhere in this
     * class, so every PlayerHandler shares its looper and the messages of all players are handled
     * in one queue.
     */
    private static final HandlerThread playerThread = new HandlerThread("audio-player-thread");

    static {
        playerThread.start();
    }

    /**
     * Application context from the constructor, so the player keeps no reference to the caller's
     * own context.
     */
    private final Context appContext;
    /**
     * Held only around the transition check and write in setState; getState and the other getters
     * read without it.
     */
    private final Object stateLock;
    private final PlayerHandler playerHandler;

    /**
     * Wall-clock time at which a run of unchanged positions began, or -1 when no stall is being
     * timed; see checkStalling.
     */
    private long stallStartTime;
    private long duration;
    private PlaybackState2 state;
    private long position;
    /**
     * Rebuilt on each prepare from the source's fade-out duration, and read by the monitor loop to
     * lower the volume near the end.
     */
    private FadingVolume volumeRamp;
    /**
     * Target of a seek that the player thread has not applied yet, or -1; getPosition reports it
     * instead of position.
     */
    private long seekingPosition;

    private ExoAudioPlayer2 exoPlayer;
    private PlaybackHandler listener;
    /**
     * Refreshed only while PLAYING, inside the monitor loop, and reset to 0 by stop and release.
     */
    private int bufferedPercent;
    /**
     * Last rate requested through setPlaybackRate, returned directly without asking the player.
     */
    private float playbackSpeed;

    private PlaybackCompletionChecker completionChecker;

    /**
     * Set by the first prepare; until then an IDLE report from the player does not lead to
     * STOPPED.
     */
    private boolean wasLoadingOnce;
    /**
     * Keeps the next-source message to once per prepare; prepare clears it.
     */
    private boolean nextSourcePrepared;
    /**
     * Set when a stop or release fade-out starts, so the monitor's volume ramp stops overriding
     * the fade; the next prepare clears it and reapplies the requested volume.
     */
    private boolean released;
    /**
     * Allows one stall report per prepare; cleared after the first report.
     */
    private boolean shouldNotifyStalling;

    /**
     * Allowed target states for each current state, looked up by isTransitionAllowed. RELEASED has
     * no list, so after release no transition is accepted; IDLE, STOPPED and ERROR can move only
     * to PREPARING or RELEASED.
     */
    private final List<PlaybackState2> idleTransitions = Arrays.asList(PREPARING, RELEASED);
    private final List<PlaybackState2> preparingTransitions = Arrays.asList(PLAYING, PAUSED, STOPPED, ERROR, RELEASED);
    private final List<PlaybackState2> playingTransitions = Arrays.asList(PREPARING, PAUSED, COMPLETED, STOPPED, ERROR, RELEASED);
    private final List<PlaybackState2> pausedTransitions = Arrays.asList(PREPARING, PLAYING, STOPPED, ERROR, RELEASED);
    private final List<PlaybackState2> completedTransitions = Arrays.asList(PREPARING, PLAYING, STOPPED, ERROR, RELEASED);
    private final List<PlaybackState2> stoppedTransitions = Arrays.asList(PREPARING, RELEASED);
    private final List<PlaybackState2> errorTransitions = Arrays.asList(PREPARING, RELEASED);

    /**
     * Carries the three prepare arguments to the player thread as a single msg.obj.
     */
    private static class SourceRequest {
        private final PlaybackSource source;
        private final boolean playWhenReady;
        private final float volume;

        SourceRequest(@NonNull PlaybackSource source, boolean playWhenReady, @FloatRange(from = 0.0, to = 1.0) float volume) {
            this.source = source;
            this.playWhenReady = playWhenReady;
            this.volume = volume;
        }
    }

    private class PlayerHandler extends Handler {

        /**
         * MSG_STOP_FADEOUT and MSG_RELEASE_FADEOUT share one case that re-posts itself, so the
         * code also tells that case whether to finish with MSG_STOP or MSG_RELEASE.
         */
        private static final int MSG_CREATE = 1;
        private static final int MSG_PREPARE = 2;
        private static final int MSG_PLAY = 3;
        private static final int MSG_PAUSE = 4;
        private static final int MSG_STOP = 5;
        private static final int MSG_SEEK_TO = 6;
        private static final int MSG_SET_VOL = 7;
        private static final int MSG_SET_REPEAT_MODE = 8;
        private static final int MSG_SET_AUDIO_EFFECT = 9;
        private static final int MSG_SET_PLAYBACK_RATE = 10;
        private static final int MSG_MONITOR = 11;
        private static final int MSG_RESUME = 12;
        private static final int MSG_STOP_FADEOUT = 13;
        private static final int MSG_RELEASE_FADEOUT = 14;
        private static final int MSG_RELEASE = 15;

        private PlayerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Most cases return at once when exoPlayer is null, which is before MSG_CREATE has run
            // or after MSG_RELEASE, so commands queued at those times do nothing.
            switch (msg.what) {
                case MSG_CREATE:
                    // The factory arrives in msg.obj from the constructor and is handed on to
                    // ExoAudioPlayer2.
                    AudioPlayerFactory factory = (AudioPlayerFactory)msg.obj;
                    exoPlayer = new ExoAudioPlayer2(appContext, new ExoAudioPlayer2.PlayerListener() {
                        @Override
                        public void onMetadataChanged(@Nullable HashMap<String, String> metadata) {
                            // The listener codes used in this class are 1 prepared, 2 progress, 3
                            // error, 4 source changed and 5 metadata, each paired with its
                            // PlaybackHandler message type.
                            if (metadata == null) return;
                            Handler listener = ExoAudioPlayer.this.listener;
                            if (listener == null) return;
                            Message msg = listener.obtainMessage(5);
                            msg.obj = new PlaybackHandler.MetadataMessage(ExoAudioPlayer.this, metadata);
                            listener.sendMessage(msg);
                        }

                        @Override
                        public void onError(@NonNull PlaybackException err) {
                            Logger2.info(TAG, "onPlayerError() : " + err);
                            // The state is set before the error is sent, so the listener receives
                            // the ERROR progress message ahead of the ErrorMessage.
                            setState(ERROR);
                            notifyError(err);
                        }

                        @Override
                        public void onPrepared(@NonNull ExoAudioPlayer2 player) {
                            // Copies position and duration now, so the getters have values before
                            // the first monitor tick; startMonitoring below then begins the 100 ms
                            // loop.
                            ExoAudioPlayer.this.position = player.getPosition();
                            ExoAudioPlayer.this.duration = player.getDuration();

                            Handler listener = ExoAudioPlayer.this.listener;
                            if (listener != null) {
                                Message msg = listener.obtainMessage(1);
                                msg.obj = new PlaybackHandler.PreparedMessage(ExoAudioPlayer.this);
                                listener.sendMessage(msg);
                            }

                            startMonitoring();
                        }

                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                            Logger2.debug(TAG, "onPlayerStateChanged() : " + playWhenReady + "_" + playbackState);
                            if (playbackState == Player.STATE_READY) {
                                // prepare가 완료되어 play 시작인 경우는 PLAYING, 아니면 PAUSED.
                                if (playWhenReady) {
                                    // If the tracked position is already inside the completion
                                    // window of isCompleted, a ready player is reported as
                                    // COMPLETED instead of PLAYING.
                                    if (isCompleted()) {
                                        setState(PlaybackState2.COMPLETED);
                                    } else {
                                        setState(PlaybackState2.PLAYING);
                                    }
                                } else {
                                    setState(PlaybackState2.PAUSED);
                                }

                            } else if (playbackState == Player.STATE_ENDED) {
                                // 정확한 COMPLETED 인 경우는 PLAYING 상태가 유지되고 있는 경우.
                                if (state == PlaybackState2.PREPARING) {
                                    // The player ended before ever playing, so the load is treated
                                    // as stopped; an end reported in any state other than
                                    // PREPARING or PLAYING is ignored.
                                    setState(STOPPED);
                                } else if (state == PlaybackState2.PLAYING) {
                                    setState(COMPLETED);
                                }

                            } else if (wasLoadingOnce && (playbackState == Player.STATE_IDLE)) {
                                // Ignored until prepare has set wasLoadingOnce; STOPPED reaches
                                // this class only from this callback and from the
                                // ended-while-preparing case above.
                                setState(PlaybackState2.STOPPED);
                            }
                        }
                    }, factory);
                    break;
                case MSG_PREPARE:
                    if (exoPlayer == null) {
                        return;
                    }
                    SourceRequest request = (SourceRequest)msg.obj;
                    if (request != null) {
                        try {
                            // A failure while loading is logged, moves the state to ERROR and is
                            // sent to the listener as an AudioLoadingException carrying the stack
                            // trace.
                            exoPlayer.load(request.source, request.playWhenReady, request.volume);
                        } catch (Exception e) {
                            Logger2.error(TAG, Log.getStackTraceString(e));
                            setState(ERROR);
                            notifyError(new AudioLoadingException(request.source, Log.getStackTraceString(e)));
                        }
                    }
                    break;
                case MSG_PLAY:
                    if (exoPlayer == null) {
                        return;
                    }
                    exoPlayer.play();
                    break;
                case MSG_PAUSE:
                    if (exoPlayer == null) {
                        return;
                    }
                    exoPlayer.pause();
                    break;
                case MSG_STOP:
                    if (exoPlayer == null) {
                        return;
                    }
                    exoPlayer.stop();
                    // MSG_STOP changes no state itself. It clears the cached values and the
                    // pending seek target, so getPosition reads 0 afterwards.
                    ExoAudioPlayer.this.position = 0;
                    ExoAudioPlayer.this.duration = 0;
                    seekingPosition = -1;
                    ExoAudioPlayer.this.bufferedPercent = 0;
                    break;
                case MSG_SEEK_TO:
                    if (exoPlayer == null) {
                        return;
                    }
                    long seekTo = (Long)msg.obj;
                    // seekTo on the caller side has already dropped any older pending MSG_SEEK_TO.
                    // Calls to seekTo(1000) and then seekTo(5000) before this runs therefore apply
                    // only 5000.
                    exoPlayer.seekTo(seekTo);
                    seekingPosition = -1;

                    // MSG_MONITOR를 즉시 한번 호출
                    startMonitoring();
                    break;
                case MSG_SET_VOL:
                    if (exoPlayer == null) {
                        return;
                    }
                    float vol = (Float)msg.obj;
                    // While a fade ramp is in effect, the ramp is given the same level that the
                    // player receives.
                    if ((volumeRamp != null) && volumeRamp.hasDuration()) {
                        volumeRamp.setVolume(vol);
                    }
                    exoPlayer.setVolume(vol);
                    break;
                case MSG_SET_REPEAT_MODE:
                    if (exoPlayer == null) {
                        return;
                    }
                    // arg1 is the fixed 50 and arg2 is the mode, both set by setRepeatMode.
                    exoPlayer.applyFadeOutVolumeMap(msg.arg1, msg.arg2);
                    break;
                case MSG_SET_AUDIO_EFFECT:
                    if (exoPlayer == null) {
                        return;
                    }
                    AudioEffectParams params = (AudioEffectParams)msg.obj;
                    exoPlayer.setAudioEffect(params);
                    break;
                case MSG_SET_PLAYBACK_RATE:
                    if (exoPlayer == null) {
                        return;
                    }
                    // Unboxes the Float that setPlaybackRate boxed into msg.obj.
                    float speed = (float)msg.obj;
                    exoPlayer.setSpeed(speed);
                    break;
                case MSG_MONITOR:
                    if (exoPlayer == null) {
                        // Without a player, the cached values are zeroed and the break skips the
                        // rescheduling below. The loop then stays stopped until startMonitoring
                        // runs again; the same holds when there is no source.
                        ExoAudioPlayer.this.position = 0;
                        ExoAudioPlayer.this.duration = 0;
                        break;
                    }

                    PlaybackSource source = exoPlayer.getSource();
                    if (source == null) {
                        break;
                    }

                    // Position before this tick, compared with the new one to detect a stall.
                    long prevPosition = position;  // 정체 상황 체크용

                    // Position
                    long curPosition = exoPlayer.getPosition();
                    // A negative position or duration from the player is ignored, so the last good
                    // value is kept.
                    if (curPosition >= 0) {
                        ExoAudioPlayer.this.position = curPosition;
                    }

                    // Duration
                    long curDuration = exoPlayer.getDuration();
                    if (curDuration >= 0) {
                        ExoAudioPlayer.this.duration = curDuration;
                    }

                    // state
                    if (state == PLAYING) {
                        // Buffering percent
                        int curBufferedPercent = exoPlayer.getBufferedPercentage();
                        if (bufferedPercent != curBufferedPercent) {
                            bufferedPercent = curBufferedPercent;
                        }

                        // 사전로딩
                        if (!nextSourcePrepared && (curBufferedPercent == 100)) {
                            Logger2.log("## Start preparing the next source because the buffering is completed.");

                            Handler listener = ExoAudioPlayer.this.listener;
                            if (listener != null) {
                                Message sourceMsg = listener.obtainMessage(4);
                                sourceMsg.obj = new PlaybackHandler.SourceChangedMessage(ExoAudioPlayer.this, source);
                                listener.sendMessage(sourceMsg);
                            }
                            nextSourcePrepared = true;
                        }
                        // 재생완료 상태를 체크
                        if (isCompleted()) {
                            setState(COMPLETED);
                        }
                    }

                    // 페이드 아웃 조절
                    if ((volumeRamp != null) && volumeRamp.hasDuration() && !released) {
                        float playerVolume = exoPlayer.getVolume();
                        float newVolume = volumeRamp.volumeAt(ExoAudioPlayer.this.position, ExoAudioPlayer.this.duration);
                        if (newVolume != playerVolume) {
                            setVolume(newVolume);
                        }
                    }

                    // 정체 상황 체크
                    if (shouldNotifyStalling && ExoAudioPlayer.this.checkStalling(prevPosition, ExoAudioPlayer.this.position)) {
                        ExoAudioPlayer.this.reportStalling();
                        shouldNotifyStalling = false;
                        Message msgResume = playerHandler.obtainMessage(MSG_RESUME);
                        playerHandler.sendMessageDelayed(msgResume, 12);
                    }

                    // Monitoring 계속 수행
                    playerHandler.removeMessages(MSG_MONITOR);
                    if (isActive()) {
                        Message monitorMsg = playerHandler.obtainMessage(MSG_MONITOR);
                        playerHandler.sendMessageDelayed(monitorMsg, 100); // 0.1초 주기
                    }

                    break;
                case MSG_RESUME:
                    if (exoPlayer == null) return;
                    exoPlayer.resumeSource();
                    break;
                case MSG_STOP_FADEOUT:
                case MSG_RELEASE_FADEOUT:
                    if (exoPlayer == null) return;
                    // 페이드 아웃 중에 호출된경우, 페이드 아웃 종료이후에 release() 호출하도록 대기
                    ExoAudioPlayer.this.released = true;

                    // While stepFadeOut reports more to do, the same code is re-posted every 50
                    // ms. When it reports false, the matching final stop or release message is
                    // sent.
                    if (exoPlayer.stepFadeOut()) {
                        Message msgWaiter = playerHandler.obtainMessage(msg.what);
                        playerHandler.sendMessageDelayed(msgWaiter, 50); // 0.05초 주기
                    } else {
                        if (msg.what == MSG_STOP_FADEOUT) {
                            // Stop, but not release
                            playerHandler.sendMessage(playerHandler.obtainMessage(MSG_STOP));
                        } else {
                            // Stop and release
                            playerHandler.sendMessage(playerHandler.obtainMessage(MSG_RELEASE));
                        }
                    }

                    break;
                case MSG_RELEASE:
                    // Release the instance
                    exoPlayer.release();
                    // RELEASED is accepted from every state except RELEASED itself. Once exoPlayer
                    // is null, the other cases that check it return without work.
                    setState(PlaybackState2.RELEASED);
                    exoPlayer = null;
                    ExoAudioPlayer.this.position = 0;
                    ExoAudioPlayer.this.duration = 0;
                    seekingPosition = -1;
                    ExoAudioPlayer.this.bufferedPercent = 0;
                    break;
            }
        }
    }

    /**
     * Sets the starting values on the caller thread, then queues MSG_CREATE so the player is built
     * on playerThread.
     */
    public ExoAudioPlayer(@NonNull Context context, @NonNull AudioPlayerFactory playerFactory) {
        this.appContext = context.getApplicationContext();

        // Initial values
        state = PlaybackState2.IDLE;
        position = 0;
        duration = 0;
        bufferedPercent = 0;
        seekingPosition = -1;
        // ExoPlayer's default speed, 1.0, until setPlaybackRate is called.
        playbackSpeed = PlaybackParameters.DEFAULT.speed;
        wasLoadingOnce = false;
        stateLock = new Object();
        nextSourcePrepared = false;
        stallStartTime = -1;
        shouldNotifyStalling = true;
        released = false;
        playerHandler = new PlayerHandler(playerThread.getLooper());
        playerHandler.sendMessage(playerHandler.obtainMessage(PlayerHandler.MSG_CREATE, playerFactory));
    }

    @Override
    public void setEventHandler(@Nullable PlaybackHandler handler) {
        this.listener = handler;
    }

    @Override
    public long getPosition() {
        // A single read, so the -1 test and the returned value use the same value. For example,
        // after seekTo(60000) at position 10000 this returns 60000 until MSG_SEEK_TO has run.
        long seeking = seekingPosition;
        return seeking != -1 ? seeking : position;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public PlaybackState2 getState() {
        return state;
    }

    @Override
    public void setPlaybackListener(@Nullable PlaybackCompletionChecker checker) {
        this.completionChecker = checker;
    }

    @Override
    public void setVolume(@FloatRange(from = 0.0, to = 1.0) float volume) {
        Message msg = playerHandler.obtainMessage(PlayerHandler.MSG_SET_VOL, volume);
        playerHandler.sendMessage(msg);
    }

    @Override
    public float getVolume() {
        // Reads the player from the caller thread through a local copy and returns 0 when there is
        // none.
        ExoAudioPlayer2 player = exoPlayer;
        if (player == null) {
            return 0.0f;
        }
        return player.getVolume();
    }

    @Override
    public void stop() {
        // 강제로 MSG_MONITOR 메시지 호출을 멈춘다.
        playerHandler.removeMessages(PlayerHandler.MSG_MONITOR);

        Message msg = playerHandler.obtainMessage(PlayerHandler.MSG_STOP_FADEOUT);
        playerHandler.sendMessage(msg);
    }

    @Override
    public void setRepeatMode(int mode) {
        Message msg = playerHandler.obtainMessage(PlayerHandler.MSG_SET_REPEAT_MODE);
        // Passed on unchanged as arg1 of MSG_SET_REPEAT_MODE, with the mode as arg2.
        msg.arg1 = 50;
        msg.arg2 = mode;
        playerHandler.sendMessage(msg);
    }

    @Override
    public void release() {
        // pending 중인 모든 메시지를 무시한다.
        playerHandler.removeCallbacksAndMessages(null);
        Message msg = playerHandler.obtainMessage(PlayerHandler.MSG_RELEASE_FADEOUT);
        playerHandler.sendMessage(msg);
    }

    @Override
    public void prepare(@NonNull PlaybackSource source, boolean playWhenReady, @FloatRange(from = 0.0, to = 1.0) float volume) {
        // Resets the per-source flags on the caller thread before anything is queued, and builds a
        // new ramp from the source's fade-out duration.
        long fadeOutDur = source.getFadeOutDuration();

        volumeRamp = new FadingVolume(fadeOutDur);
        wasLoadingOnce = true;
        nextSourcePrepared = false;
        stallStartTime = -1;
        shouldNotifyStalling = true;

        if (released) {
            // After a stop or release fade, the requested volume is queued ahead of MSG_PREPARE,
            // so the player starts from that level and not from the faded one.
            released = false;
            setVolume(volume);
        }

        // PREPARING is set at once on the caller thread, so getState reports it before the load
        // runs.
        setState(PlaybackState2.PREPARING);
        Message msg = playerHandler.obtainMessage(PlayerHandler.MSG_PREPARE, new SourceRequest(source, playWhenReady, volume));
        playerHandler.sendMessage(msg);
    }

    private void startMonitoring() {
        // 강제로 현재 pending 된 MSG_MONITOR 메시지를 제거하고
        // Monitor 시작(첫 호출)
        playerHandler.removeMessages(PlayerHandler.MSG_MONITOR);
        Message msg = playerHandler.obtainMessage(PlayerHandler.MSG_MONITOR);
        playerHandler.sendMessage(msg);
    }

    @Override
    public void pause() {
        Message msg = playerHandler.obtainMessage(PlayerHandler.MSG_PAUSE);
        playerHandler.sendMessage(msg);
    }

    @Override
    public void seekTo(long position) {
        playerHandler.removeMessages(PlayerHandler.MSG_SEEK_TO);
        seekingPosition = position;
        // Stops the monitor loop until MSG_SEEK_TO has run and restarted it with startMonitoring.
        playerHandler.removeMessages(PlayerHandler.MSG_MONITOR);
        Message msg = playerHandler.obtainMessage(PlayerHandler.MSG_SEEK_TO, position);
        playerHandler.sendMessage(msg);
    }

    @Override
    public void play() {
        Message msg = playerHandler.obtainMessage(PlayerHandler.MSG_PLAY);
        playerHandler.sendMessage(msg);
    }

    @Override
    public int getBufferPercent() {
        return bufferedPercent;
    }

    @Override
    public HashMap<String, String> getMetadata() {
        // Uses a local copy because MSG_RELEASE nulls the field on the player thread.
        ExoAudioPlayer2 player = exoPlayer;
        if (player == null) {
            return null;
        }
        return player.getMetadata();
    }

    @Override
    public void setAudioEffect(@Nullable AudioEffectParams params) {
        // Checked on the caller thread, so an effect set before MSG_CREATE has built the player is
        // dropped.
        if (exoPlayer == null) {
            return;
        }
        Message msg = playerHandler.obtainMessage(PlayerHandler.MSG_SET_AUDIO_EFFECT, params);
        playerHandler.sendMessage(msg);
    }

    @Override
    public void setPlaybackRate(float rate) {
        // Only the newest pending rate is kept, and the stored value changes at once so
        // getPlaybackRate reflects it.
        playerHandler.removeMessages(PlayerHandler.MSG_SET_PLAYBACK_RATE);
        this.playbackSpeed = rate;
        Message msg = playerHandler.obtainMessage(PlayerHandler.MSG_SET_PLAYBACK_RATE, rate);
        playerHandler.sendMessage(msg);
    }

    @Override
    public float getPlaybackRate() {
        return playbackSpeed;
    }

    private void notifyError(PlaybackException error) {
        Handler handler = listener;
        if (handler == null) {
            return;
        }
        // Sent as code 3 with an ErrorMessage. Nothing is sent when no listener is set.
        Message eventMessage = handler.obtainMessage(3);
        eventMessage.obj = new PlaybackHandler.ErrorMessage(this, error);
        handler.sendMessage(eventMessage);
    }

    /**
     * Decides whether the monitor loop schedules its next tick.
     */
    private boolean isActive() {
        switch (state) {
            case IDLE:
            case STOPPED:
            case ERROR:
            case RELEASED:
                return false;
            default:
                return true;
        }
    }

    private void setState(@NonNull PlaybackState2 newState) {
        // A transition not in the table is ignored without notice. An accepted one sends code 2
        // with the new state, getPosition (which may be a pending seek target) and the duration,
        // while stateLock is still held.
        synchronized (stateLock) {
            // 정해진 StateTransition에서만 state 변경.
            if (isTransitionAllowed(state, newState)) {
                Logger2.debug(TAG, "ExoAudioPlayer.setState() : " + newState);
                state = newState;

                Handler handler = listener;
                if (handler == null) {
                    return;
                }

                Message msg = handler.obtainMessage(2);
                msg.obj = new PlaybackHandler.ProgressMessage(this, newState, getPosition(), getDuration());
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * RELEASED and any state not listed fall to default and reject every transition.
     */
    private boolean isTransitionAllowed(@NonNull PlaybackState2 curState, @NonNull PlaybackState2 newState) {
        switch (curState) {
            case IDLE: return idleTransitions.contains(newState);
            case PREPARING: return preparingTransitions.contains(newState);
            case PLAYING: return playingTransitions.contains(newState);
            case PAUSED: return pausedTransitions.contains(newState);
            case COMPLETED: return completedTransitions.contains(newState);
            case STOPPED: return stoppedTransitions.contains(newState);
            case ERROR: return errorTransitions.contains(newState);
            default:
                return false;
        }
    }

    // 외부 checker가 허용하는 경우에만 위치와 길이로 재생 완료 여부를 판단한다.
    private boolean isCompleted() {
        final PlaybackCompletionChecker checker = completionChecker;
        if ((checker != null) && checker.isComplete()) {
            // Example: a duration of 180000 and a position of 179300 differ by 700, which is
            // within 800, so the track counts as completed. position >= duration also counts,
            // but only when duration is positive. The result is always false when no checker is set or the
            // checker is disabled.
            if ((position > 0 && duration > 0 && Math.abs(duration - position) <= 800) || (duration > 0 && position >= duration)) {
                return true;
            }
        }
        return false;
    }

    // 장시간 버퍼링 정체 상황을 체크.
    private boolean checkStalling(long prevPosition, long currPosition) {
        if ((state == PLAYING) && (bufferedPercent < 100) && (currPosition != 0) && (currPosition == prevPosition)) {
            long checkTime = System.currentTimeMillis();
            if (stallStartTime == -1) {
                stallStartTime = checkTime;
            }
            if (Math.abs(checkTime - stallStartTime) > 3000) {
                stallStartTime = -1;
                return true;
            }
        } else {
            stallStartTime = -1;
        }
        return false;
    }

    private void reportStalling() {
        // Logs a warning and reports PLAYBACK_STALLING_WARNING with the position, duration and
        // buffered percent at the moment of the stall.
        Logger2.warn("Audio choppy happened during playback... [" + position + ", " + duration + ", " + bufferedPercent + "%]");
        Logger2.report(new DefaultPlaybackWarning("PLAYBACK_STALLING_WARNING", "Audio choppy happened [" + position + ", " + duration + ", " + bufferedPercent + "%]"));
    }

    @Override
    public String toString() {
        return "ExoAudioPlayer" + " {"
                + " position=" + position
                + ", duration=" + duration
                + ", curState=" + state
                + ", wasLoadingOnce=" + wasLoadingOnce
                + ", shouldNotifyStalling=" + shouldNotifyStalling
                + ", seekingPos=" + seekingPosition
                + "}";
    }
}
