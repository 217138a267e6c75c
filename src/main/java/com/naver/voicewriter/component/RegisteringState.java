/*
 * Uploads recorded text for registration and turns the result into dispatcher events or error
 * dialogs. The lifecycle hooks split the work: onStop builds fresh callbacks and shows the
 * registering view, onPause starts the upload with the text from setText and the fixed
 * languageCode, and onStart drops the callbacks and cancels pending dispatcher events. A received
 * audio id is stored for getAudioId and event 11 is sent; every failure, network or upload, goes
 * through reportError.
 */
package com.naver.voicewriter.component;

import androidx.annotation.NonNull;

import com.naver.voicewriter.ui.specific.VoiceWriterView;

import app.event2.EventDispatcher;
import com.naver.naveraudio.R;
import app.upload.NetworkDataManager;
import app.upload.TaskCallback;
import playback.log.Logger2;

final class RegisteringState extends DialogComponent {
    private final String TAG = RegisteringState.class.getSimpleName();

    private final VoiceWriterView view;

    private final String languageCode;

    /**
     * audioId survives onStart, so getAudioId returns the last id received until a new one
     * arrives; text stays null until setText.
     */
    private String audioId, text;
    private RegisterCallback callback;
    private RegisterErrorListener listener;

    RegisteringState(EventDispatcher dispatcher, VoiceWriterView view, String languageCode) {
        super(dispatcher);
        this.view = view;
        this.languageCode = languageCode;
    }

    /**
     * Turns each network failure into a localized message and reports it. The server error code is
     * not used. getString returns null once the activity is gone or finishing.
     */
    private class RegisterErrorListener implements TaskCallback {
        @Override
        public void onServerError(int errorCode) {
            String msg = DialogHelper.getInstance().getString(R.string.registerServerError);
            reportError(msg);
        }

        @Override
        public void onParseError() {
            String msg = DialogHelper.getInstance().getString(R.string.registerParseError);
            reportError(msg);
        }

        @Override
        public void onNoConnection() {
            String msg = DialogHelper.getInstance().getString(R.string.registerNoConnection);
            reportError(msg);
        }

        @Override
        public void onAborted() {
            String msg = DialogHelper.getInstance().getString(R.string.registerAborted);
            reportError(msg);
        }
    }

    /**
     * Network failures go to the wrapped RegisterErrorListener; upload failures are handled here
     * directly.
     */
    private class RegisterCallback extends NetworkDataManager.AudioIdCallback {
        RegisterCallback(@NonNull TaskCallback listener) {
            super(listener);
        }

        @Override
        public void onAudioId(String audioId) {
            Logger2.log(TAG, "onCompleted audioId : " + audioId);
            RegisteringState.this.audioId = audioId;
            // tell the dispatcher that the audio has been registered
            getDispatcher().send(11);
        }

        @Override
        public void onUploadError() {
            String msg = DialogHelper.getInstance().getString(R.string.registerUploadError);
            reportError(msg);
        }
    }

    String getAudioId() {
        return audioId;
    }

    @Override
    public void onStart() {
        Logger2.log(TAG, "onFinish is called!!!!!!!!!!!!");
        // onStart drops both callbacks and cancels pending dispatcher events. onStop must run
        // again before onPause, or uploadAudio receives a null callback.
        callback = null;
        listener = null;
        getDispatcher().cancelAll();
    }

    @Override
    public void onStop() {
        Logger2.log(TAG, "onInit is called!!!!!!!!!!!!");
        // The listener is built first because the callback wraps it.
        listener = new RegisterErrorListener();
        callback = new RegisterCallback(listener);
        view.showRegistering();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        // text is passed as last set, null if setText was never called.
        Logger2.log(TAG, "onWork is called!!!!!!!!!!!!");
        NetworkDataManager.getInstance().uploadAudio(callback, text, languageCode);
    }

    void setText(String text) {
        this.text = text;
    }

    /**
     * The message may be null when the activity is gone; it is shown with action code 22.
     */
    private void reportError(String message) {
        showMessageWithAction(message, 22);
    }
}
