/*
 * Plain recording screen: it supplies BaseRecordingFragment with a UiRecordingView, and an inner
 * listener passes that view's user actions on to click-event logging and the base class's
 * recording and playback methods.
 */
package com.naver.audioeditor.ui.fragment;

import com.naver.audioeditor.nclick.ClickEventSender;
import com.naver.audioeditor.ui.AbsRecordingUi;
import com.naver.audioeditor.ui.RecordingUserActionListener;
import com.naver.audioeditor.ui.UiRecordingView;
import com.naver.audioeditor.util.LogUtils;

/**
 * 녹음화면.
 */
public class RecordingFragment extends BaseRecordingFragment {

    public final String TAG = RecordingFragment.class.getSimpleName();

    private RecordingFragment.RecordingActionListener userActionListener;
    private UiRecordingView recordingView;


    @Override
    protected AbsRecordingUi onNewRecordingUi(int wavImageWidth) {
        // The listener is created before the view and kept in a field; its methods reach the view
        // through recordingView, which is assigned right after.
        userActionListener = new RecordingFragment.RecordingActionListener();
        recordingView = new UiRecordingView(getContext(), userActionListener, wavImageWidth);
        return recordingView;
    }

    private class RecordingActionListener implements RecordingUserActionListener {

        @Override
        public void newRecording() {
            LogUtils.d(TAG, "[MyRecordingUserActionListener] newRecording called");

            ClickEventSender.getInstance().sendReorderEvent("new recording");
            showNewRecording();
        }

        @Override
        public void seekTo(final int startPosition) {
            LogUtils.d(TAG, "[MyRecordingUserActionListener] seekTo : " + startPosition);

            // Seeking only moves the player and the cached position; the view is not updated here.
            seekMediaPosition(startPosition);
        }

        @Override
        public void startPlaying() {
            LogUtils.d(TAG, "[MyRecordingUserActionListener] startPlaying called");

            ClickEventSender.getInstance().sendReorderEvent("play the recording");
            // The view is first set to the cached position, then switched to its playing state,
            // and only then does playback start.
            recordingView.updateCurrentPosition(getCurrentPosition());
            recordingView.updatePlaying();
            onStartPlaying();
        }

        @Override
        public void startRecording() {
            ClickEventSender.getInstance().sendReorderEvent("recording");
            // Next is disabled before the base class checks whether recording can start and then
            // starts it.
            deActiveNext();
            onCheckAndStartRecording();
        }

        @Override
        public void stopPlaying() {
            LogUtils.d(TAG, "[MyRecordingUserActionListener] stopPlaying called");
            recordingView.updatePaused();
            // Stopping playback sends no click event, unlike the other actions.
            onStopPlaying();
        }

        @Override
        public void stopRecording() {
            LogUtils.d(TAG, "[MyRecordingUserActionListener] stopRecording called");
            ClickEventSender.getInstance().sendReorderEvent("pause recording");
            onStopRecording();
        }

    }
}
