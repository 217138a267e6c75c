/*
 * A compound microphone control that inflates R.layout.mic and switches between preparing, ready,
 * recording and auto-processing displays. Each show method first calls resetViews, then shows the
 * views for its state and starts view animations whose end callbacks hide or reveal further views.
 * Taps go to the MicListener set through setListener: in the ready display a tap on
 * processIndicator calls onStartRequested, and in the recording display a tap on recordingView
 * calls stop. The constructor runs initViews, which fills the view fields before any show method
 * can use them.
 */
package com.naver.voicewriter.ui.specific;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import playback.log.Logger2;
import util.DensityUtils;

import com.naver.naveraudio.R;

public class UiMic extends FrameLayout {
	private static final String TAG = UiMic.class.getSimpleName();
	/**
	 * Callbacks from the control to its host; the field stays null until setListener, and both
	 * click handlers check for null, so taps before then do nothing.
	 */
	interface MicListener{
		void onStartRequested();
		void stop();
	}
	/**
	 * Passed to stateProcess.startSearch by stopProcessing; its onFinished does nothing.
	 */
	private UiMicStateProcess.OnFinishListener finishListener = new UiMicStateProcess.OnFinishListener() {
		@Override
		public void onFinished() {
		}
	};
	private UiMicBackgroundView backgroundView;
	private UiProgressWheel progressWheel;
	private UiCountdownRing countdownRing;
	private UiMicStateProcess processIndicator;
	private UiMicStateProcess stateProcess;
	private View preparingView;
	private View idleView;
	private View recordingView;
	private View pulseView;

	/**
	 * The hint views are not in resetViews, so later state changes leave them as showReady last
	 * set them.
	 */
	private View leftHintView;
	private View rightHintView;
	private View centerHintView;
	private MicListener listener;

	public UiMic(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * Hides the nine state views so each show method starts from an empty display; the three hint
	 * views are left as they are.
	 */
	private void resetViews()
	{
		DensityUtils.hide(backgroundView);
		DensityUtils.hide(progressWheel);
		DensityUtils.hide(countdownRing);
		DensityUtils.hide(processIndicator);
		DensityUtils.hide(stateProcess);
		DensityUtils.hide(preparingView);
		DensityUtils.hide(idleView);
		DensityUtils.hide(recordingView);
		DensityUtils.hide(pulseView);
	}

	private void initViews(Context context) {
		LayoutInflater inflater;
		inflater = (LayoutInflater)context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.mic, this, true);
		backgroundView = (UiMicBackgroundView) findViewById(R.id.micBackground);
		progressWheel = (UiProgressWheel) findViewById(R.id.micProgressWheel);
		countdownRing = (UiCountdownRing) findViewById(R.id.micCountdownRing);
		processIndicator = (UiMicStateProcess) findViewById(R.id.micProcessIndicator);
		stateProcess = (UiMicStateProcess) findViewById(R.id.micStateProcess);
		preparingView = (View)findViewById(R.id.micPreparing);
		idleView = (View)findViewById(R.id.micIdle);
		recordingView = (View)findViewById(R.id.micRecording);
		pulseView = (View)findViewById(R.id.micPulse);
		UiMicBgImage bgImg = (UiMicBgImage) findViewById(R.id.micImage);
		leftHintView = (View) findViewById(R.id.micLeftHint);
		rightHintView = (View) findViewById(R.id.micRightHint);
		centerHintView = (View) findViewById(R.id.micCenterHint);
}

	/**
	 * hideTarget may differ from the animated view, or be null to keep everything visible after
	 * the animation; for example, showRecording animates recordingView but hides pulseView when it
	 * ends.
	 */
	private void animateThenHide(View v, final View hideTarget, int animResId)
	{
		Animation a = AnimationUtils.loadAnimation(getContext(), animResId);
		a.setInterpolator(new FastOutSlowInInterpolator());
		final Animation.AnimationListener listener = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if(hideTarget != null)
					DensityUtils.hide(hideTarget);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		};
		a.setAnimationListener(listener);
		v.startAnimation(a);
	}

	public void hideMicBackground() {
		Logger2.log(TAG, "hideMicBackground called");
		animateThenHide(backgroundView, backgroundView, R.anim.hide_anim);
	}

	/**
	 * The colour is refreshed before backgroundView is shown, so the circle uses the current faint
	 * colour. When the recordingView animation ends, the display hands over to stateProcess: the
	 * wheel and recording view are hidden and recognition starts with zero delay.
	 */
	public void showAutoProcessing() {
		Logger2.log(TAG, "showAutoProcessing called");
		resetViews();
		backgroundView.updateColor();
		DensityUtils.show(backgroundView);
		DensityUtils.show(pulseView);
		DensityUtils.show(recordingView);
		Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.auto_processing_anim);
		a.setInterpolator(new FastOutSlowInInterpolator());
		final Animation.AnimationListener animationListener = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				DensityUtils.hide(progressWheel);
				DensityUtils.show(stateProcess);
				stateProcess.startRecognitionDelayed(0);
				DensityUtils.hide(recordingView);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		};
		a.setAnimationListener(animationListener);
		recordingView.startAnimation(a);
	}

	public void showPreparing() {
		Logger2.log(TAG, "showPreparing called");
		resetViews();
		DensityUtils.show(preparingView);
	}

	/**
	 * Only starts the search on stateProcess with finishListener; view visibility is not changed
	 * here.
	 */
	public void stopProcessing() {
		Logger2.log(TAG, "showAutoProcessing called");
		stateProcess.startSearch(false, finishListener);
	}

	public void showReady() {
		Logger2.log(TAG, "showReady called");
		resetViews();
		// A new click listener is set on every call, replacing the one from any earlier showReady.
		DensityUtils.setClickListener(processIndicator, new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(listener != null) {
					listener.onStartRequested();
				}
			}
		});
		DensityUtils.show(idleView);
		DensityUtils.show(leftHintView);
		DensityUtils.show(centerHintView);
		DensityUtils.show(rightHintView);
		DensityUtils.show(processIndicator);

		// The centre and left hints run the fast animation and are then hidden; the right hint and
		// processIndicator run ready_anim and stay visible.
		animateThenHide(centerHintView, centerHintView, R.anim.ready_fast_anim);
		animateThenHide(leftHintView, leftHintView, R.anim.ready_fast_anim);
		animateThenHide(rightHintView, null, R.anim.ready_anim);
		animateThenHide(processIndicator, null, R.anim.ready_anim);
	}

	public void showRecording() {
		Logger2.log(TAG, "showRecording called");
		resetViews();
		DensityUtils.setClickListener(recordingView, new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(listener != null) {
					listener.stop();
				}
			}
		});
		backgroundView.updateColor();
		DensityUtils.show(pulseView);
		DensityUtils.show(recordingView);
		DensityUtils.show(backgroundView);
		// The recording view animates, and the pulse view is hidden once that animation ends.
		animateThenHide(recordingView, pulseView, R.anim.recording_anim);
		Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.recording_text_anim);
		a.setInterpolator(new LinearOutSlowInInterpolator());
		Animation.AnimationListener listener = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The wheel appears only if idleView is not showing when the text animation ends,
				// so a showReady call in the meantime keeps it hidden; resetAnimation makes the
				// arc restart from its fixed start angle.
				if(idleView.getVisibility() != View.VISIBLE) {
					DensityUtils.show(progressWheel);
					progressWheel.resetAnimation();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		};
		a.setAnimationListener(listener);
		backgroundView.startAnimation(a);
	}


	public void setListener(MicListener m) {
		listener = m;
	}
}
