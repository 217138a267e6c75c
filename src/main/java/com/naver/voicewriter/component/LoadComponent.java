/*
 * Runs the loading stage: it initializes the speech engine, fetches server settings, then fetches
 * message texts, and sends event 2 when they arrive. The steps run in a fixed order: onStop builds
 * the listeners, onPause starts the settings query, its success sets the engine timeout and starts
 * the message fetch, and that result configures the DialogHelper labels and the panel. Both
 * network callbacks share one StatusListener, so failures from either request map to the same
 * error dialogs, whose button sends event 12.
 */
package com.naver.voicewriter.component;

import androidx.annotation.NonNull;

import common.Analytics;
import app.voicewriter.VoiceWriterConfig;
import app.event2.EventDispatcher;
import playback.log.Logger2;
import com.naver.naveraudio.R;
import app.upload.NetworkDataManager;
import app.upload.TaskCallback;
import com.naver.voicewriter.ui.specific.VoiceWriterView;
import app.model.LoadResult;
import app.model.RecordResult;
import speech.SpeechEngine;

final class LoadComponent extends DialogComponent {
    private final String tag = LoadComponent.class.getSimpleName();

    private final SpeechEngine engine;
    private final VoiceWriterView panel;
    private final String inputPath;
    private final String outputPath;
    private final String language;
    private final String model;

    private PanelCancelListener panelListener;
    private LoadResultListener loadListener;
    private RecordResultListener resultListener;
    private StatusListener statusListener;

    LoadComponent(EventDispatcher dispatcher, SpeechEngine engine, VoiceWriterView panel,
                  String inputPath, String outputPath, String language, String model) {
        super(dispatcher);
        this.engine = engine;
        this.panel = panel;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.language = language;
        this.model = model;
    }

    @Override
    public void onStart() {
        Logger2.verbose(tag, "onFinish is called!!!!!!!!!!!!");
        panelListener = null;
        statusListener = null;
        loadListener = null;
        getDispatcher().cancelAll();
    }

    @Override
    public void onStop() {
        Logger2.verbose(tag, "onInit is called!!!!!!!!!!!!");
        panelListener = new PanelCancelListener();
        statusListener = new StatusListener();
        // statusListener is created first because both result listeners take it as their failure
        // callback.
        loadListener =  new LoadResultListener(statusListener);
        resultListener = new RecordResultListener(statusListener);

        panel.updatePreparing(panelListener);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        Logger2.verbose(tag, "onWork is called!!!!!!!!!!!!");
        // The engine is initialized before the settings request, whose result later sets the
        // engine's timeout in LoadResultListener.onSuccess.
        engine.init();

        // Points the config's base URL at its API host before this stage makes any request.
        VoiceWriterConfig.getInstance().setBaseUrl(VoiceWriterConfig.getInstance().getApiHost());
        NetworkDataManager.getInstance().querySettingValue(loadListener,
                outputPath, language, model);
    }

    void showErrorMessage(int stringId) {
        // When DialogHelper reports it is not attached, no dialog appears and no event 12 is sent.
        if(!DialogHelper.getInstance().isAttached()) {
            return;
        }

        showMessageById(stringId);
    }

    private class RecordResultListener extends NetworkDataManager.CpMessageCallback {

        protected RecordResultListener(@NonNull TaskCallback callback) {
            super(callback);
        }

        @Override
        public void onSuccess(@NonNull RecordResult result) {
            // Labels and both message texts are stored in DialogHelper and the panel is filled
            // before event 2 moves the flow on.
            DialogHelper.getInstance().setLabels(result.positiveLabel, result.negativeLabel);
            DialogHelper.getInstance().setFirstMessage(result.firstMessage);
            DialogHelper.getInstance().setSecondMessage(result.secondMessage);
            panel.setContents(result);

            getDispatcher().send(2);
        }

        @Override
        public void onReady() {
            // onReady also sends event 2 but leaves the labels, messages and panel contents
            // unchanged.
            getDispatcher().send(2);
        }
    }

    private class LoadResultListener extends NetworkDataManager.SettingValueCallback {

        protected LoadResultListener(@NonNull TaskCallback callback) {
            super(callback);
        }

        @Override
        public void onSuccess(@NonNull LoadResult result) {
            // The server's time limit is applied to the engine before the message fetch starts.
            engine.setTimeoutSeconds(result.limitTimeSec);
            NetworkDataManager.getInstance().fetchCpMessage(resultListener,
                    inputPath, outputPath);
        }

        @Override
        public void onSettingReady() {
            // A settings response that arrives through onSettingReady is shown as a server-call
            // error.
            showErrorMessage(R.string.ERROR_SERVERCALL);
        }
    }

    private class PanelCancelListener implements VoiceWriterView.PreparingCallback {

        @Override
        public void onCancel() {
            Analytics.getInstance().sendClickEvent("close");
            // Closing asks for confirmation first: confirming sends event 12 and declining only
            // dismisses the dialog.
            showCancelDialog();
        }
    }

    /**
     * Maps each network failure to its own string resource: aborted to the permission error, no
     * connection to the network error, and parse and server failures to their own messages.
     */
    private class StatusListener implements TaskCallback {
        @Override
        public void onAborted() {
            showErrorMessage(R.string.ERROR_PERMISSION);
        }

        @Override
        public void onNoConnection() {
            showErrorMessage(R.string.ERROR_NO_NETWORK);
        }

        @Override
        public void onParseError() {
            showErrorMessage(R.string.ERROR_PARSE);
        }

        @Override
        public void onServerError(int code) {
            // All server error codes map to the same message; the code is passed in but not used.
            showErrorMessage(R.string.ERROR_RECEIVE);
        }
    }
}
