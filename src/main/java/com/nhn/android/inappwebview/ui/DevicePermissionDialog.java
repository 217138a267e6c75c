/*
 * Asks the user, through an alert dialog, whether a web page may use the device resources named in
 * a PermissionRequest. Requested resource ids are turned into localized names by looking them up
 * in two pairs of parallel arrays, and the origin and the joined names fill the dialog message.
 * The answer goes back to the request: Allow grants every requested resource, while Deny or
 * cancelling the dialog denies it.
 */
package com.nhn.android.inappwebview.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.PermissionRequest;

import com.naver.naveraudio.R;

@SuppressLint("NewApi")
public class DevicePermissionDialog {
	String[] DEFAULT_PERMISSIONS = { PermissionRequest.RESOURCE_AUDIO_CAPTURE,
			PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID,
			PermissionRequest.RESOURCE_VIDEO_CAPTURE };

	String[] DEFAULT_PERMISSIONS_L23 = {
			PermissionRequest.RESOURCE_MIDI_SYSEX
	}; 
	
	int[] DEFAULT_PERMISSIONS_NAME_RES_ID = { R.string.permissionAudioCapture,
			R.string.permissionProtectedMediaId, R.string.permissionVideoCapture };
	
	int[] DEFAULT_PERMISSIONS_NAME_RES_ID_L23 = {
			R.string.permissionMidiSysex
	}; 

	Context mContext;

	PermissionRequest mRequest;

	public DevicePermissionDialog(Context ctx, PermissionRequest request) {
		mRequest = request;
		mContext = ctx;
	}

	/**
	 * Scans the id array and returns the string for the same index in the resource array, so both
	 * arrays must stay equal in length and order; returns null when the id is not listed.
	 */
	private String getMatchedMediaName(String mediaName,
			String[] defaultMediaRes, int[] defualtMediaStringRes) {
	
		for (int i = 0; i < defaultMediaRes.length; i++) {
			if (defaultMediaRes[i].equals(mediaName)) {
				return mContext.getResources().getString(
						defualtMediaStringRes[i]);
			}
		}

		return null;
	}

	public void cancel() {
		if (mRequest != null) {
			mRequest.deny();
		}
	}

	/**
	 * 요청한 패밀리 네임을 반환한다 카메라,오디오,캠코더...
	 * @return 음성, 동영상.... 나열되는 스트링
	 */
	String getRequestMediaName() {
		String resources[] = mRequest.getResources();//권한 허용을 요청한 리소스 목록

		StringBuilder ret = new StringBuilder();

		for (String elem : resources) {

			String res = getMatchedMediaName(elem, DEFAULT_PERMISSIONS,
					DEFAULT_PERMISSIONS_NAME_RES_ID);
			if (res == null) {
				
				
				// Consulted only when the first table has no entry for this resource.
				res = getMatchedMediaName(elem, DEFAULT_PERMISSIONS_L23, DEFAULT_PERMISSIONS_NAME_RES_ID_L23);

			}

			// Unknown resources are skipped and names are joined by a bare comma, so audio plus
			// video capture yields the two names separated only by a comma, and an all-unknown
			// request yields an empty string.
			if (res != null) {
				if (ret.length() > 0) {
					ret.append(",");
					ret.append(res);
				} else {
					ret.append(res);
				}
			}
		}

		return ret.toString();
	}

	DialogInterface.OnCancelListener mOnCancelListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface di) {
			cancel();
		}
	};

	DialogInterface.OnClickListener mOnClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Grants exactly the resources that were requested, including any that had no known
			// name in the message.
			mRequest.grant(mRequest.getResources());
		}
	};

	DialogInterface.OnClickListener mOnDenyListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			cancel();
		}
	};

	public void showDialog() {
		String message = String.format(mContext.getResources().getString(
				R.string.permissionRequestMessage), mRequest.getOrigin(),
				getRequestMediaName());
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		builder.setTitle(R.string.permissionDialogTitle);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.permissionAllow, mOnClickListener);
		builder.setNegativeButton(R.string.permissionDeny, mOnDenyListener);
		builder.setOnCancelListener(mOnCancelListener);

		builder.show();
	}

}
