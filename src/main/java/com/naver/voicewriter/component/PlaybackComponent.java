/*
 * Plays back the recorded audio and lets the user toggle a helium voice effect before moving on.
 * currentPath holds the file the MediaPlayer was last prepared with, originalPath the unfiltered
 * file and audioPath the base from which filtered file names are derived. The effect button shows
 * its secondary state whenever currentPath differs from originalPath. Switching the effect stops
 * playback, then either prepares a cached filtered file or asks MediaDataManager to build one, and
 * the loader callback hides the registering view. onStop builds listeners and sets up completion
 * and audio-focus handling; onStart abandons focus, stops progress polling and cancels queued
 * events.
 */
package com.naver.voicewriter.component;

import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import common.Analytics;
import app.voicewriter.VoiceWriterConfig;
import app.event2.EventDispatcher;
import playback.log.Logger2;
import com.naver.naveraudio.R;
import app.upload.MediaDataManager;
import com.naver.audioeditor.core.VoiceFilterType;
import com.naver.voicewriter.ui.specific.UiAudioController;
import com.naver.voicewriter.ui.specific.UiVoiceEffect;
import com.naver.voicewriter.ui.specific.VoiceWriterView;

import java.io.File;

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
final class PlaybackComponent extends DialogComponent {
    private final String tag = PlaybackComponent.class.getSimpleName();

    private final VoiceWriterView panel;
    private final UiAudioController audioController;
    private final UiVoiceEffect voiceEffect;
    /**
     * Player passed in by the owner; onStop installs the completion listener on it, and playFile
     * prepares it again each time the path changes.
     */
    private final MediaPlayer mediaPlayer;

    private EffectPanelListener effectListener;
    private CompletionListener completionListener;
    private AudioFocusListener focusListener;
    private VoiceFilteringListener filteringListener;
    private MediaLoaderListener loaderListener;

    private String currentPath;
    /**
     * Text shown once on the panel at the next onStop and then cleared.
     */
    private String pendingPath;
    /**
     * Unfiltered file; it must be set before onStop, because updateEffectButton calls equals on
     * it.
     */
    private String originalPath;
    private String audioPath;

