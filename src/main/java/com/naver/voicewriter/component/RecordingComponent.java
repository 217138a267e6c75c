/*
 * Runs the recording stage: onPause starts the speech engine writing to outputPath, a timer
 * listener updates the elapsed seconds, and the result listener stores the recognized text and
 * file path before sending events 31 and 4. A stop by the user or by the timer finishing switches
 * the panel to its stopping state and stops the engine, after which the result or failure callback
 * arrives. Failures show a dialog whose button sends event 21, while onResume cancels and stops
 * the engine and sends event 21 directly. Listeners are built in onStop and dropped in onStart,
 * which also clears queued error messages and dispatcher events.
 */
package com.naver.voicewriter.component;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import common.Analytics;
import app.voicewriter.VoiceWriterConfig;
import app.event2.EventDispatcher;
import playback.log.Logger2;
import com.naver.naveraudio.R;
import com.naver.voicewriter.ui.specific.UiRecordingText;
import com.naver.voicewriter.ui.specific.VoiceWriterView;
import speech.RecognitionTimerListener;
import speech.SpeechEngine;
import speech.SpeechException;
import speech.SpeechResultListener;

final class RecordingComponent extends DialogComponent {
    private final String tag = RecordingComponent.class.getSimpleName();

    private final SpeechEngine recorder;
    private final VoiceWriterView panel;
    private final UiRecordingText recordingText;
    private final String outputPath;

    private UserActionListener userActionListener;
    private RecordingCancelListener cancelListener;
    private WritingResultListener writingListener;
    private SpeechTimeListener speechTimeListener;

    /**
     * Recognized text and recorded file path, set only by onResult and null before it; the owner
     * reads them through getText and getFilePath.
     */
    private String text;
    private String filePath;

    RecordingComponent(@NonNull EventDispatcher dispatcher,
                       @NonNull SpeechEngine recorder,
                       @NonNull VoiceWriterView panel,
                       @NonNull UiRecordingText recordingText,
                       @NonNull String outputPath) {
        super(dispatcher);
        this.recorder = recorder;
        this.panel = panel;
        this.recordingText = recordingText;
        this.outputPath = outputPath;
    }

    private void showErrorAndRetreat(String message) {
        showMessageWithAction(message, 21);
    }

    private void stopRecording() {
        // The panel switches to stopping with cancelListener first, so a cancel during stopping
        // only brings up the confirmation dialog.
        panel.updateStopping(cancelListener);
        recorder.stop();
    }

    private void onRecordingSuccess() {
        // Both events are sent only after text and filePath are stored, so handlers of these
        // events can read them.
        getDispatcher().send(31);
        getDispatcher().send(4);
    }

    //
    // Implements abstract methods of superclass
    //

    @Override
    public void onStart() {
        Logger2.verbose(tag, "onFinish is called!!!!!!!!!!!!");
        userActionListener = null;
        cancelListener = null;
        writingListener = null;
        speechTimeListener = null;

        errorHandler.removeCallbacksAndMessages(null);
        getDispatcher().cancelAll();
    }

    @Override
    public void onStop() {
        Logger2.verbose(tag, "onInit is called!!!!!!!!!!!!");
        userActionListener = new UserActionListener();
        cancelListener = new RecordingCancelListener();
        writingListener = new WritingResultListener();
        speechTimeListener = new SpeechTimeListener();

        panel.updateRecording(userActionListener);
    }

    @Override
    public void onResume() {
        Logger2.verbose(tag, "onInterrupted is called!!!!!!!!!!!!");
        Logger2.verbose(tag, "Recording is interrupted");

        // Recognition is cancelled before the engine is stopped, and event 21 is sent without any
        // dialog.
        recorder.cancel();
        recorder.stop();
        getDispatcher().send(21);
    }

    @Override
    public void onPause() {
        Logger2.verbose(tag, "onWork is called!!!!!!!!!!!!");
        try {
            Logger2.verbose(tag, "onWork(1)");
            // onStop must run first, since the listeners passed here are created there.
            recorder.start(outputPath, writingListener, speechTimeListener);
            Logger2.verbose(tag, "onWork(2)");
        } catch (SpeechException ex) {
            if (VoiceWriterConfig.getInstance().isLoaded()) {
                ex.printStackTrace();
            }
            // A failed start shows ERROR_RECORD through showMessageById, whose button sends event
            // 12 rather than 21.
            showMessageById(R.string.ERROR_RECORD);
        }
    }

    //
    // Public setter and getter
    //

    String getFilePath() { return filePath; }

    String getText() { return text; }

    //
    // Callback classes
    //

    private class UserActionListener implements VoiceWriterView.RecordingCallback {
        @Override
        public void onRecordingStopped() {
            Logger2.debug(tag, "[UserAction]" + " onStopRecording" + " called");
            Analytics.getInstance().sendActionEvent("record_stop");
            stopRecording();
        }

        @Override
        public void onCancel() {
            Logger2.verbose(tag, "[UserAction]" + " onCancel" + " called");
            Analytics.getInstance().sendClickEvent("close");
            // Recording is stopped before the question is asked, so declining the dialog leaves
            // the recording stopped rather than resuming it.
            stopRecording();
            showCancelDialog();
        }
    }

    private class RecordingCancelListener implements VoiceWriterView.StoppingCallback {
        @Override
        public void onCancel() {
            // During stopping, close only asks for confirmation.
            showCancelDialog();
        }
    }

    private class WritingResultListener implements SpeechResultListener {

        @Override
        public void onResult(@NonNull String resultText, @Nullable String filepath) {
            Logger2.verbose(tag, "onSuccess text : " + resultText);
            Logger2.verbose(tag, "onSuccess filePath : " + filepath);

            text = resultText;
            // filepath may be null, in which case getFilePath returns null.
            filePath = filepath;

            onRecordingSuccess();
        }

        @Override
        public void onWriteFailed() {
            Logger2.verbose(tag, "onWritingFail called");

            // Recognition is cancelled and the engine stopped at once. Action 21 is sent by the
            // error dialog's button when pressed.
            recorder.cancel();
            recorder.stop();

            String message = DialogHelper.getInstance().getString(R.string.ERROR_WRITE);
            showErrorAndRetreat(message);
        }

        @Override
        public void onFail(int ecode) {
            Logger2.verbose(tag, "onFail : " + ecode);

            // The engine's error code is only logged; every code gets the same recognition-error
            // dialog.
            String message = DialogHelper.getInstance().getString(R.string.ERROR_RECOGNITION);
            showErrorAndRetreat(message);
        }
    }

    private class SpeechTimeListener implements RecognitionTimerListener {

        @Override
        public void onTick(int startMillis, int currentMillis) {
            // Integer division truncates: a start of 1000 and a current time of 3999 give 2
            // seconds.
            int elapsedSeconds = (currentMillis - startMillis) / 1000;
            recordingText.setElapsedSeconds(elapsedSeconds);
        }

        @Override
        public void onFinish() {
            Logger2.verbose(tag, "[MyApSpeechTimeListener] onFinish called");
            // When the engine's timer finishes, recording stops the same way as a user stop, but
            // no analytics event is sent.
            stopRecording();
        }
    }

    //
    // Delayed message handler
    //

    private final Handler errorHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Logger2.debug(tag, "[handleMessage] showErrorAndRetreatReadyState delayed");
            showErrorAndRetreat((String) msg.obj);
        }
    };
}
