/*
 * Base view for recording screens that stores the action listener and the recording time limit,
 * leaving layout, waveform and state updates to subclasses.
 */
package com.naver.audioeditor.ui;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.annotation.StringRes;

public abstract class AbsRecordingUi extends RelativeLayout {

    protected float recordingLimitPositionX;

    protected int recordingLimitTime;

    protected RecordingUserActionListener userActionListener;

    public AbsRecordingUi(Context context, RecordingUserActionListener listener, int recordingLimitTime) {
        super(context);
        this.userActionListener = listener;
        this.recordingLimitTime = recordingLimitTime;

        // These three hooks run in this order inside the superclass constructor, before subclass
        // field initializers or constructor bodies, so they can rely only on the base fields set
        // above.
        onInitMaximumWidth();

        onInitListener();

        onInitLayout();
    }

    protected abstract void onInitLayout();

    protected abstract void onInitListener();

    protected abstract void onInitMaximumWidth();

    public abstract void reset();

    public abstract void dispatchData(int currentMillis, double amp);

    public abstract void flushWaveData(int currentMillis);

    public abstract void updateCurrentPosition(int currentMillis);

    public abstract void updatePaused();

    public abstract void updatePlaying();

    public abstract void updateRecording();

    public abstract void updateStopped(int totalDuration);

    public abstract void showBottomMessage(@StringRes int footerMessage);

    public abstract void updateRecordingState(int state, double amp, String timeText);

    public abstract void updateRecordingLimitTime();
}
