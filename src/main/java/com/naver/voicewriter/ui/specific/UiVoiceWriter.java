/*
 * Drives one recording panel through a series of states (preparing, ready, recording, stopping,
 * audio control, processing) that its caller selects through the VoiceWriterView methods. Each
 * state method stores its callback in a weak reference. Most of them also hide the child views,
 * show and animate the ones the state needs, and install click and mic listeners. Those listeners
 * forward user actions only while the stored callback is of that state's callback type. Delayed
 * work posted by updateRecording and updateAudioControlling first checks that the stored reference
 * is still the one it captured, so a later state call cancels it. Message strings come from
 * resources until setContents replaces them.
 */
package com.naver.voicewriter.ui.specific;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.naver.voicewriter.ui.UiCommonImage;
import com.naver.voicewriter.ui.UiCommonText;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import app.voicewriter.VoiceWriterConfig;
import voice.comment.VoiceCommentSettings;
import app.model.RecordResult;
import speech.Language;
import util.DensityUtils;
import playback.log.Logger2;
import com.naver.naveraudio.R;

public class UiVoiceWriter extends RelativeLayout implements VoiceWriterView {

    private static final String LOG_TAG = "UiVoiceWriter";

    public UiVoiceWriter(final Context context, final AttributeSet attrs) {

	    super(context, attrs);

	    initViews(context);
    }

    /**
     * Weakly held so the view does not keep the caller's callback alive; set to null by
     * showRegistering. Each state method assigns a new reference, and the delayed runnables
     * compare against this exact reference object, not the callback inside it.
     */
    private WeakReference<? extends UserActionCallback> listener;

    private UiCommonImage cancelButton;
    private UiCommonImage confirmButton;
    private UiItemLanguage languageView;
    private UiVoiceEffect effectView;
    private UiCommonText titleText;

    private UiSingleText statusText;
	private UiDoubleText doubleText;
    private UiRecordingText recordingText;

    private UiMic mic;

    private UiAudioController audioController;

    private UiLoading loadingView;

    /**
     * Defaults are loaded from string resources in initViews and all of them are overwritten by
     * setContents. The state methods read these fields at call time, so new values appear only
     * from the next state change.
     */
    private String readyMessage;
    private String recordingMessage;
    private String stoppingMessage;
    private String processingMessage;
    private String audioControlMessage;
    private String preparingMessage;
    private String doubleTextHint;
    private String doubleTextFooter;

	/**
	 * Returns null both when no callback is set and when the referent has been collected. The
	 * instanceof checks in the listeners then fail and the action is dropped.
	 */
	private UserActionCallback getUserActionListener() {

		return listener != null ? listener.get() : null;
	}

    /**
     * First step of the audio-control transition, run 600 ms after updateAudioControlling. It
     * swaps the status and recording texts for the double text showing the processing message.
     */
    private void hideIdleViews() {

    	mic.hideMicBackground();
    	DensityUtils.hide(statusText);
    	DensityUtils.hide(recordingText);
    	DensityUtils.show(doubleText);
		doubleText.showPrimary();
    	doubleText.setPrimaryText(processingMessage);
		doubleText.animatePrimary();
    }

    /**
     * Runs once from the constructor. It inflates the layout into this layout, caches each child,
     * loads the default messages and binds the language view to the stored record language.
     */
    private void initViews(final Context context) {

	    final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	    layoutInflater.inflate(R.layout.ui_voice_writer, this, true);

	    this.cancelButton = this.findViewById(R.id.cancel_button);
	    this.confirmButton = this.findViewById(R.id.confirm_button);
	    this.languageView = this.findViewById(R.id.language_view);
	    this.effectView = this.findViewById(R.id.effect_view);
	    this.titleText = this.findViewById(R.id.title_text);
	    this.statusText = this.findViewById(R.id.status_text);
	    this.doubleText = this.findViewById(R.id.double_text);
	    this.recordingText = this.findViewById(R.id.recording_text);
	    this.mic = this.findViewById(R.id.mic);
	    this.audioController = this.findViewById(R.id.audio_controller);
	    this.loadingView = this.findViewById(R.id.loading_view);

	    this.preparingMessage = this.getResources().getString(R.string.preparing_message);
	    this.readyMessage = this.getResources().getString(R.string.ready_message);
	    this.recordingMessage = this.getResources().getString(R.string.recording_message);
	    this.stoppingMessage = this.getResources().getString(R.string.stopping_message);
	    this.processingMessage = this.getResources().getString(R.string.processing_message);
	    this.audioControlMessage = this.getResources().getString(R.string.audio_control_message);
	    this.doubleTextHint = this.getResources().getString(R.string.double_text_hint);
	    this.doubleTextFooter = this.getResources().getString(R.string.double_text_footer);

	    final String language = VoiceCommentSettings.getInstance().getPreferredRecordLanguage();

	    this.languageView.bind(Language.valueOf(language));

	    // Starts with everything hidden, so nothing appears until a state method is called.
	    this.hideAllViews();
    }

