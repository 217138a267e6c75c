/*
 * Drives the voice comment flow as a state machine over ControllerState. onCreate builds the
 * speech engine, one MediaPlayer and an EventDispatcher that delivers to onEvent, registers one
 * component per state in the StateRegistry and enters PREPARING. onEvent either moves to another
 * state through moveTo or, for the recorded, converted and text-accepted events, hands data from
 * one registered component to another without changing state. The activity's own onPause and
 * onDestroy forward to whichever component is current, and onDestroy also tears down the
 * dispatcher, engine and player.
 */
package com.naver.voicewriter.component;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.naveraudio.R;
import com.naver.voicewriter.ui.specific.UiAudioController;
import com.naver.voicewriter.ui.specific.UiItemLanguage;
import com.naver.voicewriter.ui.specific.UiRecordingText;
import com.naver.voicewriter.ui.specific.UiVoiceEffect;
import com.naver.voicewriter.ui.specific.UiVoiceWriter;

import java.io.File;
import java.util.EnumSet;

import app.event2.EventComponent;
import app.event2.EventDispatcher;
import app.event2.EventListener;
import common.Analytics;
import event.ClickEventListener;
import language.MessageLanguage;
import playback.log.Logger2;
import speech.Language;
import speech.SpeechEngine;
import speech.SpeechException;
import speech.SpeechRecognizerWrapper;
import voice.comment.VoiceCommentSettings;

/**
 * The voice writer: records a voice comment, shows the recognized text, lets it be played back
 * with or without the voice effect, and uploads it. It runs one component per controller state and
 * moves between them on the components' events; the result holds the uploaded audio id and the
 * recognized text.
 * <p>
 * A component is set up by onStop, does its work in onPause, is told of an interruption (the
 * screen leaving the foreground) by onResume and is finished by onStart.
 */
public class VoiceWriterActivity extends IntentActivity implements EventListener {
    private static final String TAG = "VoiceWriterActivity";

    /**
     * Public so the caller can read the uploaded audio id from the result intent;
     * createIntentWithTicket also puts the given audio id under this key.
     */
    public static final String AUDIO_ID_EXTRA = "com.naver.voicewriter.AUDIO_ID";
    public static final String ORIGINAL_TEXT_EXTRA = "com.naver.voicewriter.ORIGINAL_TEXT";

    /**
     * Keys set by createIntentWithTicket; the two language keys carry enum names that onIntent
     * turns back into constants with valueOf.
     */
    private static final String CLIENT_ID_EXTRA = "com.naver.voicewriter.CLIENT_ID";
    private static final String CLIENT_SECRET_EXTRA = "com.naver.voicewriter.CLIENT_SECRET";
    private static final String TICKET_ID_EXTRA = "com.naver.voicewriter.TICKET_ID";
    private static final String COMMENT_PATH_EXTRA = "com.naver.voicewriter.COMMENT_PATH";
    private static final String LANGUAGE_EXTRA = "com.naver.voicewriter.LANGUAGE";
    private static final String MESSAGE_LANGUAGE_EXTRA = "com.naver.voicewriter.MESSAGE_LANGUAGE";

    /** The recognition engine the server's policy and texts are asked for. */
    private static final String ENGINE = "audio";

    /** Events the components send. */
    static final int EVENT_LOADED = 2;
    static final int EVENT_RECORD = 3;
    static final int EVENT_PROCESS = 4;
    static final int EVENT_PLAYBACK = 5;
    static final int EVENT_REGISTER = 6;
    static final int EVENT_REGISTERED = 11;
    static final int EVENT_CLOSE = 12;
    /**
     * EVENT_LOADED and EVENT_RETREAT both lead to READY, and EVENT_REGISTER_FAILED, like
     * EVENT_PLAYBACK, leads back to AUDIO_CONTROLLING; see onEvent.
     */
    static final int EVENT_RETREAT = 21;
    static final int EVENT_REGISTER_FAILED = 22;
    static final int EVENT_RECORDED = 31;
    static final int EVENT_CONVERTED = 32;
    static final int EVENT_TEXT_ACCEPTED = 33;

    /**
     * Null when the intent lacks the extra; onCreate substitutes an empty string when passing it
     * to the engine and the registering component.
     */
    private String clientId;
    private String ticketId;
    @Nullable
    private String commentPath;
    /**
     * Both defaults stay when the intent has no language extra.
     */
    private Language language = Language.KOREAN;
    private MessageLanguage messageLanguage = MessageLanguage.KOREAN;

