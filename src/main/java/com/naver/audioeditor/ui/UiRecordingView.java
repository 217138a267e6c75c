/*
 * Drives the voice-recording screen. Positions in milliseconds become horizontal pixels through
 * DrawUtils, using recordingLimitPositionX as the pixel width that stands for recordingLimitTime.
 * Recorder data adds wave samples and moves the draw view, while state callbacks switch the
 * controller between recording, paused, playing and stopped. After a stop the scroller appears,
 * limited to the recorded span, and dragging it turns the pixel back into a position, updates the
 * time display and asks the user-action listener to seek. Controller buttons are forwarded to that
 * listener, and recording is refused when the scroller sits at the limit.
 */
package com.naver.audioeditor.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.StringRes;

import com.naver.audioeditor.data.WaveDrawData;
import com.naver.naveraudio.R;
import com.naver.audioeditor.util.DrawUtils;
import com.naver.audioeditor.util.LogUtils;
import com.naver.audioeditor.util.ViewUtils;

/**
 * 보이스 레코딩하는 뷰 입니다.
 */
public class UiRecordingView extends AbsRecordingUi {
    final String tag = UiRecordingView.class.getSimpleName();
    /**
     * One fixed zoom is used for wave sampling, the time interval and the total width, so all
     * three stay consistent.
     */
    private static final DrawUtils.ZoomLevel zoomLevel = DrawUtils.ZoomLevel.ZOOM_x01;

    private View layoutView;
    private UiRecordingController controller;
    private UiScroller scroller;
    private UiRecorderDrawView drawView;
    private UiDecibel decibelView;

    private ControllerListener controllerListener;
    private ScrollListener scrollListener;

    public UiRecordingView(Context context, RecordingUserActionListener userActionListener, int recordingLimitTime) {
        super(context, userActionListener, recordingLimitTime);
    }

    @Override
    public void dispatchData(int audioPosition, double amplitude) {
        float scrollX = DrawUtils.toScrollX(recordingLimitPositionX, recordingLimitTime, audioPosition);
        // Not every position adds a sample, because shouldAddWaveData decides by zoom level. The
        // draw position still moves on every call.
        boolean addWaveData = DrawUtils.shouldAddWaveData(audioPosition, zoomLevel);
        if (addWaveData) {
            WaveDrawData waveData = new WaveDrawData(scrollX, (float) amplitude);
            drawView.addWaveData(waveData);
        }

        drawView.updatePositionX(scrollX);
        drawView.requestDrawing();
    }

    @Override
    public void flushWaveData(int targetPosition) {
        float scrollX = DrawUtils.toScrollX(recordingLimitPositionX, recordingLimitTime, targetPosition);
        // Trims the drawn waves back to the pixel that matches the target position.
        drawView.removeWaveData(scrollX);
    }

    @Override
    protected void onInitLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is inflated without attaching it, then added so it becomes this view's only
        // child.
        layoutView = inflater.inflate(R.layout.recording_normal, this, false);
        addView(layoutView);

        drawView = layoutView.findViewById(R.id.recording_draw);
        scroller = layoutView.findViewById(R.id.recording_scroller);
        scroller.setVisibility(View.INVISIBLE);
        decibelView = layoutView.findViewById(R.id.recording_decibel);
        controller = layoutView.findViewById(R.id.recording_controller);
        // The listener fields are filled in onInitListener, which must run before this method or
        // the controller receives null.
        controller.setListener(controllerListener);

        // Whole minutes by integer division; for example, 90500 ms gives 1.
        int maximumMinute = recordingLimitTime / 60 / 1000;
        controller.setMaximumRecordingTime(maximumMinute);
        LogUtils.d(tag, "[setMaximumWidthScroller] recordingLimitPositionX : " + recordingLimitPositionX);
        scroller.setScrollingListener(scrollListener);

