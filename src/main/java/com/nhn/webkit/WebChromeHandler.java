/*
 * Chrome-side handler that binds a chooser to a fragment and receives activity results.
 */
package com.nhn.webkit;

import android.content.Intent;

import androidx.fragment.app.Fragment;

public interface WebChromeHandler {
	
	public interface CustomViewCallback {
		void onCustomViewHidden();
	}

	void initChooseListener(Fragment innerFragment);

	void activityResult(int requestCode, int resultCode, Intent intent);

}
