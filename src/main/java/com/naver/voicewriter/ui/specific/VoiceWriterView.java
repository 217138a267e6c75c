/*
 * Contract between the recording panel and the code driving it. Each update or set method switches
 * the panel to one state and passes a callback for the user actions that state allows. The other
 * methods change messages, texts and the loading overlay without switching state. Every callback
 * type extends one empty marker interface, so the view can hold whichever callback is current in a
 * single reference.
 */
package com.naver.voicewriter.ui.specific;

import app.model.RecordResult;

public interface VoiceWriterView {

	void updatePreparing(PreparingCallback arg);
	void updateReady(ReadyCallback arg);
	void updateRecording(RecordingCallback arg);
	void updateStopping(StoppingCallback arg);
	void updateAudioControlling(AudioControlCallback arg);
	void setProcessing(ProcessingCallback arg);

	void showRegistering();
	void hideRegistering();

	void showLoading();

	void setContents(RecordResult arg);

	void updateMessage(String arg);
	void showDoubleText();
	void showStoppedState();

	interface UserActionCallback {

	}

	interface PreparingCallback extends UserActionCallback {

		void onCancel();
	}

	interface ReadyCallback extends UserActionCallback {

		void onCancel();
		void onMicPressed();
		void onLanguageClick();
	}

	interface RecordingCallback extends UserActionCallback {

		void onCancel();
		void onRecordingStopped();
	}

	interface StoppingCallback extends UserActionCallback {

		void onCancel();
	}

	interface AudioControlCallback extends UserActionCallback {

		void onCancel();
		void onTextClick();
		void onSaveRequested();
		void onEffectOn();
		void onEffectOff();
		void onPlayRequested();
		void onStop();
	}

	interface ProcessingCallback extends UserActionCallback {

		void onCancel();
	}
}
