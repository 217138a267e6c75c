/*
 * Reuses the script recording screen without a script list. It passes no item listener and no
 * scripts to the parent, hides the list and shows an info text in its place. The info text's
 * string, size, line spacing, letter spacing and underline change with the phase: an idle message
 * with the limit in minutes at construction, a recording message from setInfoTextStateRecording,
 * and a stopped message after each updateStopped.
 */
package com.naver.audioeditor.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.naver.naveraudio.R;

import java.util.concurrent.TimeUnit;

public class UiRecordingFilter extends UiRecordingScript {

    private int timeLimitMinutes;

    // UI references
    private UiCommonTextView infoText;
    private View infoTextLine;

    public UiRecordingFilter(Context context, RecordingUserActionListener userActionListener,
                             int recordingTimeLimit,
                             CountDownUserActionListener countDownListener) {
        super(context, userActionListener, recordingTimeLimit, countDownListener, null, null);
        // Truncates milliseconds to whole minutes; for example, 330000 ms gives 5.
        timeLimitMinutes = (int) TimeUnit.MILLISECONDS.toMinutes(recordingTimeLimit);
        // Needs infoText to be bound already by onInitLayout.
        updateWaveformSpacing();
    }

    /**
     * Shows the idle message formatted with timeLimitMinutes. This private method is separate from
     * the parent's private updateWaveformSpacing, which the parent's pre-draw step calls.
     */
    private void updateWaveformSpacing() {
        setInfoText(true,
                R.dimen.ap_record_filter_info_idle_text_size,
                R.dimen.ap_record_filter_info_idle_line_spacing_extra,
                R.dimen.ap_record_filter_info_idle_text_letter_spacing,
                R.string.ap_record_message_filter_idle, timeLimitMinutes);
    }

    private void showStoppedMessage() {
        setInfoText(true,
                R.dimen.ap_record_filter_info_idle_text_size,
                R.dimen.ap_record_filter_info_idle_line_spacing_extra,
                R.dimen.ap_record_filter_info_idle_text_letter_spacing,
                R.string.ap_record_message_filter_stopped);
    }

    @Override
    protected void onInitLayout() {
        super.onInitLayout();
        // Hides the inherited script list, shows the info container in its place and binds the
        // views that setInfoText uses.
        list.setVisibility(GONE);
        findViewById(R.id.filter_info_container).setVisibility(VISIBLE);
        infoText = findViewById(R.id.filter_info_text);
        infoTextLine = findViewById(R.id.filter_info_text_line);
    }


    public void setInfoTextStateRecording() {
        setInfoText(false,
                R.dimen.ap_record_filter_info_recording_text_size,
                R.dimen.ap_record_filter_info_recording_line_spacing_extra,
                R.dimen.ap_record_filter_info_recording_text_letter_spacing,
                R.string.ap_record_message_filter_recording);
    }

    @Override
    public void updateStopped(int positionMillis) {
        // The parent moves the scroller and enables the buttons first; the stopped message then
        // replaces the current text.
        super.updateStopped(positionMillis);
        showStoppedMessage();
    }

    private void setInfoText(boolean show, @DimenRes int textSizeDp,
                             @DimenRes int lineSpacingExtraDp,
                             @DimenRes int textLetterSpacingDp,
                             @StringRes int infoResId, @Nullable Object... args) {

        Context context = getContext();
        // Leaves the text unchanged when there is no context.
        if (context == null) {
            return;
        }

        Resources res = context.getResources();
        // Calls without extra arguments pass an empty array, not null, so they also take the
        // formatting branch; null arrives only when passed explicitly.
        if (args == null) {
            infoText.setText(context.getString(infoResId));
        } else {
            infoText.setText(context.getString(infoResId, args));
        }
        // getDimension already returns pixels, so the size is applied in px units and not scaled
        // again.
        infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(textSizeDp));
        infoText.setLineSpacing(res.getDimension(lineSpacingExtraDp), infoText.getLineSpacingMultiplier());

        // setLetterSpacing exists from API 21. The dimen is read as a raw float through
        // TypedValue, and on older versions the spacing stays as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedValue spacingValue = new TypedValue();
            res.getValue(textLetterSpacingDp, spacingValue, true);
            infoText.setLetterSpacing(spacingValue.getFloat());
        }

        // The underline shows with the idle and stopped messages and is removed while recording.
        if (show) {
            infoTextLine.setVisibility(View.VISIBLE);
        } else {
            infoTextLine.setVisibility(View.GONE);
        }
    }

}