    private void showView(final View view) {

	    view.setVisibility(View.VISIBLE);
    }

    private void hideAllViews() {

	    DensityUtils.hide(cancelButton);
	    DensityUtils.hide(confirmButton);
	    DensityUtils.hide(effectView);
	    DensityUtils.hide(languageView);
	    DensityUtils.hide(titleText);
	    DensityUtils.hide(statusText);
	    DensityUtils.hide(doubleText);
	    DensityUtils.hide(recordingText);
	    DensityUtils.hide(mic);
	    DensityUtils.hide(audioController);
	    DensityUtils.hide(loadingView);
    }

    /**
     * Second step of the audio-control transition, run 1500 ms after updateAudioControlling. It
     * replaces the listeners on the controls with ones that forward to an AudioControlCallback.
     */
    private void showAudioControls() {

        this.hideAllViews();

		final View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				// The callback is re-read on every click. If a later state has replaced it, or it
				// has been collected, this listener does nothing even though it stays attached.
				if (getUserActionListener() instanceof AudioControlCallback) {

					final AudioControlCallback controller = (AudioControlCallback) getUserActionListener();

					if (v == cancelButton) {

						controller.onCancel();

					} else if (v == titleText) {

						controller.onTextClick();

					} else if (v == confirmButton) {

						controller.onSaveRequested();

					} else if (v == effectView) {

						// The effect view's secondary visibility at click time picks the call:
						// visible sends onEffectOn, hidden sends onEffectOff.
						if (effectView.isSecondaryVisible()) {

							controller.onEffectOn();

						} else {

							controller.onEffectOff();
						}
					}
				}
			}
		};

		// Play and stop on the audio controller go through this listener. The click listener also
		// attached to the controller matches none of its branches for it.
		final UiAudioController.ControlListener audioControlListener = new UiAudioController.ControlListener() {

			@Override
			public void onStart() {

				if (getUserActionListener() instanceof AudioControlCallback) {

					final AudioControlCallback controller = (AudioControlCallback) getUserActionListener();
					controller.onPlayRequested();
				}
			}

			@Override
			public void stop() {

				if (getUserActionListener() instanceof AudioControlCallback) {

					final AudioControlCallback controller = (AudioControlCallback) getUserActionListener();
					controller.onStop();
				}
			}
		};

	    DensityUtils.setOnClickListener(cancelButton, clickListener);
	    DensityUtils.setOnClickListener(confirmButton, clickListener);
	    DensityUtils.setOnClickListener(effectView, clickListener);
	    DensityUtils.setOnClickListener(titleText, clickListener);
	    DensityUtils.setOnClickListener(audioController, clickListener);

	    this.audioController.setListener(audioControlListener);
		this.audioController.showIdle(false);

		// The controls and the double text are made visible here. The footer switches from the idle
		// hint to the audio control message.
		this.showView(cancelButton);
		this.showView(confirmButton);
		this.showView(effectView);
		this.showView(titleText);
		this.showView(audioController);
		this.showView(doubleText);
		doubleText.setSecondaryText(audioControlMessage);
		doubleText.fadeOutSecondary();
    }

	@Override
	public void updateStopping(final StoppingCallback arg) {

		Logger2.debug(LOG_TAG, "updateStopping called");

		// A new reference object here makes any pending audio-control or mic-listener runnables
		// skip their work.
		this.listener = new WeakReference<UserActionCallback>(arg);

		this.hideAllViews();

		final View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				if (getUserActionListener() instanceof StoppingCallback) {

					final StoppingCallback controller = (StoppingCallback) getUserActionListener();

					if (v == cancelButton) {

						controller.onCancel();
					}
				}
			}
		};

		DensityUtils.setOnClickListener(cancelButton, clickListener);
		// Only the cancel button gets a new click listener. The mic keeps whatever mic listener an
		// earlier state installed, and that listener's own type check decides whether it still
		// forwards anything.
		DensityUtils.show(mic);

		this.mic.showAutoProcessing();

		this.showView(this.statusText);

		this.statusText.setTextColor(R.color.text_normal);
		this.statusText.setMessage(stoppingMessage);

		this.statusText.animateIn();
	}

	@Override
	public void updateAudioControlling(final AudioControlCallback audioControlCallback) {

		Logger2.debug(LOG_TAG, "updateAudioControlling called");

		// Kept in a local so the delayed runnables below can test identity against the field.
		// Unlike the other state methods, this one hides no views; the current views stay until
		// the 600 ms step.
		final WeakReference<UserActionCallback> current = new WeakReference<UserActionCallback>(audioControlCallback);
		this.listener = current;

		// Mic processing and the countdown are reset at once, before either delayed step runs.
		this.mic.stopProcessing();
		this.audioController.resetCountdown();

		VoiceWriterConfig.getInstance().applyTitle(this.titleText);

		// new Handler() binds to the calling thread's looper, so this must run on a looper thread.
		// Each post does nothing if a later state call has replaced the callback in the meantime.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// Example: if updateReady runs 1000 ms after this call, the 600 ms step has
				// already run, but the 1500 ms step finds a different reference and skips
				// showAudioControls.
				if (listener == current) hideIdleViews();
			}
		}, 600);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (listener == current) showAudioControls();
			}
		}, 1500);
	}

    @Override
    public void setProcessing(final ProcessingCallback arg) {

	    Logger2.debug(LOG_TAG, "setProcessing called");

	    // Only the cancel button is rebound. Visible views and the mic listener are left as they
	    // were.
	    this.listener = new WeakReference<UserActionCallback>(arg);

		final View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				if (getUserActionListener() instanceof ProcessingCallback) {

					final ProcessingCallback controller = (ProcessingCallback) getUserActionListener();

					if (v == cancelButton) {
						controller.onCancel();
					}
				}
			}
		};

		DensityUtils.setOnClickListener(cancelButton, clickListener);
    }

	@Override
	public void hideRegistering() {
		// Only the loading view is hidden. The callback cleared by showRegistering is not
		// restored, so actions stay ignored until another state method sets one.
		DensityUtils.hide(this.loadingView);
	}

    @Override
    public void showRegistering() {

	    Logger2.debug(LOG_TAG, "showRegistering called");

	    // With the reference null, every attached listener finds no callback, and pending delayed
	    // runnables fail their identity check.
	    this.listener = null;

	    this.loadingView.show();

	    this.showView(this.loadingView);
    }

    @Override
    public void setContents(final RecordResult arg) {

        // arg must be non-null. Its title goes to the title text at once, while the messages take
        // effect on the next state call.
        this.titleText.setText(arg.title);

	    this.readyMessage = arg.readyMessage;
	    this.recordingMessage = arg.recordingMessage;
	    this.stoppingMessage = arg.stoppingMessage;
	    this.processingMessage = arg.processingMessage;
	    this.audioControlMessage = arg.audioControlMessage;
	    this.doubleTextHint = arg.doubleTextHint;
	    this.doubleTextFooter = arg.doubleTextFooter;
    }

	@Override
	public void updateMessage(final String arg) {
		// Changes only the status text's color and message, not its visibility. The text is seen
		// only if the current state has shown the status view.
		this.statusText.setTextColor(R.color.text_normal);
		this.statusText.setMessage(arg);
	}

	@Override
    public void showDoubleText() {
		// Unlike showStoppedState, this fills the two lines with the hint and footer strings.
		this.doubleText.showBoth();
		this.doubleText.setPrimaryText(this.doubleTextHint);
		this.doubleText.setSecondaryText(this.doubleTextFooter);
		this.doubleText.animateContainer();
	}

    @Override
    public void showLoading() {

        // Shows the loading view without touching the callback, unlike showRegistering.
        this.loadingView.show();
        this.showView(this.loadingView);
    }

	@Override
    public void updateRecording(final RecordingCallback arg) {

	    Logger2.debug(LOG_TAG, "updateRecording called");

	    // Held locally for the identity check in the delayed mic-listener install.
	    final WeakReference<UserActionCallback> current = new WeakReference<UserActionCallback>(arg);
	    this.listener = current;

	    this.hideAllViews();

	    final View.OnClickListener clickListener = new View.OnClickListener() {

		    @Override
		    public void onClick(final View v) {

			    if (getUserActionListener() instanceof RecordingCallback) {

				    final RecordingCallback controller = (RecordingCallback) getUserActionListener();

					if (v == cancelButton) {

						controller.onCancel();
					}
				}
	        }
	    };

        // While recording, a start request does nothing, and stop forwards onRecordingStopped.
        final UiMic.MicListener micListener = new UiMic.MicListener() {

	        @Override
	        public void onStartRequested() {}

	        @Override
	        public void stop() {

		        if (getUserActionListener() instanceof RecordingCallback) {

			        final RecordingCallback controller = (RecordingCallback) getUserActionListener();
			        controller.onRecordingStopped();
		        }
	        }
        };

	    this.recordingText.setTitle("");

	    DensityUtils.setOnClickListener(this.cancelButton, clickListener);
	    // The mic gets the cancel-only click listener, so plain clicks on it forward nothing.
	    // Stopping goes through the mic listener instead.
	    DensityUtils.setOnClickListener(this.mic, clickListener);

//	    1초 delay 설정
	    this.mic.postDelayed(new Runnable() {

		    @Override
		    public void run() {

			    // Until this runs, the mic keeps the listener from the previous state. The test
			    // compares reference objects, so any state call within the 1000 ms cancels the
			    // install, including showRegistering setting the field to null.
			    if (listener == current) mic.setListener(micListener);
		    }
	    }, 1000L);

	    this.mic.showRecording();

	    this.showView(this.recordingText);
	    this.recordingText.setTitle(this.recordingMessage);
	    // The elapsed display restarts at zero for each recording.
	    this.recordingText.setElapsedSeconds(0);
	    this.recordingText.animateIn();
    }

	@Override
    public void updatePreparing(final PreparingCallback arg) {

	    Logger2.debug(LOG_TAG, "updatePreparing called");

	    this.listener = new WeakReference<UserActionCallback>(arg);

	    this.hideAllViews();

	    final View.OnClickListener clickListener = new View.OnClickListener() {

		    @Override
		    public void onClick(final View v) {

			    if (getUserActionListener() instanceof PreparingCallback) {

				    final PreparingCallback controller = (PreparingCallback) getUserActionListener();

				    if (v == cancelButton) {

					    controller.onCancel();
				    }
			    }
		    }
	    };

	    DensityUtils.setOnClickListener(this.cancelButton, clickListener);

	    // Preparing shows only the mic and the status text, uses the preparing color and has no
	    // animate-in.
	    this.showView(mic);

	    this.mic.showPreparing();

	    this.showView(statusText);

	    this.statusText.setTextColor(R.color.text_preparing);
	    this.statusText.setMessage(preparingMessage);
    }

    @Override
    public void updateReady(final ReadyCallback arg) {

	    Logger2.debug(LOG_TAG, "updateReady called");

	    this.listener = new WeakReference<UserActionCallback>(arg);

	    this.hideAllViews();

	    final View.OnClickListener clickListener = new View.OnClickListener() {

		    @Override
		    public void onClick(final View v) {

			    if (getUserActionListener() instanceof ReadyCallback) {

				    final ReadyCallback controller = (ReadyCallback) getUserActionListener();

				    if (v == cancelButton) {

					    controller.onCancel();

				    } else if (v == languageView) {

					    controller.onLanguageClick();
				    }
			    }
		    }
	    };

	    final UiMic.MicListener micListener = new UiMic.MicListener() {

		    // Pressing the mic asks the ReadyCallback to start. Stop is ignored in this state.
		    @Override
		    public void onStartRequested() {

			    if (getUserActionListener() instanceof ReadyCallback) {

				    final ReadyCallback controller = (ReadyCallback) getUserActionListener();
				    controller.onMicPressed();
			    }
		    }

		    @Override
		    public void stop() {

		    }
	    };

	    DensityUtils.setOnClickListener(this.cancelButton, clickListener);
	    DensityUtils.setOnClickListener(this.mic, clickListener);

	    this.mic.showReady();

	    // Installed at once here, unlike updateRecording, which waits 1000 ms before replacing it.
	    this.mic.setListener(micListener);

	    this.showView(statusText);

	    this.statusText.setTextColor(R.color.text_normal);
	    this.statusText.setMessage(readyMessage);

	    this.statusText.animateIn();
    }

    @Override
    public void showStoppedState() {

		// Uses the double text with the processing message above the audio-control message and
		// animates the whole container.
		doubleText.showBoth();
		doubleText.setPrimaryText(this.processingMessage);
		doubleText.setSecondaryText(this.audioControlMessage);
		doubleText.animateContainer();
    }
}
