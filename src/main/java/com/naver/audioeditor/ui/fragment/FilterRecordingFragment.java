/*
 * A recording screen that builds a UiRecordingFilter and routes its playback, recording and
 * countdown events back to the base recording fragment. Starting a recording here only disables
 * Next, starts the countdown and scrolls the UI to the start position. The base class's
 * onStartRecording runs later, from the listener's startRecording callback, using the position
 * saved in the startPosition field. Closing stops recording, pauses any playing media and shows a
 * close dialog built without the library option.
 */
package com.naver.audioeditor.ui.fragment;

import com.naver.audioeditor.nclick.ClickEventSender;
import com.naver.audioeditor.ui.AbsRecordingUi;
import com.naver.audioeditor.ui.RecordingUserActionListener;
import com.naver.audioeditor.ui.UiRecordingFilter;
import com.naver.audioeditor.ui.UiRecordingScript;
import com.naver.audioeditor.ui.dialog.ConfirmDialog;
import com.naver.audioeditor.util.LogUtils;

public class FilterRecordingFragment extends BaseRecordingFragment{

    public static final String TAG = FilterRecordingFragment.class.getSimpleName();

    private UiRecordingFilter recordingUi;
    /**
     * Saved by onStartRecording so that the later startRecording callback can pass the same
     * position to the base implementation.
     */
    private int startPosition;

    @Override
    protected AbsRecordingUi onNewRecordingUi(int startPosition) {
        this.recordingUi = new UiRecordingFilter(getContext(),
                new RecordingActionListener(), startPosition,
                new CountDownActionListener());
        return recordingUi;
    }

    @Override
    protected void onStartRecording(int startPosition) {
        // Next stays disabled while the countdown runs; the countdown's cancel callback turns it
        // back on.
        deActiveNext();
        recordingUi.countDownAndStartRecording();
        this.startPosition = startPosition;
        recordingUi.smoothScrolling(startPosition);
    }

    @Override
    protected void showCloseRecordingDialog() {
        // Recording is stopped before the media check, so the confirm dialog opens with nothing
        // recording and playback paused.
        onStopRecording();
        if (isMediaPlaying()) {
            pauseMedia();
            recordingUi.updatePaused();
        }
        ConfirmDialog confirmDialog = createCloseRecordingDialogWithoutLibrary();
        if (confirmDialog != null) {
            confirmDialog.show();
        }
    }

    private class RecordingActionListener implements RecordingUserActionListener{

        @Override
        public void newRecording() {
            LogUtils.d(TAG, "[RecordingUserActionListenerImpl] newRecording called");
            ClickEventSender.getInstance().sendScriptRecorderEvent("new recording");
            showNewRecording();
        }

        @Override
        public void seekTo(int pos) {
            LogUtils.d(TAG, "[RecordingUserActionListenerImpl] seekTo : " + pos);
            seekMediaPosition(pos);
        }

        @Override
        public void startPlaying() {
            LogUtils.d(TAG, "[RecordingUserActionListenerImpl] startPlaying called");
            ClickEventSender.getInstance().sendScriptRecorderEvent("play the recording");
            // The UI is moved to the player's current position before it switches to the playing
            // state and playback starts.
            recordingUi.updateCurrentPosition(getCurrentPosition());
            recordingUi.updatePlaying();
            onStartPlaying();
        }

        @Override
        public void startRecording() {
            LogUtils.d(TAG, "[RecordingUserActionListenerImpl] startRecording called");
            ClickEventSender.getInstance().sendScriptRecorderEvent("recording");
            // The qualified super call reaches the base class's onStartRecording, not the override
            // above, which would only restart the countdown instead of recording.
            FilterRecordingFragment.super.onStartRecording(startPosition);
            recordingUi.setInfoTextStateRecording();
        }

        @Override
        public void stopPlaying() {
            LogUtils.d(TAG, "[RecordingUserActionListenerImpl] stopPlaying called");
            recordingUi.updatePaused();
            onStopPlaying();
        }

        @Override
        public void stopRecording() {
            LogUtils.d(TAG, "[RecordingUserActionListenerImpl] stopRecording called");
            ClickEventSender.getInstance().sendScriptRecorderEvent("pause recording");
            onStopRecording();
        }
    }

    private class CountDownActionListener implements UiRecordingScript.CountDownUserActionListener{

        @Override
        public void cancel() {
            ClickEventSender.getInstance().sendScriptRecorderEvent("record cancel");
            // Re-enables the Next button that onStartRecording disabled before the countdown
            // began.
            activeNext();
            recordingUi.cancelCountDown();
        }

        @Override
        public void countDown() {
            // When the countdown reports in, the base class's onCheckAndStartRecording takes over.
            onCheckAndStartRecording();
        }
    }
}
