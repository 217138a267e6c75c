/*
 * Shows recording controls (record, play, new) with elapsed time, file size, available-time and
 * limit labels, and forwards taps to a UserActionListener. The host drives it. setListener must
 * come before any tap, and setMaximumRecordingTime fills the initial labels. updateState moves the
 * buttons through RECORDING, STOPPED, PLAYING and PAUSED, while setRecordingTime and
 * setRecordingMemory refresh the labels during recording. onClick reads each button's selected
 * flag, which updateState sets, to choose between the start and stop callbacks, and available time
 * is recomputed from free internal memory on every time update.
 */
package com.naver.audioeditor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.naver.naveraudio.R;
import com.naver.audioeditor.util.ApFileUtils;
import com.naver.audioeditor.util.DrawUtils;

import java.io.File;

public class UiRecordingController extends RelativeLayout implements View.OnClickListener {
    // UI References
    private Button              recordingButton;
    private ImageButton         playButton;
    private UiCommonTextView    timeText;
    private UiCommonTextView    fileMemorySizeText;
    private UiCommonTextView    fileMemoryTimeText;
    private UiCommonTextView    newButton;
    private UiCommonTextView    maxTimeText;

    /**
     * Last value passed to updateState; it starts as NONE, and resetController leaves it
     * unchanged.
     */
    private State               state   = State.NONE;
    private UserActionListener  userActionListener;

    public UiRecordingController(Context context) {
        super(context);
        initViews(context);
    }

    public UiRecordingController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public UiRecordingController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this view itself (attachToRoot true), so the findViewById calls below
        // search the inflated children.
        inflater.inflate(R.layout.recording_controller, this, true);

        recordingButton     = (Button)          findViewById(R.id.recording_controller_recording_button);
        playButton          = (ImageButton)     findViewById(R.id.recording_controller_play);
        timeText            = (UiCommonTextView) findViewById(R.id.recording_controller_time);
        fileMemorySizeText  = (UiCommonTextView) findViewById(R.id.recording_controller_file_memory_size);
        fileMemoryTimeText  = (UiCommonTextView) findViewById(R.id.recording_controller_file_memory_time);
        newButton           = (UiCommonTextView) findViewById(R.id.recording_controller_new);
        maxTimeText         = (UiCommonTextView) findViewById(R.id.recording_controller_max_time);

        // Play and new start hidden and disabled until updateState shows them during recording.
        playButton.setVisibility(View.INVISIBLE);
        newButton.setVisibility(View.INVISIBLE);
        newButton.setEnabled(false);
        playButton.setEnabled(false);

        recordingButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        newButton.setOnClickListener(this);

    }

    /**
     * 현재 남아있는 공간으로 부터 녹음 가능한 시간을 얻어온다.
     */
    private int getPossibleRecordingTime() {
        // 176400 bytes of recording per second
        long possibleRecordingTime = ApFileUtils.getInternalMemorySize() / (88200 * 2);
        // Divides the reported internal memory size by 176400 and truncates to whole seconds; for
        // example, 1,764,000,000 gives 10000 seconds.
        return (int) possibleRecordingTime;
    }

    public State getCurrentState() {
        return state;
    }

    @Override
    public void onClick(View v) {
        // updateState selects the record button in RECORDING, so a selected button means stop and
        // an unselected one means start. The play button is checked the same way, with PLAYING
        // selecting it. userActionListener must be set before any click arrives.
        if(v.getId() == R.id.recording_controller_recording_button) {
            if(v.isSelected()) {
                userActionListener.stopRecording();
            } else {
                userActionListener.startRecording();
            }
        } else if(v.getId() == R.id.recording_controller_play) {
            if(!v.isSelected()) {
                userActionListener.startPlaying();
            } else {
                userActionListener.stopPlaying();
            }
        } else if(v.getId() == R.id.recording_controller_new) {
            userActionListener.newRecord();
        }
    }

    /**
     * Returns the controls to their idle look. Play and new become GONE here, which removes their
     * layout space, whereas initViews and setMaximumRecordingTime use INVISIBLE.
     */
    public void resetController() {
        newButton.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        newButton.setEnabled(false);
        playButton.setEnabled(false);
        recordingButton.setSelected(false);
        playButton.setSelected(false);
        setRecordingDimmed(false);
        setRecordingTime(0);
        fileMemorySizeText.setText(R.string.ap_record_label_file_size_default);
    }

    public void setListener(UserActionListener listener) {
        userActionListener = listener;
    }

    /**
     * timeSeconds feeds only the limit label. The available-time label comes from free storage,
     * and the time and size labels go back to their defaults.
     */
    public void setMaximumRecordingTime(int timeSeconds) {
        fileMemoryTimeText.setText(formatMaximumTime(getPossibleRecordingTime()));
        maxTimeText.setText(getResources().getString(R.string.ap_record_label_limit_time, timeSeconds));
        fileMemorySizeText.setText(R.string.ap_record_label_file_size_default);
        timeText.setText(R.string.ap_record_label_play_time_default);
        playButton.setVisibility(View.INVISIBLE);
        newButton.setVisibility(View.INVISIBLE);

        recordingButton.setBackgroundResource(R.drawable.selector_rec_controller);
    }

    /**
     * Only swaps the background selector; whether the button is enabled is not touched.
     */
    public void setRecordingDimmed(boolean dimmed) {
        if(dimmed) {
            recordingButton.setBackgroundResource(R.drawable.selector_rec_controller_dimmed);
        } else {
            recordingButton.setBackgroundResource(R.drawable.selector_rec_controller);
        }
    }

    /**
     * Shows the current length of the file at the path, or the default size label while the file
     * does not exist yet.
     */
    public void setRecordingMemory(String recordingFilePath) {
        File recordingFile = new File(recordingFilePath);
        if(recordingFile.exists()) {
            long fileSize   = recordingFile.length();
            fileMemorySizeText.setText(DrawUtils.toMemory(getResources(), fileSize));
        } else {
            fileMemorySizeText.setText(R.string.ap_record_label_file_size_default);
        }
    }

    public void setRecordingTime(int timeMilli) {
        timeText.setText(DrawUtils.toTimeMilliSeconds(timeMilli));
        // Recomputed on each call, so the available-time label shrinks as the recording uses up
        // storage.
        fileMemoryTimeText.setText(formatMaximumTime(getPossibleRecordingTime()));
    }

    /**
     * Stores the state, then sets selection, enabled flags and visibility for it. NONE has no
     * case, so for NONE only the field changes.
     */
    public void updateState(State state) {
        this.state = state;
        switch (state) {
            case RECORDING:
                recordingButton.setSelected(true);
                newButton.setEnabled(false);

                playButton.setEnabled(false);
                playButton.setVisibility(View.VISIBLE);
                newButton.setVisibility(View.VISIBLE);

                setRecordingDimmed(false);
                break;

            case STOPPED:
                recordingButton.setSelected(false);
                newButton.setEnabled(true);
                playButton.setEnabled(true);
                break;

            // PLAYING disables record and new and selects play; PAUSED re-enables both and clears
            // the play selection.
            case PLAYING:
                recordingButton.setEnabled(false);
                newButton.setEnabled(false);
                playButton.setSelected(true);
                break;
            case PAUSED: {
                recordingButton.setEnabled(true);
                newButton.setEnabled(true);
                playButton.setSelected(false);
            }
            break;
        }
    }

    /**
     * Splits seconds into days, hours and minutes, then folds the days back into hours and drops
     * the leftover seconds. For example, 100000 gives day 1 and remainder 13600, then hour 3 and
     * remainder 2800, then minute 46, so it shows 27 hours and 46 minutes.
     */
    private String formatMaximumTime(int seconds) {
        int day         = seconds / (60 * 60 * 24);
        int remain      = seconds - (60 * 60 * 24 * day);

        int hour        = remain / (60 * 60);
        remain          = remain - (60 * 60 * hour);

        int minute      = remain / (60);
        return getResources().getString(R.string.ap_record_label_maximum_time, hour + 24 * day, minute);
    }

    /**
     * Values passed to updateState; NONE is the initial value of the state field.
     */
    public enum State {
        RECORDING,
        STOPPED,
        PLAYING,
        PAUSED,
        NONE
    }

    /**
     * Callbacks fired from onClick; the host implements them to run the recorder and the player.
     */
    public interface UserActionListener {
        void startRecording();
        void stopRecording();
        void startPlaying();
        void stopPlaying();
        void newRecord();
    }
}
