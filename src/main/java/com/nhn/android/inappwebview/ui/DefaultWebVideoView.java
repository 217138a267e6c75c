/*
 * Supplies a web view's full-screen video hooks by layering an opaque black frame over the parent
 * group given at construction. A show call adds that overlay and keeps it in overlayView, and a
 * hide call removes it and clears the field, so isShowing reflects whether an overlay is attached
 * right now.
 */
package com.nhn.android.inappwebview.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nhn.android.inappwebview.listeners.OnVideoCustomViewListener;
import com.nhn.webkit.WebChromeHandler;

import com.naver.naveraudio.R;

public class DefaultWebVideoView implements OnVideoCustomViewListener {
	FrameLayout overlayView = null;

	int mVideoPosterId = 0;

	ViewGroup mViewGroup;

	public DefaultWebVideoView(ViewGroup paret) {
		mViewGroup = paret;
	}

	@Override
	public Bitmap getDefaultVideoPoster() {
		return null;
	}

	@Override
	public View getVideoLoadingProgressView() {
		// Builds a new loading indicator on each call: an indeterminate spinner stacked above a
		// text view that carries the string resource id as its tag rather than as text.
		LinearLayout layout = new LinearLayout(mViewGroup.getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		ProgressBar progress = new ProgressBar(mViewGroup.getContext());
		progress.setIndeterminate(true);
		TextView text = new TextView(mViewGroup.getContext());
		text.setTag(R.string.videoLoadingText);

		layout.addView(progress);
		layout.addView(text);
		return layout;
	}

	@Override
	public boolean isShowing() {
		return overlayView != null;
	}

	@Override
	public boolean onHideCustomView() {
		if (overlayView != null) {
			mViewGroup.removeView(overlayView);
			overlayView = null;
			return true;
		}
		return false;
	}

	@Override
	public boolean onShowCustomView(View view, WebChromeHandler.CustomViewCallback callback) {
		overlayView = new FrameLayout(view.getContext());
		overlayView.setBackgroundColor(0xFF000000);
		mViewGroup.addView(overlayView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		return true;
	}

	@Override
	public boolean onShowCustomView(View view, WebChromeHandler.CustomViewCallback callback,
			int requestOrientation) {
		// requestOrientation is not used; the overlay is shown exactly as in the two-argument
		// form.
		onShowCustomView(view, callback);
		return true;
	}

}