    /**
     * Maps each ControllerState to its component; the current state picks the component that
     * moveTo, onPause and onDestroy talk to.
     */
    private final StateRegistry registry = new StateRegistry();
    private EventDispatcher dispatcher;
    /**
     * Stays null when the recognizer cannot be built, in which case onCreate finishes early and
     * onDestroy skips it.
     */
    @Nullable
    private SpeechEngine engine;
    /**
     * One player shared by the conversion and playback components, released in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    /**
     * The intent that opens the voice writer for one comment ticket. The click listener receives
     * the screen's statistics events.
     */
    @NonNull
    public static Intent createIntentWithTicket(@NonNull Activity activity, @NonNull String clientId,
                                                @NonNull String clientSecret, @NonNull String ticketId,
                                                @Nullable String audioId, @Nullable String commentPath,
                                                @NonNull Language language,
                                                @NonNull MessageLanguage messageLanguage,
                                                @Nullable ClickEventListener clickListener) {
        // The listener is stored globally at intent creation, before the activity exists, and
        // onDestroy sets it back to null.
        Analytics.getInstance().setClickEventListener(clickListener);
        return new Intent(activity, VoiceWriterActivity.class)
                .putExtra(CLIENT_ID_EXTRA, clientId)
                .putExtra(CLIENT_SECRET_EXTRA, clientSecret)
                .putExtra(TICKET_ID_EXTRA, ticketId)
                .putExtra(AUDIO_ID_EXTRA, audioId)
                .putExtra(COMMENT_PATH_EXTRA, commentPath)
                .putExtra(LANGUAGE_EXTRA, language.name())
                .putExtra(MESSAGE_LANGUAGE_EXTRA, messageLanguage.name());
    }

