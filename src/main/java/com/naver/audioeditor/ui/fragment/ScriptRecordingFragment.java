/*
 * Script-guided recording screen built on BaseRecordingFragment. onNewRecordingUi can start a
 * separate BGM player, builds a UiRecordingScript with four listeners and the configured script,
 * and watches the audio device, warning when none is connected. A record request first becomes a
 * countdown: onStartRecording only remembers the start position. The base class's onStartRecording
 * runs later, from RecordingActionListener.startRecording, which also starts the BGM at that same
 * position. The countingDown and recording flags, set by the listeners, block script item seeks
 * while either one is active.
 */
package com.naver.audioeditor.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.naver.audioeditor.common.ConfigManager;
import com.naver.audioeditor.core.MediaController;
import com.naver.audioeditor.data.ScriptData;
import com.naver.audioeditor.device.AudioDeviceStateManager;
import com.naver.audioeditor.nclick.ClickEventSender;
import com.naver.naveraudio.R;
import com.naver.audioeditor.ui.AbsRecordingUi;
import com.naver.audioeditor.ui.RecordingScriptAdapter;
import com.naver.audioeditor.ui.RecordingUserActionListener;
import com.naver.audioeditor.ui.UiRecordingScript;
import com.naver.audioeditor.util.LogUtils;

/**
 * 스크립트 가이드 녹음 화면.
 */
public class ScriptRecordingFragment extends BaseRecordingFragment {

    public final String TAG = ScriptRecordingFragment.class.getSimpleName();

    private AudioDeviceStateManager deviceStateManager;
    private UiRecordingScript scriptUi;

    /**
     * Created only when BGM is enabled for recording and null otherwise, so every use checks for
     * null.
     */
    @Nullable
    private MediaController bgmController;

    /**
     * True from the countdown request until recording starts or the countdown is cancelled.
     */
    private boolean countingDown;
    private boolean recording;
    /**
     * Stops a second warning dialog from opening while one is shown; it is cleared when the dialog
     * is dismissed.
     */
    private boolean warningShown;

    /**
     * Position where the next recording and the BGM start; set by onStartRecording and reset to
     * zero by onNextClick.
     */
    private int recordStartPosition;


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Either one may be null if onNewRecordingUi never ran or BGM is disabled.
        if (deviceStateManager != null) {
            deviceStateManager.release();
        }