    PlaybackComponent(@NonNull EventDispatcher dispatcher,
                      @NonNull VoiceWriterView panel,
                      @NonNull UiAudioController audioController,
                      @NonNull UiVoiceEffect voiceEffect,
                      @NonNull MediaPlayer mediaPlayer) {
        super(dispatcher);
        this.panel = panel;
        this.audioController = audioController;
        this.voiceEffect = voiceEffect;
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * Polls playback every 30 ms while the player is playing and stops rescheduling as soon as it
     * is not, so a pause or completion ends the loop on the next tick.
     */
    private final Handler progressHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (mediaPlayer.isPlaying()) {
                int current = mediaPlayer.getCurrentPosition();
                int max = mediaPlayer.getDuration();;

                Logger2.verbose(tag, "progress renewal (current) : " + current);
                Logger2.verbose(tag, "progress renewal (max) : " + max);

                // The maximum passed is 100 ms short of the duration: for a 5000 ms clip at 1200
                // ms, the controller gets (1200, 4900).
                audioController.setCountdownProgress(current, max - 100);
                this.sendEmptyMessageDelayed(0, 30);
            }
        }
    };

    private void updateEffectButton() {
        // Secondary state means a file other than the original is loaded, such as the helium
        // version.
        if (!originalPath.equals(currentPath)) {
            voiceEffect.showSecondary();
        } else {
            voiceEffect.hideSecondary();
        }
    }

    private void showError(String message) {
        showMessageWithAction(message, 21);
    }

    private boolean hasFilteredFile(@NonNull VoiceFilterType voiceFilterType) {
        // Checks for the on-disk name that MediaDataManager derives from audioPath and the filter,
        // so the filter only runs when that file does not exist yet.
        String filteredPath = MediaDataManager.aacPathFor(audioPath, voiceFilterType);

        if (new File(filteredPath).exists()) {
            return true;
        }

        return false;
    }

    private void playFile(@NonNull String path) {
        // currentPath is updated before preparation, so updateEffectButton in the loader callbacks
        // compares against the newly requested file even if loading fails.
        currentPath = path;
        MediaDataManager.getInstance().prepareMediaPlayer(loaderListener, mediaPlayer, path);
    }

    private void playAudio() {
        // Checking isPlaying first keeps a repeated play request from restarting the player or
        // scheduling a second progress loop.
        if (!mediaPlayer.isPlaying()) {
            Logger2.info(tag, "playAudio called");
            mediaPlayer.start();

            audioController.showRecording();
            panel.showDoubleText();

            progressHandler.sendEmptyMessageDelayed(0, 30);
        }
    }

    private void stopAudio() {
        Logger2.info(tag, "stopAudio called");
        // When nothing is playing this does nothing at all, including no UI reset.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            // Pausing and seeking to zero rewinds rather than stopping, so the player stays
            // prepared and the next start plays from the beginning without reloading.
            mediaPlayer.seekTo(0);

            audioController.showIdle(true);
            panel.showStoppedState();

            progressHandler.removeCallbacksAndMessages(null);
        }
    }


    //
    // Public setter and getter
    //

    void setAudioPath(@NonNull String audioPath) {
        this.audioPath = audioPath;
    }

    void setCurrentPath(@NonNull String path) {
        this.currentPath = path;
    }

    String getCurrentPath() {
        return currentPath;
    }

    void setPendingPath(String path) {
        this.pendingPath = path;
    }

    void setOriginalPath(String path) {
        this.originalPath = path;
    }

    //
    // Implements abstract methods of superclass
    //

    @Override
    public void onStart() {
        Logger2.verbose(tag, "onFinish is called!!!!!!!!!!!!");
        effectListener = null;
        completionListener = null;

        // Focus is abandoned with the same listener instance that onStop registered, so this call
        // must come before focusListener is set to null.
        DialogHelper.getInstance().abandonAudioFocus(focusListener);
        focusListener = null;

        filteringListener = null;
        loaderListener = null;

        progressHandler.removeCallbacksAndMessages(null);
        getDispatcher().cancelAll();
    }

    @Override
    public void onStop() {
        Logger2.verbose(tag, "onInit is called!!!!!!!!!!!!");
        effectListener = new EffectPanelListener();
        completionListener = new CompletionListener();
        focusListener = new AudioFocusListener();
        filteringListener = new VoiceFilteringListener();
        loaderListener = new MediaLoaderListener();

        panel.updateAudioControlling(effectListener);
        mediaPlayer.setOnCompletionListener(completionListener);

        // If focus is refused, an ERROR_CONNECTION dialog appears whose button sends event 21; the
        // rest of the setup still runs.
        boolean requestResult =  DialogHelper.getInstance().requestAudioFocus(focusListener);
        Logger2.verbose(tag, "requestAudioFocus >>> " + requestResult);
        if(!requestResult){
            String message = DialogHelper.getInstance().getString(R.string.ERROR_CONNECTION);
            showError(message);
        }

        if(pendingPath != null) {
            panel.updateMessage(pendingPath);
            pendingPath = null;
        }

        // Makes the effect button match the paths the owner set before this stage is shown.
        updateEffectButton();
    }

    @Override
    public void onResume() {
        Logger2.verbose(tag, "onInterrupted is called!!!!!!!!!!!!");
        // On interruption, anything playing is rewound to the start and the UI goes back to idle.
        stopAudio();
    }

    @Override
    public void onPause() {
        Logger2.verbose(tag, "onWork is called!!!!!!!!!!!!");
    }


    //
    // Callback classes
    //

    private class MediaLoaderListener extends MediaDataManager.VoidCallback {
        @Override
        public void onSucceeded() {
            Logger2.info(tag, "[MyMediafileLoaderListener] onSuccess");
            panel.hideRegistering();

            // Checked again after each load, because playFile has just changed currentPath.
            updateEffectButton();
        }

        @Override
        public void onFailed() {
            Logger2.info(tag, "[MyMediafileLoaderListener] onFail");
            String message = DialogHelper.getInstance().getString(R.string.ERROR_CONNECTION);
            DialogHelper.getInstance().showDialog(message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The registering view is hidden only when the user presses the dialog button.
                    panel.hideRegistering();
                }
            });

            // The effect button is updated right away even though loading failed; currentPath
            // already holds the requested file.
            updateEffectButton();
        }
    }

    private class VoiceFilteringListener extends MediaDataManager.StringCallback {
        @Override
        public void onSuccess(@NonNull String path) {
            Logger2.info(tag, "[MyVoiceFilteringListener] Success : " + path);
            // A newly filtered file goes through the same preparation as a cached one.
            playFile(path);
        }

        @Override
        public void onFailed() {
            Logger2.info(tag, "[MyVoiceFilteringListener] onFail");
            String message = DialogHelper.getInstance().getString(R.string.ERROR_FILTER);
            DialogHelper.getInstance().showDialog(message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    panel.hideRegistering();
                }
            });
        }
    }

    private class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Logger2.info(tag, "[onAudioFocusChange] focusChange : " + focusChange);
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS ) {      // 재생 도중 백그라운드로 빠지거나 전화가 오거나 하면 재생을 멈춤
                try {
                    stopAudio();
                } catch (IllegalStateException e) {
                    if (VoiceWriterConfig.getInstance().isLoaded()) {
                        e.printStackTrace();
                    }
                    String message = DialogHelper.getInstance().getString(R.string.ERROR_CONNECTION);
                    showError(message);
                }
            }
        }
    }

    private class CompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Resets the controls when playback ends; the progress loop ends by itself at its next
            // tick because isPlaying is now false.
            audioController.showIdle(true);
            panel.showStoppedState();
        }
    }

    private class EffectPanelListener implements VoiceWriterView.AudioControlCallback {
        @Override
        public void onEffectOn() {
            // Loads originalPath, so the effect button goes back to its primary state once loading
            // finishes.
            Logger2.info(tag, "[onCancelEffect] preparing : original aac file ");

            stopAudio();
            panel.showLoading();

            playFile(originalPath);
        }

        @Override
        public void onEffectOff() {
            Logger2.info(tag, "onApplyEffect is called ");

            stopAudio();
            panel.showLoading();

            // The helium filter is the only one used.
            VoiceFilterType filterType = VoiceFilterType.HELIUM;

            // A cached filtered file is reused; otherwise the filter runs and
            // VoiceFilteringListener plays the result.
            if(hasFilteredFile(filterType)) {
                String filteredPath = MediaDataManager.aacPathFor(audioPath, filterType);
                Logger2.info(tag, "[onApplyEffect] preparing : " + filteredPath);

                playFile(filteredPath);
            } else {
                MediaDataManager.getInstance().applyVoiceFilter(filteringListener, audioPath, filterType);
            }
        }

        @Override
        public void onTextClick() {
            Analytics.getInstance().sendClickEvent("done");

            stopAudio();
            // Playback stops first, then event 33 and event 6 are sent in that order.
            getDispatcher().send(33);
            getDispatcher().send(6);
        }

        @Override
        public void onPlayRequested() {
            Logger2.info(tag, "onPlay is called!!!");

            Analytics.getInstance().sendActionEvent("audio_play");

            playAudio();
        }

        @Override
        public void onStop() {
            Logger2.info(tag, "onStop is called!!!");

            Analytics.getInstance().sendActionEvent("audio_stop");

            stopAudio();
        }

        @Override
        public void onSaveRequested() {
            Analytics.getInstance().sendClickEvent("retry");
            stopAudio();

            // Confirming sends event 21; the other button only dismisses, leaving the player
            // stopped and rewound.
            DialogHelper.getInstance().showSecondDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                     getDispatcher().send(21);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }

        @Override
        public void onCancel() {
            Analytics.getInstance().sendClickEvent("close");
            stopAudio();
            // Playback stops before the confirmation appears, so declining leaves the audio
            // rewound at the start.
            showCancelDialog();
        }
    }
}