    @Override
    void onIntent(Intent intent) {
        clientId = intent.getStringExtra(CLIENT_ID_EXTRA);
        ticketId = intent.getStringExtra(TICKET_ID_EXTRA);
        commentPath = intent.getStringExtra(COMMENT_PATH_EXTRA);
        String languageName = intent.getStringExtra(LANGUAGE_EXTRA);
        if (languageName != null) {
            // valueOf throws IllegalArgumentException for a name that is no Language constant.
            language = Language.valueOf(languageName);
        }
        String messageLanguageName = intent.getStringExtra(MESSAGE_LANGUAGE_EXTRA);
        if (messageLanguageName != null) {
            messageLanguage = MessageLanguage.valueOf(messageLanguageName);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view reads the preferred language when it is built, so the settings come first.
        VoiceCommentSettings.getInstance().attachContext(this);
        DialogHelper.getInstance().attach(this, messageLanguage.getLocale());

        UiVoiceWriter panel = new UiVoiceWriter(this, null);
        setContentView(panel);

        // A SpeechException here ends the screen with RESULT_CANCELED before any component,
        // dispatcher or player exists, so onDestroy must tolerate those being null.
        try {
            engine = new SpeechRecognizerWrapper(this, clientId == null ? "" : clientId);
        } catch (SpeechException e) {
            Logger2.error(TAG, "speech recognizer unavailable: " + e.getMessage());
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        engine.setLanguage(language);
        mediaPlayer = new MediaPlayer();
        dispatcher = new EventDispatcher(this);

        // Recordings go to a voicewriter folder in the app cache; RecordingComponent gets its
        // absolute path.
        File recordDir = new File(getCacheDir(), "voicewriter");
        recordDir.mkdirs();
        // Only the language part of the message locale is passed to LoadComponent as its accept
        // language.
        String acceptLanguage = messageLanguage.getLocale().getLanguage();

        registry.register(ControllerState.PREPARING, new LoadComponent(dispatcher, engine, panel,
                acceptLanguage, ENGINE, ticketId, commentPath));
        // Views are looked up in the panel by id and cast, so the panel layout must contain them
        // with these types; the language picker is offered every Language constant.
        registry.register(ControllerState.READY, new LanguageComponent(dispatcher, engine, panel,
                (UiItemLanguage) panel.findViewById(R.id.language_view), EnumSet.allOf(Language.class)));
        registry.register(ControllerState.RECORDING, new RecordingComponent(dispatcher, engine, panel,
                (UiRecordingText) panel.findViewById(R.id.recording_text), recordDir.getAbsolutePath()));
        registry.register(ControllerState.PROCESSING, new WavToAacComponent(dispatcher, panel, mediaPlayer));
        registry.register(ControllerState.AUDIO_CONTROLLING, new PlaybackComponent(dispatcher, panel,
                (UiAudioController) panel.findViewById(R.id.audio_controller),
                (UiVoiceEffect) panel.findViewById(R.id.effect_view), mediaPlayer));
        registry.register(ControllerState.REGISTERING, new RegisteringState(dispatcher, panel,
                clientId == null ? "" : clientId));

        // Entering PREPARING runs LoadComponent's onStop and onPause through moveTo.
        moveTo(ControllerState.PREPARING);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventComponent current = registry.getCurrent();
        // Skipped while finishing, since onDestroy then ends the component with onStart instead of
        // reporting an interruption.
        if (current != null && !isFinishing()) {
            current.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        EventComponent current = registry.getCurrent();
        if (current != null) {
            // The current component is ended before the registry drops its state and its
            // components.
            current.onStart();
        }
        registry.setCurrentState(null);
        registry.clear();
        // Each resource is checked for null because onCreate can return before creating it.
        if (dispatcher != null) {
            dispatcher.cancelAll();
        }
        if (engine != null) {
            engine.release();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // Undoes the attachContext from onCreate and the click listener set by
        // createIntentWithTicket.
        VoiceCommentSettings.getInstance().releaseContext();
        Analytics.getInstance().setClickEventListener(null);
        super.onDestroy();
    }

    /**
     * Finishes the component of the state left, then sets up the next one and starts its work.
     */
    private void moveTo(@NonNull ControllerState state) {
        // Order matters: the old component is ended while it is still current, and only the new
        // one then receives onStop followed by onPause; for example, EVENT_RECORD from READY ends
        // LanguageComponent, then sets up and starts RecordingComponent.
        EventComponent current = registry.getCurrent();
        if (current != null) {
            current.onStart();
        }
        registry.setCurrentState(state);
        EventComponent next = registry.getCurrent();
        if (next != null) {
            next.onStop();
            next.onPause();
        }
    }

    @Override
    public void onEvent(int event, Object data) {
        Logger2.debug(TAG, "onEvent " + event);
        switch (event) {
            case EVENT_LOADED:
            case EVENT_RETREAT:
                moveTo(ControllerState.READY);
                break;
            case EVENT_RECORD:
                moveTo(ControllerState.RECORDING);
                break;
            case EVENT_RECORDED:
                // No state change: the recording file path is handed to the processing component,
                // so it has a source when a later EVENT_PROCESS starts it.
                registry.getProcessing().setSourcePath(registry.getRecording().getFilePath());
                break;
            case EVENT_PROCESS:
                moveTo(ControllerState.PROCESSING);
                break;
            case EVENT_CONVERTED: {
                // The converted AAC path is set as the playback component's audio, original and
                // current path, ready for when AUDIO_CONTROLLING is entered.
                String aacPath = registry.getProcessing().getOutputPath();
                PlaybackComponent playback = registry.getAudioControlling();
                playback.setAudioPath(aacPath);
                playback.setOriginalPath(aacPath);
                playback.setCurrentPath(aacPath);
                playback.setPendingPath(registry.getRecording().getText());
                break;
            }
            case EVENT_PLAYBACK:
            case EVENT_REGISTER_FAILED:
                // A failed upload returns to the same PlaybackComponent instance, which still
                // holds the paths set on EVENT_CONVERTED.
                moveTo(ControllerState.AUDIO_CONTROLLING);
                break;
            case EVENT_TEXT_ACCEPTED:
                // The recognized text is copied into the registering component, again without a
                // state change.
                registry.getRegistering().setText(registry.getRecording().getText());
                break;
            case EVENT_REGISTER:
                moveTo(ControllerState.REGISTERING);
                break;
            case EVENT_REGISTERED:
                // The result carries the audio id reported by the registering component and the
                // recognized text from the recording component.
                setResult(RESULT_OK, new Intent()
                        .putExtra(AUDIO_ID_EXTRA, registry.getRegistering().getAudioId())
                        .putExtra(ORIGINAL_TEXT_EXTRA, registry.getRecording().getText()));
                finish();
                break;
            case EVENT_CLOSE:
                setResult(RESULT_CANCELED);
                finish();
                break;
            // Unknown events are only logged, leaving the state unchanged.
            default:
                Logger2.debug(TAG, "unhandled event " + event);
                break;
        }
    }
}
