/*
 * Inflates R.layout.recording_text and shows a title plus an elapsed-time label in minutes and
 * seconds. applyTheme colours only the timer through the config, and animateIn plays text_in_anim
 * on the whole container, so the title and timer move together.
 */
package com.naver.voicewriter.ui.specific;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.naver.voicewriter.ui.UiCommonText;

import app.voicewriter.VoiceWriterConfig;

import com.naver.naveraudio.R;

public class UiRecordingText extends RelativeLayout {
	private RelativeLayout container;
	private UiCommonText titleText;
	private UiCommonText timerText;

	public UiRecordingText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context)
	{
		LayoutInflater inflater;
		inflater = (LayoutInflater)context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.recording_text, this, true);
		container = (RelativeLayout) findViewById(R.id.recordingContainer);
		titleText = (UiCommonText)findViewById(R.id.recordingTitle);
		timerText = (UiCommonText)findViewById(R.id.recordingTimer);
	}

	public void applyTheme()
	{
		VoiceWriterConfig.getInstance().setTextColor(timerText);
	}

	/**
	 * Example: 754 gives min 12 and sec 34, so "12:34"; 65 gives "01:05". Minutes are not capped,
	 * so 6000 gives "100:00".
	 */
	public void setElapsedSeconds(int elapsedSec)
	{
		StringBuffer sb = new StringBuffer();
		int min = elapsedSec / 60;
		if(min < 10) {
			sb.append("0");
		}
		sb.append(min);
		sb.append(":");
		int sec = elapsedSec % 60;
		if(sec < 10) {
			sb.append("0");
		}
		sb.append(sec);
		timerText.setText(sb.toString());
	}

	public void setTitle(String title)
	{
		titleText.setText(title);
	}

	public void animateIn()
	{
		Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.text_in_anim);
		a.setInterpolator(new FastOutSlowInInterpolator());
		container.startAnimation(a);
	}
}