        // reset needs the inflated child views in place, so it runs on the first pre-draw.
        // Returning false cancels that one drawing pass, and the next pass draws the reset state.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // 콜백은 한번만 태우고 제거합니다.
                getViewTreeObserver().removeOnPreDrawListener(this);
                reset();
                return false;
            }
        });
    }

    @Override
    protected void onInitListener() {
        controllerListener = new ControllerListener();
        scrollListener = new ScrollListener();
    }

    @Override
    protected void onInitMaximumWidth() {
        LogUtils.d(tag, "[setMaximumWidthScroller] recordingLimitTime : " + recordingLimitTime);
        int timeInterval = DrawUtils.getTimeInterval(zoomLevel);
        int drawTimeWidth = ViewUtils.getDimensionPixel(getContext(), R.dimen.ap_draw_wave_time_width);
        long intervalMillis = timeInterval * 1000;
        // Number of whole time intervals that fit inside the limit time.
        int totalAppendCount = (int) (recordingLimitTime / intervalMillis);
        float intervalMillisFloat = intervalMillis;
        // Whole intervals plus a proportional part for the remainder. For example, interval 1
        // gives intervalMillis 1000. A 90500 ms limit and a 40 px time width then give 90 steps of
        // 3600 px, and the 500 ms remainder adds 40 * 500 / 1000 = 20 px, so the limit is 3620 px.
        recordingLimitPositionX = totalAppendCount * drawTimeWidth
                + drawTimeWidth * (recordingLimitTime % intervalMillisFloat) / intervalMillisFloat;
        LogUtils.d(tag, "[setMaximumWidthScroller] recordingLimitPositionX : " + recordingLimitPositionX);

    }

    @Override
    public void reset() {
        int leftBlankCustomStartSize = getResources().getDimensionPixelSize(R.dimen.ap_record_decibel_draw_text_padding);
        // Returns everything to an empty recording: waves cleared, position 0, right limit at the
        // full width, scroller hidden at 0, and the controller and decibel meter reset.
        drawView.clearWaveData();
        drawView.updatePositionX(0);
        drawView.updateLeftBlankCustomStartSize(leftBlankCustomStartSize);
        drawView.updateRightLimitPositionX(recordingLimitPositionX);
        drawView.setTimeInterval(DrawUtils.getTimeInterval(zoomLevel));
        drawView.requestDrawing();

        scroller.setVisibility(View.GONE);
        scroller.setScrollPositionX(0);
        scroller.setVisibility(View.GONE);

        controller.resetController();
        decibelView.clear();
    }

    @Override
    public void showBottomMessage(@StringRes int message) {
        ViewUtils.showBottomMessage(this, message);
    }

    @Override
    public void updateCurrentPosition(int audioPosition) {
        controller.setRecordingTime(audioPosition);

        // While the user drags the scroller, playback leaves the scroller and draw position alone
        // so the drag is not overwritten; only the time text follows playback.
        if (!scroller.isScrolling()) {
            float scrollX = DrawUtils.toScrollX(recordingLimitPositionX, recordingLimitTime, audioPosition);
            scroller.setScrollPositionX(scrollX);
            drawView.updatePositionX(scrollX);
            drawView.requestDrawing();
        }
    }

    @Override
    public void updatePaused() {
        controller.updateState(UiRecordingController.State.PAUSED);
        // Recording is dimmed only when the scroller is exactly at the limit width, the same case
        // in which startRecording refuses.
        controller.setRecordingDimmed(scroller.getScrollPositionX() == recordingLimitPositionX);
    }

    @Override
    public void updatePlaying() {
        controller.updateState(UiRecordingController.State.PLAYING);
    }

    @Override
    public void updateRecording() {
        controller.updateState(UiRecordingController.State.RECORDING);
        scroller.setVisibility(View.GONE);
    }

    @Override
    public void updateRecordingLimitTime() {
        controller.updateState(UiRecordingController.State.STOPPED);
        controller.setRecordingDimmed(true);
    }

    @Override
    public void updateRecordingState(int recordingTime, double volume, String freeSize) {
        controller.setRecordingTime(recordingTime);
        // Truncates to a multiple of 100 before the modulo, so free memory refreshes only during
        // the first 100 ms of each second. For example, 2050 becomes 2000 and updates, while 2150
        // becomes 2100 and does not.
        if ((recordingTime / 100 * 100)%1000 == 0) {
            controller.setRecordingMemory(freeSize);
        }
        decibelView.update(volume);
    }

    @Override
    public void updateStopped(int stopPosition) {
        float scrollX = DrawUtils.toScrollX(recordingLimitPositionX, recordingLimitTime, stopPosition);
        controller.updateState(UiRecordingController.State.STOPPED);
        scroller.setVisibility(View.VISIBLE);
        // From here on the scroller can move only between 0 and the stop point, which is the
        // recorded part.
        scroller.setLimitPositionX(0, scrollX);
        scroller.setScrollPositionX(scrollX);

        // Drops the custom start blank that reset applied during recording.
        drawView.updateLeftBlankCustomStartSize(0);
        drawView.requestDrawing();

        decibelView.smoothDown();
    }

    private class ControllerListener implements UiRecordingController.UserActionListener {

        @Override
        public void newRecord() {
            userActionListener.newRecording();
        }

        @Override
        public void startPlaying() {
            userActionListener.startPlaying();
        }

        @Override
        public void startRecording() {
            // 스크롤러가 녹음 제한 위치에 있으면 녹음하지 않고 사용자에게 알려줍니다.
            float scrollPositionX = scroller.getScrollPositionX();
            if (scrollPositionX == recordingLimitPositionX) {
                showBottomMessage(R.string.ap_record_message_max_time);
            } else {
                userActionListener.startRecording();
            }
        }

        @Override
        public void stopPlaying() {
            userActionListener.stopPlaying();
        }

        @Override
        public void stopRecording() {
            userActionListener.stopRecording();
        }
    }

    private class ScrollListener implements UiScroller.ScrollingListener {

        @Override
        public void onScrolling(float positionX) {
            LogUtils.d(tag, "[MyScrollerListener::onScrolling] scrollX : " + positionX);
            // Turns the dragged pixel back into a position in milliseconds, then keeps the time
            // text, the wave view and the recorder's seek position in step.
            int currentPosition = DrawUtils.toPosition(recordingLimitPositionX, recordingLimitTime, positionX);
            LogUtils.d(tag, "[MyScrollerListener::onScrolling] currentPosition : " + currentPosition);
            controller.setRecordingTime(currentPosition);
            drawView.updatePositionX(positionX);
            drawView.requestDrawing();
            userActionListener.seekTo(currentPosition);

            // During playback the dimmed state is left as it is. Otherwise recording is dimmed
            // only while the scroller sits exactly at the limit.
            if (controller.getCurrentState() != UiRecordingController.State.PLAYING) {
                controller.setRecordingDimmed(scroller.getScrollPositionX() == recordingLimitPositionX);
            }
        }

        @Override
        public void onStopped() {
        }
    }
}