        if (bgmController != null) {
            bgmController.release();
        }
    }

    @Override
    protected AbsRecordingUi onNewRecordingUi(int scrollOffset) {
        // Besides calling activateBgm on the fragment's own player, this creates a separate
        // controller that loads the configured BGM file to play along while recording.
        if (ConfigManager.getInstance().isBgmActivateOnRecording()) {
            activateBgm();
            bgmController = new MediaController(requireContext(), new BgmStateListener());
            bgmController.loadFile(ConfigManager.getInstance().getBgmFilePath());
        }

        scriptUi = new UiRecordingScript(requireContext(),
                new RecordingActionListener(),
                scrollOffset,
                new CountDownListener(),
                new ScriptItemClickListener(),
                ConfigManager.getInstance().getScriptData());

        deviceStateManager = new AudioDeviceStateManager(requireContext());
        deviceStateManager.setStateChangedListener(new DeviceStateListener());

        // The connection is checked only once here; later disconnections arrive through
        // DeviceStateListener.
        if (!deviceStateManager.isConnected()) {
            showAudioDeviceWarning();
        }

        return scriptUi;
    }

    /**
     * Rewinds the script view, the next recording's start position and the BGM to the beginning.
     */
    public void onNextClick() {
        recordStartPosition = 0;
        scriptUi.smoothScrolling(0);

        if (bgmController != null) {
            bgmController.seekTo(0);
        }
    }

    /**
     * Overrides the base start so that a countdown runs first; the position is kept for
     * RecordingActionListener.startRecording.
     */
    @Override
    protected void onStartRecording(int startPosition) {
        deActiveNext();
        scriptUi.countDownAndStartRecording();
        recordStartPosition = startPosition;
        scriptUi.smoothScrolling(startPosition);
    }

    private void showAudioDeviceWarning() {
        final Context context = getContext();
        // No dialog is shown without a context, while one is already open, or during playback; the
        // config flag can also turn the warning off.
        if (context == null || warningShown || isMediaPlaying()) {
            return;
        }

        if (ConfigManager.getInstance().showAudioDeviceWarning()) {
            new AlertDialog.Builder(context).setTitle(R.string.ap_record_script_audio_device_warning_title)
                                            .setMessage(R.string.ap_record_script_audio_device_warning_message)
                                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    warningShown = false;
                                                }
                                            })
                                            .setPositiveButton(R.string.ap_common_label_confirm, null)
                                            .show();
            warningShown = true;
        }
    }

    private class BgmStateListener implements MediaController.StateChangeListener {

        @Override
        public void onEnded() {
            // Loops the BGM: when it ends while still reported as playing and BGM is enabled, it
            // restarts from zero.
            final boolean playing = bgmController != null && bgmController.isPlaying();

            if (playing && ConfigManager.getInstance().isBgmActivateOnRecording()) {
                bgmController.seekTo(0);
                bgmController.start();
            }
        }

        @Override
        public void onFailed() {
            // do nothing
        }

        @Override
        public void onLoaded(int i) {
            // do nothing
        }
    }

    private class CountDownListener implements UiRecordingScript.CountDownUserActionListener {

        @Override
        public void cancel() {
            // Cancelling returns the screen to idle: Next is enabled again, the countdown stops
            // and script taps can seek again.
            ClickEventSender.getInstance().sendScriptRecorderEvent("record cancel");

            activeNext();
            scriptUi.cancelCountDown();
            countingDown = false;
        }

        @Override
        public void countDown() {
            // The flag is raised before onCheckAndStartRecording, so script taps are blocked
            // during the check and the countdown.
            countingDown = true;

            ScriptRecordingFragment.this.onCheckAndStartRecording();
        }
    }

    private class RecordingActionListener implements RecordingUserActionListener {

        @Override
        public void newRecording() {
            LogUtils.d(TAG, "[MyRecordingUserActionListener] newRecording called");

            ClickEventSender.getInstance().sendScriptRecorderEvent("new recording");
            showNewRecording();
        }

        @Override
        public void seekTo(final int startPosition) {
            LogUtils.d(TAG, "[MyRecordingUserActionListener] seekTo : " + startPosition);
            seekMediaPosition(startPosition);
        }

        @Override
        public void startPlaying() {
            LogUtils.d(TAG, "[MyRecordingUserActionListener] startPlaying called");
            ClickEventSender.getInstance().sendScriptRecorderEvent("play the recording");

            scriptUi.updateCurrentPosition(getCurrentPosition());
            scriptUi.updatePlaying();

            onStartPlaying();
        }

        @Override
        public void startRecording() {
            // Recording replaces the countdown state, then starts at the remembered position with
            // the BGM seeked to match.
            countingDown = false;
            recording = true;

            ClickEventSender.getInstance().sendScriptRecorderEvent("recording");
            ScriptRecordingFragment.super.onStartRecording(recordStartPosition);

            if (bgmController != null) {
                bgmController.seekTo(recordStartPosition);
                bgmController.start();
            }
        }

        @Override
        public void stopPlaying() {
            LogUtils.d(TAG, "[MyRecordingUserActionListener] stopPlaying called");

            scriptUi.updatePaused();
            onStopPlaying();
        }

        @Override
        public void stopRecording() {
            LogUtils.d(TAG, "[MyRecordingUserActionListener] stopRecording called");
            ClickEventSender.getInstance().sendScriptRecorderEvent("pause recording");
            onStopRecording();

            // The BGM is paused rather than released, so the next startRecording seeks it to the
            // new start position and plays it again.
            if (bgmController != null) {
                bgmController.pause();
            }

            recording = false;
        }
    }

    private class ScriptItemClickListener implements RecordingScriptAdapter.OnItemClickListener {

        @Override
        public void onItemClick(@NonNull View view, @NonNull ScriptData script, int position) {
            LogUtils.d(TAG, "[ScriptItemClickListener::onItemClick] #" + position + ": " + script);

            // Only SUBJECT items with a timestamp in [0, totalDuration) seek, and never during a
            // countdown or recording: with totalDuration 30000, a timestamp of 12000 seeks, while
            // 30000 is ignored.
            if (script.getType() != ScriptData.Type.SUBJECT
                    || script.getTimestamp() < 0
                    || countingDown
                    || recording
                    || script.getTimestamp() >= totalDuration) {
                return;
            }

            // The timestamp is cast to int for both the seek and the view update.
            final int timeStampMs = (int) script.getTimestamp();
            seekMediaPosition(timeStampMs);
            scriptUi.updateCurrentPosition(timeStampMs);
        }
    }

    private class DeviceStateListener
            implements AudioDeviceStateManager.StateChangedListener {

        @Override
        public void onConnectionStateChanged(boolean isConnected) {
            LogUtils.d(TAG, "[AudioDeviceStateChangeListener::onConnectionStateChanged] isConnected: " + isConnected);

            // Only a disconnection brings up the warning; reconnecting does nothing.
            if (!isConnected) {
                showAudioDeviceWarning();
            }
        }
    }
}
