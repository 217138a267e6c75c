/*
 * Requests runtime permissions passed as intent extras and reports the outcome through result
 * codes: 1091 when all are granted and 1092 when the user cancels or returns from settings without
 * them. onCreate first narrows the list to the permissions still missing and requests those with
 * code 1090, showing the optional message in a snackbar. A denial opens a dialog offering cancel
 * or the app's settings page. After a return from settings, onResume rechecks every remaining
 * permission and finishes with the matching code.
 */
package com.naver.audioeditor.component;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.google.android.material.snackbar.Snackbar;
import com.naver.naveraudio.R;
import com.naver.audioeditor.ui.dialog.ConfirmDialog;

import java.util.ArrayList;

public class PermissionActivity extends AppCompatActivity {

	private String[] permissions;
	private String message;
	private boolean openedSettings;

	public PermissionActivity() {
		openedSettings = false;
	}

	/**
	 * Leaves permissions and message null when extras are absent; a null permissions array makes
	 * onCreate finish at once with 1091.
	 */
	private void readIntentExtras() {
		if (getIntent() == null) {
			return;
		}

		if (getIntent().hasExtra("permissions")) {
			permissions = getIntent().getStringArrayExtra("permissions");
		}

		if (getIntent().hasExtra("message")) {
			message = getIntent().getStringExtra("message");
		}
	}

	private void finishWithSettingsResult() {
		setResult(1092);
		finish();
	}

	private void showPermissionDeniedDialog() {
		new ConfirmDialog(this, R.string.ap_common_label_error,
				R.string.ap_common_message_permission)
				.setCenterButton(R.string.ap_common_label_cancel, new ConfirmDialog.ConfirmListener() {
					@Override
					public void onConfirm(ConfirmDialog confirmDialog) {
						confirmDialog.dismiss();
						finishWithSettingsResult();
					}
				}).setRightButton(R.string.ap_common_label_setting, new ConfirmDialog.ConfirmListener() {
			@Override
			public void onConfirm(ConfirmDialog confirmDialog) {
				confirmDialog.dismiss();
				openedSettings = true;
				Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
				intent.setData(Uri.parse("package:" + getPackageName()));
				startActivity(intent);
			}
		}).show();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_permission);
		readIntentExtras();
		if (requestMissingPermissions()) {
			// -2 is Snackbar.LENGTH_INDEFINITE, so the message stays visible until the activity
			// finishes.
			ActivityCompat.requestPermissions(this, permissions, 1090);
			if (message != null) {
				Snackbar.make(findViewById(R.id.permission_layout), message, -2).show();
			}
		} else {
			setResult(1091);
			finish();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		if (requestCode == 1090) {
			// An empty grant array, which Android delivers when the request is interrupted, counts
			// as a denial.
			boolean isAnyDenied = grantResults.length == 0;
			for (int i = 0; i < permissions.length; i++) {
				// -1 is PackageManager.PERMISSION_DENIED; one denied permission is enough to show
				// the dialog.
				if (grantResults[i] == -1) {
					isAnyDenied = true;
					break;
				}
			}

			if (isAnyDenied) {
				showPermissionDeniedDialog();
			} else {
				setResult(1091);
				finish();
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is set only by the settings button, so the resume that follows onCreate does
		// nothing here.
		if (openedSettings) {
			boolean isAllPermitted = true;
			String[] requested = permissions;
			int count = requested.length;

			for (int i = 0; i < count; ++i) {
				String permission = requested[i];
				// 0 is PERMISSION_GRANTED; any other value means the permission is still missing.
				if (PermissionChecker.checkCallingOrSelfPermission(this, permission) != 0) {
					isAllPermitted = false;
					break;
				}
			}

			if (isAllPermitted) {
				setResult(1091);
			} else {
				setResult(1092);
			}

			finish();
		}

	}

	/**
	 * Replaces permissions with only the missing ones so that the request and the later recheck
	 * cover just those; asking for three where one is already granted leaves a two-element array
	 * and returns true.
	 */
	private boolean requestMissingPermissions() {
		if (permissions == null) {
			return false;
		}

		ArrayList<String> missingPermissionList = new ArrayList<String>();
		String[] requested = permissions;
		int count = requested.length;


		for (int i = 0; i < count; ++i) {
			String permission = requested[i];

			if (PermissionChecker.checkCallingOrSelfPermission(this, permission) != 0) {
				missingPermissionList.add(permission);
			}
		}

		if (missingPermissionList.size() > 0) {
			int index = 0;
			int size = missingPermissionList.size();
			this.permissions = null;
			this.permissions = new String[size];

			for (String missingPermission : missingPermissionList) {
				permissions[index++] = missingPermission;
			}

			return true;
		} else {
			return false;
		}
	}

}
