/*
 * Hosts a RecordingFragment for the recorder type named in the launch intent and returns the saved
 * recording's path to the caller. launch stores the config in ConfigManager before starting the
 * activity. handleIntent rejects a missing type and builds the fragment, which showFragment then
 * places in the container, so the fragment must exist before onCreate reaches it. The fragment
 * drives the activity through the AudioToolController step methods, and AppExitService runs from
 * onCreate until onDestroy.
 */
package com.naver.audioeditor.component;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.naver.audioeditor.common.ConfigManager;
import com.naver.audioeditor.common.ConfigParams;
import com.naver.naveraudio.R;
import com.naver.audioeditor.ui.fragment.BaseFragment;
import com.naver.audioeditor.ui.fragment.RecordingFragment;

public class RecordingActivity extends BaseActivity implements AudioToolController {

	private RecorderType recorderType;

	public static void launch(@NonNull Activity activity, RecorderType type, @NonNull ConfigParams configParams, int requestCode) {
		ConfigManager.getInstance().update(configParams);
		Intent intent = new Intent(activity, RecordingActivity.class);
		intent.putExtra("recorder_type", type);
		activity.startActivityForResult(intent, requestCode);
	}

	private BaseFragment fragment;

	@Override
	void handleIntent(Intent intent) {
		// A missing or null extra fails fast with an IllegalStateException rather than opening an
		// empty recorder.
		recorderType = (RecorderType) intent.getSerializableExtra("recorder_type");

		if (recorderType == null) {
			throw new IllegalStateException("you should choose recorder type");
		}

		fragment = new RecordingFragment();
		fragment.setStepController(this);
	}

	@Override
	public void onBackPressed() {
		if (fragment != null) {
			// Back presses go only to the fragment; the activity does not finish itself here.
			fragment.onBackPressed();
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recording);

		AppExitService.startService(this);
		showFragment(recorderType);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppExitService.stopService(this);
	}

	@Override
	protected void onStop() {
		// The cast holds because handleIntent always assigns a RecordingFragment.
		super.onStop();
		((RecordingFragment) fragment).showNotification();
	}

	/**
	 * Does nothing here; this activity never moves on to an editor step.
	 */
	@Override
	public void goEditorStep(String sourcePath, String emotionResult) {
	}

	@Override
	public void goFinalStep(@NonNull String savedPath, @Nullable String emotionResult) {
		// Returns the saved path as the data Uri with RESULT_BACK (1000) and closes.
		Uri fileUri = Uri.parse(savedPath);
		Intent intent = new Intent().setData(fileUri);
		setResult(ResultCode.RESULT_BACK, intent);
		finish();
	}

	@Override
	public void goFinishStep() {
		finish();
	}

	/**
	 * Commits immediately, allowing state loss, so the fragment is attached before onCreate
	 * returns.
	 */
	void showFragment(RecorderType recorderType) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.recording_fragment, fragment);
		transaction.commitNowAllowingStateLoss();
	}
}
