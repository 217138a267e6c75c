/*
 * Converts the recorded WAV file to an AAC .m4a file next to it, then prepares the given
 * MediaPlayer with the result before sending events 32 and 5. onPause derives the output path from
 * sourcePath and starts the transcoder. Its success prepares the player, and the loader's success
 * finishes the stage. A failure shows a dialog whose button sends event 21. loaderListener also
 * serves as a liveness flag: onResume and onStart set it to null, and the transcoder callbacks
 * then do nothing.
 */
package com.naver.voicewriter.component;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import common.Analytics;
import app.event2.EventDispatcher;
import playback.log.Logger2;
import com.naver.naveraudio.R;
import app.upload.MediaDataManager;
import com.naver.audioeditor.core.AudioTransCodeManager;
import com.naver.audioeditor.core.BitRateAac;
import com.naver.voicewriter.ui.specific.VoiceWriterView;

import java.io.File;

final class WavToAacComponent extends DialogComponent {
    private final String tag = WavToAacComponent.class.getSimpleName();

    private final VoiceWriterView panel;
    private final MediaPlayer mediaPlayer;

    /**
     * Must be set before onPause, which builds outputPath from it.
     */
    private String sourcePath;
    /**
     * Set in onPause and null until then, so getOutputPath returns a file name only after
     * conversion has started.
     */
    private String outputPath;

    private ConvertCancelListener cancelListener;
    private WavToAacCallback convertListener;
    private ConvertLoaderListener loaderListener;

    WavToAacComponent(@NonNull EventDispatcher dispatcher,
                      @NonNull VoiceWriterView panel,
                      @NonNull MediaPlayer mediaPlayer) {
        super(dispatcher);
        this.panel = panel;
        this.mediaPlayer = mediaPlayer;
    }

    private String buildAacPath(@NonNull String path) {
        File source = new File(path);
        String destinationFileName;

        // Only the part of the name before the first dot is kept: /rec/voice.take1.wav becomes
        // /rec/voice.m4a, and a name starting with a dot has an empty base, which gives /rec/.m4a.
        String[] token = source.getName().split("\\.");
        destinationFileName = source.getParent() + "/" + token[0] + ".m4a";

        Logger2.debug(tag, "[getCompressedFilePath] path : " + destinationFileName);
        return destinationFileName;
    }

    private void handleSuccess() {
        // Sent only after the player has been prepared with outputPath, so getOutputPath already
        // names the converted file.
        getDispatcher().send(32);
        getDispatcher().send(5);
    }

    private void handleFailure(String message) {
        showErrorAndRetreat(message);
    }

    private void showErrorAndRetreat(String message) {
        showMessageWithAction(message, 21);
    }

    //
    // Public setter and getter
    //

    String getOutputPath() { return outputPath; }

    void setSourcePath(@NonNull String path) {
        this.sourcePath = path;
    }

    //
    // Implements abstract methods of superclass
    //

    @Override
    public void onStart() {
        Logger2.verbose(tag, "onFinish is called!!!!!!!!!!!!");

        cancelListener = null;
        convertListener = null;
        loaderListener = null;

        delayHandler.removeCallbacksAndMessages(null);
        getDispatcher().cancelAll();
    }

    @Override
    public void onStop() {
        Logger2.verbose(tag, "onInit is called!!!!!!!!!!!!");
        cancelListener = new ConvertCancelListener();
        convertListener = new WavToAacCallback();
        loaderListener = new ConvertLoaderListener();

        panel.setProcessing(cancelListener);
    }

    @Override
    public void onResume() {
        Logger2.debug(tag, "[onInterrupted] "  + " called");
        Logger2.debug(tag, "[onInterrupted] "  + " called");
        Logger2.debug(tag, "[onInterrupted] "  + " called");
        // With loaderListener set to null, any later transcoder callback skips both player
        // preparation and the failure dialog.
        loaderListener = null;
        // Event 21 is sent directly, without a dialog.
        getDispatcher().send(21);
    }

    @Override
    public void onPause() {
        Logger2.verbose(tag, "onWork is called!!!!!!!!!!!!");
        outputPath = buildAacPath(sourcePath);
        // The result arrives through convertListener; outputPath is set just above so its
        // onSuccess can prepare that file.
        AudioTransCodeManager.getInstance().runWavToAac(convertListener, 16000,
                2, 1, sourcePath, outputPath, BitRateAac.VW_QUALITY);
    }

    //
    // Callback classes
    //

    private class ConvertLoaderListener extends MediaDataManager.VoidCallback {

        @Override
        public void onSucceeded() {
            handleSuccess();
        }

        @Override
        public void onFailed() {
            // A failure to prepare the player uses the connection error text.
            String message = DialogHelper.getInstance().getString(R.string.ERROR_CONNECTION);
            handleFailure(message);
        }
    }

    private class ConvertCancelListener implements VoiceWriterView.ProcessingCallback {
        @Override
        public void onCancel() {
            Analytics.getInstance().sendClickEvent("close");
            // Conversion is not stopped here; confirming sends event 12 and declining only
            // dismisses the dialog.
            showCancelDialog();
        }
    }

    private class WavToAacCallback extends AudioTransCodeManager.WavToAacListener {

        @Override
        public void onSuccess() {
            Logger2.debug(tag, "[MyWavToAacListener]  onSuccess" + " called");
            // Skipped when onResume or onStart has cleared loaderListener, so an interrupted stage
            // does not go on to prepare the player.
            if(loaderListener != null) {
                MediaDataManager.getInstance().prepareMediaPlayer(loaderListener, mediaPlayer, outputPath);
            }
        }

        @Override
        public void onFail() {
            Logger2.debug(tag, "[MyWavToAacListener]  onFail" + " called");

            // Same check: after an interruption the compression failure is not shown.
            if(loaderListener != null) {
                String message = DialogHelper.getInstance().getString(R.string.ERROR_COMPRESS);
                handleFailure(message);
            }
        }

        @Override
        public void onProgress(@NonNull Double progress) {
            // Progress is only logged; the panel is not updated.
            Logger2.debug(tag, "[MyWavToAacListener]  onProgress : " + progress);
        }
    }

    /**
     * Message codes for the what field that delayHandler reads.
     */
    private final static int DELAY_FAIL = 0;
    private final static int DELAY_SUCCESS = 1;

    /**
     * For what 0, shows msg.obj, which must be a String, as a failure dialog; for what 1, finishes
     * the stage as on success; any other code is only logged. onStart removes anything pending.
     */
    private final Handler delayHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Logger2.debug(tag, "[handleMessage]  delayed");

            switch (msg.what) {
                case DELAY_FAIL:
                    Logger2.debug(tag, "[handleMessage]  DELAY_FAIL delayed");
                    handleFailure((String) msg.obj);
                    break;
                case DELAY_SUCCESS:
                    Logger2.debug(tag, "[handleMessage]  DELAY_SUCCESS delayed");
                    handleSuccess();
                    break;
            }
        }
    };
}
