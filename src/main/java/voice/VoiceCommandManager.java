/*
 * Coordinates one voice command session: it owns the speech recognizer wrapper, the prompt sound
 * player and audio focus, and drives a VoiceView. beginSession initializes the recognizer and
 * starts the view, whose ready callback calls startRecognition; RecognizerListener and
 * CommandResponseCallback then call back into the show methods, the static prompt helpers and
 * handleResponse. release stops recognition, tears down the player and lifecycle guard and clears
 * view and host, after which canProceed() is true and callbacks stop acting.
 */
package voice;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.Nullable;

import app.audio.ui.EdgeToEdgeActivity;
import app.monitor.NeloLogger;
import app.network.NetworkMonitor;
import app.ui.base.BasePresenter;
import app.ui.base.LifeCycleHelper;
import com.naver.naveraudio.legacy.customview.IntensityView;
import com.naver.naveraudio.legacy.customview.VoiceCommandView;
import com.naver.naveraudio.network.api.response.VoiceCommandResponse;
import com.naver.naveraudio.ui.main.MainActivity;
import com.naver.speech.clientapi.SpeechRecognitionListener;
import speech2.SpeechRecognizerWrapper;

public class VoiceCommandManager
        implements AudioManager.OnAudioFocusChangeListener, VoiceCommandSoundPlayer.CompletionListener {
    private static final String TAG = VoiceCommandManager.class.getSimpleName();

    private final AudioManager audioManager;
    private final SpeechRecognizerWrapper recognitionClient;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the manager;
     * initRecognizer empties its queue.
     */
    private final Handler handler = new Handler();

    private SpeechRecognitionListener recognizer;
    private VoiceCommandSoundPlayer soundPlayer;
    private BasePresenter host;

    /**
     * Marked created in the constructor and destroyed in release, where it is also set to null;
     * canProceed reads it.
     */
    private LifeCycleHelper audioGuard;
    /**
     * True only between a successful initialize() and the next stopRecognition, and it decides
     * whether stopRecognition aborts and stops the client.
     */
    private boolean recording = false;
    private VoiceView view;

    public VoiceCommandManager(Context context, VoiceView view, BasePresenter host) {
        // The listener must exist before the wrapper, which receives it in its constructor.
        this.recognizer = createListener();
        this.recognitionClient = new SpeechRecognizerWrapper(context, recognizer);
        this.soundPlayer = new VoiceCommandSoundPlayer();
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        this.view = view;
        this.host = host;

        initAudioGuard();
        // view must be non-null here, because bindViewCallbacks uses it without a null check.
        bindViewCallbacks();
    }

    /**
     * These static helpers let the listener classes in this package reach private members; each
     * only forwards to the instance.
     */
    static BasePresenter getHost(VoiceCommandManager manager) {
        return manager.host;
    }

    static void abandonFocusOf(VoiceCommandManager manager) {
        manager.abandonAudioFocus();
    }

    static void playPromptOf(VoiceCommandManager manager, VoiceCommandSoundPlayer.Prompt prompt) {
        manager.playPrompt(prompt);
    }

    static void playPromptThenOf(VoiceCommandManager manager, VoiceCommandSoundPlayer.Prompt prompt,
            VoiceCommandSoundPlayer.CompletionListener listener) {
        manager.playPromptThen(prompt, listener);
    }

    static String getTag() {
        return TAG;
    }

    private void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
    }

    private SpeechRecognitionListener createListener() {
        return new RecognizerListener(this);
    }

    public void stopAndDismiss() {
        stopRecognition();
        dismissView();
    }

    private void dismissView() {
        if (view.isViewShowing()) {
            view.hideView();
        }
    }

    private void initAudioGuard() {
        audioGuard = new LifeCycleHelper();
        audioGuard.notifyViewCreated();
    }

    private void openSchemeUri(VoiceCommandResponse body, EdgeToEdgeActivity activity) {
        // Checked again because this runs after an animation, by which time release may have
        // cleared view.
        if (view == null || body == null || app.util3.StringUtils.isEmpty(body.getSchemeUri())) {
            return;
        }

        view.clearIntensity();

        Uri parse = Uri.parse(body.getSchemeUri());
        view.resetView();
        // Opens MainActivity with the parsed URI, then stops recognition and hides the view,
        // ending the session.
        MainActivity.startWithSchemeUri(activity, parse);
        stopAndDismiss();
    }

    private void playPrompt(VoiceCommandSoundPlayer.Prompt prompt) {
        playPromptThen(prompt, null);
    }

    /**
     * Plays first and replaces the completion listener only when one is given, so a null listener
     * keeps the previous one; the listener is read when playback ends, so setting it after start
     * still covers this prompt.
     */
    private void playPromptThen(VoiceCommandSoundPlayer.Prompt prompt, @Nullable VoiceCommandSoundPlayer.CompletionListener listener) {
        if (soundPlayer == null) {
            return;
        }

        soundPlayer.playPrompt(prompt);

        if (listener != null) {
            soundPlayer.setListener(listener);
        }
    }

    public void beginSession() {
        initRecognizer();

        if (view != null) {
            view.setOnReadyListener(this::startRecognition);
            view.startView();
        }
    }

    public void startRecognition() {
        // Returns without requesting focus when the network is down or the client is already
        // running, so a repeated mic tap does not restart recognition.
        if (NetworkMonitor.INSTANCE.isDisconnected() || recognitionClient.isRunning()) {
            return;
        }

        if (audioManager != null) {
            // Transient focus on the music stream; stopRecognition, cancelRecognition and
            // completion of any prompt except INTRO give it back.
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        try {
            // Any earlier recognition is aborted before starting; a throw from either call is only
            // logged, and the view still switches to listening.
            recognitionClient.abortRecognition();
            recognitionClient.startRecognition();
        } catch (Throwable e) {
            NeloLogger.INSTANCE.logWarning(
                    getClass().getSimpleName(), "error startRecognize\n" + Log.getStackTraceString(e));
        }

        if (view != null) {
            view.showListening();
        }
    }

    public void stopRecognition() {
        // Aborts and stops only when initRecognizer succeeded, while focus is abandoned in every
        // case.
        if (recognitionClient != null && recording) {
            recognitionClient.abortRecognition();
            recognitionClient.stopRecognition();
            recording = false;
        }

        abandonAudioFocus();
    }

    /**
     * Unlike stopRecognition it skips stop() and leaves recording unchanged.
     */
    public void cancelRecognition() {
        if (recognitionClient != null) {
            recognitionClient.abortRecognition();
        }
        abandonAudioFocus();
    }

    public void handleResponse(VoiceCommandResponse body) {
        if (this.view == null) {
            return;
        }

        // release clears view and host together, so once the view check passes, host is non-null.
        EdgeToEdgeActivity activity = this.host.getActivity();
        if (activity == null) {
            return;
        }

        // The URI is opened only after the view's current animation finishes.
        view.runAfterAnimation(() -> VoiceCommandManager.this.openSchemeUri(body, activity));
    }

    public void showFinalResult(String text) {
        if (view == null) {
            return;
        }

        // Partial text is cleared first so the final text replaces, rather than follows, the
        // partial output.
        view.clearPartial();
        view.showPartialText(text);
    }

    public void showPartialResult(String text) {
        if (view == null) {
            return;
        }

        view.showPartialText(text);
    }

    public void showIdleIntensity(IntensityView.ResultListener listener) {
        if (view == null) {
            return;
        }

        view.clearIntensity();
        view.showIdleIntensityView(listener);
    }

    public void showListeningIntensity(IntensityView.ResultListener listener) {
        if (view == null) {
            return;
        }

        view.clearIntensity();
        view.showListeningIntensityView(listener);
    }

    public void showWaveform(short[] waveform) {
        if (view == null) {
            return;
        }

        view.showWaveformView(waveform);
    }

    @Override
    public void onComplete(VoiceCommandSoundPlayer.Prompt prompt) {
        if (prompt != VoiceCommandSoundPlayer.Prompt.INTRO) {
            abandonAudioFocus();
        }
    }

    public void bindViewCallbacks() {
        view.setCommandListener(
                new VoiceCommandView.OnVoiceCommandMenuListener() {
                    @Override
                    public void onClose() {
                        VoiceCommandManager.this.stopAndDismiss();
                    }

                    @Override
                    public void onMicClick() {
                        VoiceCommandManager.this.startRecognition();
                    }

                    @Override
                    public void onHelpClick() {
                    }
                });
    }

    /**
     * Drops pending handler work. Recording becomes true only if initialize() does not throw.
     */
    public void initRecognizer() {
        if (recognitionClient != null) {
            handler.removeCallbacksAndMessages(null);
            try {
                recognitionClient.initialize();
                recording = true;
            } catch (Throwable e) {
                NeloLogger.INSTANCE.logWarning(
                        getClass().getSimpleName(), "error initialize\n" + Log.getStackTraceString(e));
            }
        }
    }

    public boolean canProceed() {
        // True when host or audioGuard is null or the guard reports destroyed, all of which hold
        // after release; callers treat true as a signal to do nothing.
        return (host == null) || (audioGuard == null) || audioGuard.isDestroyed();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    public void onDismissed() {
    }

    public void release() {
        // Recognition is stopped while the client and recording flag are still valid, then the
        // guard is marked destroyed so in-flight callbacks see canProceed() true.
        stopRecognition();

        if (audioGuard != null) {
            audioGuard.notifyDestroyed();
            audioGuard = null;
        }

        if (soundPlayer != null) {
            soundPlayer.releasePlayer();
            // With the player null, later playPromptThen calls return at once.
            soundPlayer = null;
        }

        view = null;
        host = null;
    }
}
