/*
 * Asks the user for one runtime permission, passed as an intent extra, and reports the outcome as
 * a boolean in a local broadcast. onCreate requests the permission from the system only if it is
 * not yet granted. An already granted permission, or a grant in onRequestPermissionsResult, goes
 * to checkPermissionAndFinish, which checks again, broadcasts true and finishes. A denial shows a
 * dialog offering the app's settings screen. The dialog helper's dismiss callback then broadcasts
 * false and finishes.
 */
package com.navercorp.android.permissionlib;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util3.StringUtils;

import permission.PermissionLayoutIds;
import permission.PermissionStringIds;

import qi.DialogFragmentHelper;

public class RuntimePermissionActivity extends FragmentActivity {

    private void requestPermission(final String permission) {

		// Request code 1 here must match the case handled in onRequestPermissionsResult.
		if(PermissionChecker.checkSelfPermission(RuntimePermissionActivity.this, permission)
			!=
			PackageManager.PERMISSION_GRANTED){

			ActivityCompat.requestPermissions(RuntimePermissionActivity.this, new String[]{permission}, 1);

		}else{

			RuntimePermissionActivity.this.checkPermissionAndFinish();
		}
	}

    private static String getPermissionMessage(final Context context, final String permission){

		// The array is read by position: 0 is the fallback and 1 to 5 match the cases below, so it
		// needs at least six entries. Example: RECORD_AUDIO formats items[5] into the confirm
		// string, while any other permission uses items[0].
		final String[] items = context.getResources().getStringArray(PermissionLayoutIds.PERMISSION_LAYOUT);

		switch(permission) {

			case Manifest.permission.WRITE_EXTERNAL_STORAGE:

				return context.getString(PermissionStringIds.PERMISSION_CONFIRM_ID, items[1]);

			case Manifest.permission.ACCESS_FINE_LOCATION:

				return context.getString(PermissionStringIds.PERMISSION_CONFIRM_ID, items[2]);

			case Manifest.permission.READ_PHONE_STATE:

				return context.getString(PermissionStringIds.PERMISSION_CONFIRM_ID, items[3]);

			case Manifest.permission.READ_CONTACTS:

				return context.getString(PermissionStringIds.PERMISSION_CONFIRM_ID, items[4]);

			case Manifest.permission.RECORD_AUDIO:

				return context.getString(PermissionStringIds.PERMISSION_CONFIRM_ID, items[5]);

			default:

				return context.getString(PermissionStringIds.PERMISSION_CONFIRM_ID, items[0]);
		}
	}

    private String getRequestedPermission() {

		// getStringExtra returns null when the extra is absent. Callers check the result with
		// StringUtils.isEmpty.
		final Intent intent = getIntent();

		if(intent == null) {
			return ""; //비정상 경우 빈스트링 리턴
		}

		return intent.getStringExtra("extra_permission");
	}

    private void checkPermissionAndFinish() {

		final String permission = this.getRequestedPermission();

		// A missing permission is reported as not granted before finishing.
		if(StringUtils.isEmpty(permission)) {

			this.sendPermissionResult(false); // 권한 입력에 문제가 생겻을 경우 권한 체크 false
			finish();
			return;
		}

		// If the permission is still not granted, the settings dialog is shown. The activity stays
		// open until that dialog is dismissed.
		if(PermissionChecker.checkSelfPermission(this, getRequestedPermission())
			!=
			PackageManager.PERMISSION_GRANTED) {

			this.showSettingsDialog(permission);

		} else {

			this.sendPermissionResult(true);
			finish();
		}
	}

    private void sendPermissionResult(final boolean b) {

		// The result reaches receivers registered with LocalBroadcastManager for this action
		// through the boolean extra; nothing is returned through setResult.
		final Intent intent = new Intent();

		intent.setAction("com.nhn.android.runtimepermissionutil.LOCAL_BROADCAST_ACTION");
        intent.putExtra("com.nhn.android.runtimepermissionutil.local.broadcast.permission_checked", b);

		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

    private void showSettingsDialog(final String permission){

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(getPermissionMessage(this, permission))
    		   .setPositiveButton(PermissionStringIds.PERMISSION_MESSAGE_ID, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialog, final int which) {

						try {

							// Opens this app's details page through a package: URI. The new-task
							// flag lets that screen start in its own task.
							final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setData(Uri.parse("package:" + getPackageName()));

							startActivity(intent);

						} catch(final ActivityNotFoundException e) {

							// Falls back to the general applications list when no activity handles
							// the details screen.
							final Intent intent = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							startActivity(intent);
						}
					}
				})
			   .setNegativeButton(PermissionStringIds.PERMISSION_TITLE_ID, null);

		// The dismiss callback reports false even if the user went to settings, because the
		// permission is not checked again here.
		DialogFragmentHelper.show(getSupportFragmentManager(), builder, new DialogFragmentHelper.Listener() {

			@Override
			public void onDismiss(final DialogInterface dialog) {

				sendPermissionResult(false);
				finish();
			}

			@Override
			public void onDialogCreated(final Dialog dialog) {
			}
		});
	}

	/**
	 * @param context
	 * @param permission Manifest.permission 에 정의된 퍼미션 스트링 값을 넣으면 된다.
	 */
	public static void start(final Context context, final String permission) {

		// Callers pass one Manifest.permission string, and only that one permission is requested.
		final Intent intent = new Intent(context, RuntimePermissionActivity.class);
		intent.putExtra("extra_permission", permission);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// With no permission extra there is nothing to ask, so the activity closes at once.
		if(StringUtils.isEmpty(this.getRequestedPermission())) {

			finish();
			return;
		}

		this.requestPermission(getIntent().getStringExtra("extra_permission"));
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {

		switch(requestCode) {
		case 1:

			// Null or empty results are ignored, so nothing is broadcast for them.
			if(grantResults != null && grantResults.length != 0) {

				// 0 is PackageManager.PERMISSION_GRANTED. checkPermissionAndFinish confirms the
				// grant again before broadcasting true.
				if(grantResults[0] == 0) {

					checkPermissionAndFinish();

				} else {

					this.showSettingsDialog(permissions[0]);
				}
			}

			break;
		}
	}
}
