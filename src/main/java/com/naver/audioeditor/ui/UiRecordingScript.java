/*
 * Runs a script-guided recording screen made of a script list wrapped in a header and footer, a
 * small waveform view, a scroller whose X maps to a time position, and record, play, new and
 * count-down buttons. The host feeds it through the update and dispatch methods. Milliseconds and
 * X convert through DrawUtils using recordingLimitPositionX and recordingLimitTime, and dragging
 * the scroller seeks through userActionListener. A record tap asks countDownListener to count
 * down. countDownAndStartRecording then shows 3, 2, 1 and go on the Handler before calling
 * startRecording, and cancelCountDown or detaching drops any pending step.
 */
package com.naver.audioeditor.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.audioeditor.common.ConfigManager;
import com.naver.audioeditor.data.ScriptData;
import com.naver.audioeditor.data.WaveDrawData;
import com.naver.naveraudio.R;
import com.naver.audioeditor.util.DrawUtils;
import com.naver.audioeditor.util.LogUtils;
import com.naver.audioeditor.util.RecyclerViewUtils;
import com.naver.audioeditor.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class UiRecordingScript extends AbsRecordingUi implements View.OnClickListener {
    final String TAG = UiRecordingScript.class.getSimpleName();

    // UI References
    private UiCommonTextView            timeText;
    /**
     * Protected so subclasses can hide or replace the script list.
     */
    protected RecyclerView              list;
    private UiCommonTextView            remainingTimeText;
    private Button                      recordingButton;
    private UiCommonButton              countDownButton;
    private ImageButton                 playButton;
    private UiRecordingSmallDrawView    smallDrawView;
    private UiScroller                  scroller;
    private UiCommonButton              newRecordingButton;
    private UiCommonButton              cancelCountDownButton;

    // internal data
    private RecordingScriptAdapter      adapter;
    private UiRecordingScrollListener   scrollListener;
    /**
     * Highlights the current script line; it is added to the list only once the view is about to
     * draw.
     */
    private final ScriptItemDecoration itemDecoration = new ScriptItemDecoration();
    /**
     * Last highlighted script line, compared by reference so the list scrolls only when the line
     * changes.
     */
    private ScriptData                  currentScriptData = null;

    /**
     * Horizontal distance between waveform bars, one bar per second of audio; it is set to twice
     * the small rect width before the first draw.
     */
    protected int                         waveformSpacing;

    private CountDownUserActionListener     countDownListener;
    private final RecordingScriptAdapter.OnItemClickListener itemClickListener;

    // what 10: count-down tick, what 11: start recording
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick shows arg1 and reposts itself with arg1 minus one after one second. At
            // zero it shows the go text and posts the start message one second later. Starting
            // from 3, the button shows 3, 2, 1 and go, and recording starts about four seconds
            // after the first message. arg2 carries the scroll position through every step.
            if(msg.what == 10) {
                int count = msg.arg1;
                int recordingAbsolutePositionX = msg.arg2;

                if(count > 0) {
                    countDownButton.setText(String.valueOf(count));

                    Message m = new Message();
                    m.what = 10;
                    m.arg1 = --count;
                    m.arg2 = recordingAbsolutePositionX;
                    sendMessageDelayed(m, 1000);
                } else {
                    countDownButton.setText(R.string.ap_record_script_delay_go);
                    Message m = new Message();
                    m.what = 11;
                    m.arg2 = msg.arg2;
                    sendMessageDelayed(m, 1000);
                }
            } else if(msg.what == 11) {
                // cancelCountDown removes pending messages, so a cancelled count never reaches
                // this call.
                userActionListener.startRecording();
            }
        }
    };

    public UiRecordingScript(Context context,
                             RecordingUserActionListener userActionListener,
                             int recordingMaximumTimeMillisecond,
                             CountDownUserActionListener countDownListener,
                             RecordingScriptAdapter.OnItemClickListener itemClickListener,
                             List<ScriptData> scripts) {
        super(context, userActionListener, recordingMaximumTimeMillisecond);
        this.countDownListener  = countDownListener;
        this.itemClickListener  = itemClickListener;

        // onInitLayout reads itemClickListener, which is assigned only after super returns, so the
        // listener is set again here when the adapter already exists.
        if(this.adapter != null) {
            this.adapter.setOnItemClickListener(itemClickListener);
        }

        if(scripts != null) {
            // The list is copied because setScriptData inserts a header and a footer into it.
            setScriptData(new ArrayList<>(scripts));
        }
    }

    //== private methods ===========================================================================

    private void setRecordingDimmed(boolean dimmed) {
        if(dimmed) {
            recordingButton.setBackgroundResource(R.drawable.selector_rec_controller_dimmed);
        } else {
            recordingButton.setBackgroundResource(R.drawable.selector_rec_controller);
        }
    }

    //== public methods ============================================================================

    public void cancelCountDown() {
        LogUtils.d(TAG, "[cancelCountDown] called");

        // The null token removes every pending tick and start message on this handler.
        handler.removeCallbacksAndMessages(null);
        scroller.setVisibility(VISIBLE);
        recordingButton.setVisibility(VISIBLE);
        recordingButton.setSelected(false);
        cancelCountDownButton.setVisibility(GONE);
        countDownButton.setVisibility(GONE);

        // Play and new come back only when earlier audio has drawn at least one wave bar.
        if(smallDrawView.getWaveDataCount() > 0) {
            newRecordingButton.setVisibility(VISIBLE);
            playButton.setVisibility(VISIBLE);

            remainingTimeText.setVisibility(VISIBLE);
            newRecordingButton.setEnabled(true);
            playButton.setEnabled(true);
        }
    }

    public void countDownAndStartRecording() {
        LogUtils.d(TAG, "[countDownAndStartRecording] called");

        // Hides the normal controls while the count runs; updateRecording or cancelCountDown
        // brings them back.
        newRecordingButton.setVisibility(GONE);
        playButton.setVisibility(GONE);
        recordingButton.setVisibility(GONE);

        cancelCountDownButton.setVisibility(VISIBLE);
        countDownButton.setVisibility(VISIBLE);
        countDownButton.setText(String.valueOf(3));

        int firstRecordingTime = 3;
        // Converts the current scroll X into a millisecond position.
        int recordingAbsolutePositionX = DrawUtils.toPosition(recordingLimitPositionX, recordingLimitTime, scroller.getScrollPositionX());

        Message message = new Message();
        message.what = 10;
        message.arg1 = firstRecordingTime;
        message.arg2 = recordingAbsolutePositionX;
        // The first message is sent at once, so 3 shows with no delay and each later step follows
        // one second apart.
        handler.sendMessage(message);
    }

    @Override
    public void dispatchData(int positionMillisecond, double dB) {
        float limitDrawPositionX = DrawUtils.toScrollX(recordingLimitPositionX, recordingLimitTime, positionMillisecond);
        // A bar is added only when a new whole second is reached. At 2500 ms with 2 bars, 2 >= 2,
        // so a third bar is added at X = 2 * waveformSpacing; later samples in the same second
        // only move the draw position.
        if(positionMillisecond / 1000 >= smallDrawView.getWaveDataCount()) {
            WaveDrawData data = new WaveDrawData(waveformSpacing * smallDrawView.getWaveDataCount(), (float) dB);
            smallDrawView.addWaveData(data);
        }
        smallDrawView.updatePositionX(limitDrawPositionX);
        smallDrawView.requestDrawing();
    }

    @Override
    public void flushWaveData(int positionMillisecond) {
        LogUtils.d(TAG, "[flushWaveData] called");

        if(smallDrawView.getWaveDataCount() > 0) {
            // Converts the position to scroll X and divides by waveformSpacing to get the bar
            // index passed to removeWaveData.
            int recordingAbsolutePositionX = (int) (DrawUtils.toScrollX(recordingLimitPositionX, recordingLimitTime, positionMillisecond) / waveformSpacing);
            LogUtils.d(TAG, "[startRecordingInternally] : " + recordingAbsolutePositionX + "  waveCount : " + smallDrawView.getWaveDataCount());
            smallDrawView.removeWaveData(recordingAbsolutePositionX);
        } else {
            smallDrawView.clearWaveData();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.equals(recordingButton)) {
            if(v.isSelected()) {
                userActionListener.stopRecording();
            } else {
                float positionX = scroller.getScrollPositionX();
                // At the right limit nothing more can be recorded, so a message replaces the
                // count-down.
                if(positionX == recordingLimitPositionX) {
                    showBottomMessage(R.string.ap_record_message_max_time);
                } else {
                    // The host listener decides whether to start the count; it does not start
                    // here.
                    countDownListener.countDown();
                }
            }
        } else if(v.equals(playButton)) {
            if (playButton.isSelected()) {
                userActionListener.stopPlaying();
            } else {
                userActionListener.startPlaying();
            }
        } else if(v.equals(newRecordingButton)) {
            userActionListener.newRecording();
        } else if (v.equals(cancelCountDownButton)) {
            countDownListener.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Drops pending count-down messages so recording cannot start after the view has left the
        // window.
        cancelCountDown();
    }

    @Override
    protected void onInitLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without attaching, then added explicitly as a child.
        View view = inflater.inflate(R.layout.recording_script, this, false);
        addView(view);

        smallDrawView           = (UiRecordingSmallDrawView) view.findViewById(R.id.script_small_draw);
        scroller                = (UiScroller) view.findViewById(R.id.script_scroll);
        list                    = (RecyclerView) view.findViewById(R.id.script_list);
        timeText                = (UiCommonTextView) view.findViewById(R.id.script_time);
        remainingTimeText       = (UiCommonTextView) view.findViewById(R.id.script_time_remaining);
        recordingButton         = (Button) view.findViewById(R.id.script_recording_button);
        countDownButton         = (UiCommonButton) view.findViewById(R.id.script_recording_count_down);
        playButton              = (ImageButton) view.findViewById(R.id.script_play_button);
        newRecordingButton      = (UiCommonButton) view.findViewById(R.id.script_new_recording);
        cancelCountDownButton   = (UiCommonButton) view.findViewById(R.id.script_cancel_countdown);

        // scrollListener comes from onInitListener, which must already have run or the scroller
        // gets null.
        scroller.setScrollingListener(scrollListener);

        recordingButton.setOnClickListener(UiRecordingScript.this);
        playButton.setOnClickListener(UiRecordingScript.this);
        newRecordingButton.setOnClickListener(UiRecordingScript.this);
        cancelCountDownButton.setOnClickListener(UiRecordingScript.this);

        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecordingScriptAdapter();
        adapter.setOnItemClickListener(this.itemClickListener);
        list.setAdapter(adapter);

        LogUtils.d(TAG, "[setMaximumWidthScroller] recordingLimitPositionX : " + recordingLimitPositionX);

        // For obtaining widget width
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            // Runs once, just before the first draw, when widths are known. It adds the
            // decoration, removes itself, sets the waveform's left blank to half its width, then
            // sets the spacing and resets the screen.
            @Override
            public boolean onPreDraw() {
                list.addItemDecoration(itemDecoration);
                getViewTreeObserver().removeOnPreDrawListener(this);
                smallDrawView.updateLeftBlankLimitSize(smallDrawView.getWidth() / 2);
                scroller.setScrollPositionX(0);

                // Update waveform spacing and reset the view
                updateWaveformSpacing();
                reset();
                // Returning false cancels this draw pass, so the next pass shows the reset state.
                return false;
            }
        });
    }

    @Override
    protected void onInitListener() {
        scrollListener = new UiRecordingScrollListener();
    }

    @Override
    protected void onInitMaximumWidth() {
        LogUtils.d(TAG, "[setMaximumWidthScroller] recordingLimitTime : " + recordingLimitTime);

        int waveRectWidth               = ViewUtils.getDimensionPixel(getContext(), R.dimen.ap_draw_wave_rect_small_width);
        // One small rect width stands for 500 ms, so one second spans two widths, which matches
        // waveformSpacing. For example, a 300000 ms limit with 4 px rects gives 600 * 4 = 2400 px.
        recordingLimitPositionX         = (int) (recordingLimitTime / 500L) * waveRectWidth;
        LogUtils.d(TAG, "[setMaximumWidthScroller] recordingLimitPositionX : " + recordingLimitPositionX);
    }

    @Override
    public void reset() {
        LogUtils.d(TAG, "[reset] called");

        smallDrawView.clearWaveData();
        smallDrawView.requestDrawing();

        // Position returns to zero, and the scroller stays hidden until a stop or a cancelled
        // count shows it again.
        float positionX = 0;
        smallDrawView.updatePositionX(positionX);
        scroller.setScrollPositionX(positionX);

        scroller.setVisibility(GONE);
        timeText.setText("00:00");
        remainingTimeText.setVisibility(GONE);

        newRecordingButton.setVisibility(GONE);
        playButton.setVisibility(GONE);

        newRecordingButton.setSelected(false);
        playButton.setSelected(false);
        setRecordingDimmed(false);
        recordingButton.setSelected(false);

        // Clearing both the decoration and currentScriptData makes the next position update
        // highlight a line again.
        itemDecoration.setCurrentScriptData(null);
        currentScriptData = null;
    }

    @Override
    public void showBottomMessage(@StringRes int messageId) {
        ViewUtils.showBottomMessage(list, messageId);
    }

    public void smoothScrolling(int toCurrentMillsec) {
        // Converts milliseconds to scroll X and animates the scroller there.
        float targetScrollPositionX = DrawUtils.toScrollX(recordingLimitPositionX, recordingLimitTime, toCurrentMillsec);
        scroller.smoothScrollX(targetScrollPositionX);
    }

    @Override
    public void updateCurrentPosition(int audioTrackPosition) {
        LogUtils.v(TAG, "[updateCurrentPosition] position : " + audioTrackPosition);

        // update script position
        timeText.setText(DrawUtils.toTimeSec(audioTrackPosition));
        // Converts the scroller's right limit to milliseconds; remaining time is that value minus
        // the playback position.
        int recordingAbsoluteRightLimitPositionX  = DrawUtils.toPosition(recordingLimitPositionX, recordingLimitTime, scroller.getRightLimitPositionX());
        remainingTimeText.setText("-" + DrawUtils.toTimeSec(recordingAbsoluteRightLimitPositionX - audioTrackPosition));
        updateScriptPosition(audioTrackPosition);

        // Leaves the scroller alone while the user drags it, so playback updates do not fight the
        // drag.
        if(!scroller.isScrolling()) {
            // update wave form position
            float drawPositionX = DrawUtils.toScrollX(recordingLimitPositionX, recordingLimitTime, audioTrackPosition);
            scroller.setScrollPositionX(drawPositionX);
            smallDrawView.updatePositionX(drawPositionX);
            smallDrawView.requestDrawing();
        }
    }

    @Override
    public void updatePaused() {
        LogUtils.d(TAG, "[updatePaused] called");

        newRecordingButton.setEnabled(true);
        playButton.setSelected(false);

        // Dims the record button when paused exactly at the recording limit.
        setRecordingDimmed(scroller.getScrollPositionX() == recordingLimitPositionX);
    }

    @Override
    public void updatePlaying() {
        LogUtils.d(TAG, "[updatePlaying] called");

        remainingTimeText.setVisibility(VISIBLE);

        // Record stays dimmed during playback, and the scroll listener does not undim it while
        // play is selected.
        setRecordingDimmed(true);
        newRecordingButton.setEnabled(false);
        playButton.setSelected(true);
    }

    @Override
    public void updateRecording() {
        LogUtils.d(TAG, "[updateRecording] called");

        // INVISIBLE hides the scroller during recording but keeps its layout space.
        scroller.setVisibility(INVISIBLE);

        recordingButton.setVisibility(VISIBLE);
        recordingButton.setSelected(true);

        cancelCountDownButton.setVisibility(GONE);
        countDownButton.setVisibility(GONE);
        remainingTimeText.setVisibility(GONE);

        newRecordingButton.setVisibility(VISIBLE);
        playButton.setVisibility(VISIBLE);

        newRecordingButton.setEnabled(false);
        playButton.setEnabled(false);
    }

    @Override
    public void updateRecordingLimitTime() {
        // Shows the scroller, clears the record selection, enables play and new, and dims record.
        scroller.setVisibility(VISIBLE);
        recordingButton.setSelected(false);
        newRecordingButton.setEnabled(true);
        playButton.setEnabled(true);
        setRecordingDimmed(true);
    }

    @Override
    public void updateRecordingState(int positionMillis, double db, String filePath) {
        timeText.setText(DrawUtils.toTimeSec(positionMillis));
        updateScriptPosition(positionMillis);
    }

    @Override
    public void updateStopped(int positionMillis) {
        LogUtils.d(TAG, "[updateStopped] called");

        // move to current position
        float drawPositionX = DrawUtils.toScrollX(recordingLimitPositionX, recordingLimitTime, positionMillis);

        // Scrolling is limited to the span from 0 to the recorded end, so seeking stays inside the
        // recorded audio.
        scroller.setLimitPositionX(0, drawPositionX);
        scroller.setVisibility(VISIBLE);
        scroller.setScrollPositionX(drawPositionX);

        newRecordingButton.setEnabled(true);
        recordingButton.setSelected(false);
        playButton.setEnabled(true);
    }

    /**
     * Puts a header at index 0, with the limit in minutes from ConfigManager, and a footer at the
     * end, then hands the list to the adapter.
     */
    private void setScriptData(List<ScriptData> userScriptDataList) {
        ScriptData head = new ScriptData(ScriptData.Type.HEADER,
                getContext().getString(R.string.ap_record_script_header,
                        (int) ConfigManager.getInstance().getRecordingTimeLimitMinutes()));
        userScriptDataList.add(0, head);

        ScriptData foot = new ScriptData(ScriptData.Type.FOOTER,
                getContext().getString(R.string.ap_record_script_footer));
        userScriptDataList.add(foot);

        adapter.replaceData(userScriptDataList);
    }

    private void updateScriptPosition(long positionMillis) {
        // currentScript can be null when no line matches. A negative adapter index skips the
        // scroll, but the highlight still updates.
        ScriptData currentScript = adapter.findScriptDataByTimestamp(positionMillis);
        if (currentScriptData != currentScript) {
            itemDecoration.setCurrentScriptData(currentScript);
            list.invalidateItemDecorations();
            int indexOfCurrentScript = adapter.getAdapterPosition(currentScript);
            if (indexOfCurrentScript >= 0) {
                RecyclerViewUtils.smoothScrollToCenter(list, indexOfCurrentScript, 100);
            }
            currentScriptData = currentScript;
        }
    }

    private void updateWaveformSpacing() {
        // Two small rect widths per bar, which is one second given onInitMaximumWidth's 500 ms per
        // width.
        waveformSpacing = getResources().getDimensionPixelSize(R.dimen.ap_draw_wave_rect_small_width) * 2;
    }

    //== private inner classes =====================================================================

    private class UiRecordingScrollListener implements UiScroller.ScrollingListener {
        @Override
        public void onScrolling(float positionX) {
            // Converts the dragged X to milliseconds for the labels, the seek and the script
            // highlight; remaining time is measured to the scroller's right limit.
            int currentPosition = DrawUtils.toPosition(recordingLimitPositionX, recordingLimitTime, positionX);
            int rightLimitPositionX = DrawUtils.toPosition(recordingLimitPositionX, recordingLimitTime, scroller.getRightLimitPositionX());

            timeText.setText(DrawUtils.toTimeSec(currentPosition));
            remainingTimeText.setText("-" + DrawUtils.toTimeSec(rightLimitPositionX - currentPosition));

            smallDrawView.updatePositionX(positionX);
            smallDrawView.requestDrawing();

            // Every scroll step seeks the player to the new position.
            userActionListener.seekTo(currentPosition);

            // While play is selected, record stays dimmed; otherwise it dims only at the limit.
            if(!playButton.isSelected()) {
                setRecordingDimmed(scroller.getScrollPositionX() == recordingLimitPositionX);
            }

            updateScriptPosition(currentPosition);
        }

        @Override
        public void onStopped() {
        }
    }

    /**
     * Implemented by the host: a record tap requests countDown, and the cancel button requests
     * cancel.
     */
    public interface CountDownUserActionListener {
        void cancel();
        void countDown();
    }
}
