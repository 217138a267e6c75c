/*
 * Exposes touch callbacks to page JavaScript; of the four, only the touch start does anything,
 * acting on the parent view given at construction.
 */
package com.nhn.android.inappwebview;

import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.nhn.webkit.WebViewProxy;

public class InAppWebViewTouchJSInterface implements WebViewProxy {

	public ViewGroup mViewParent;

	public InAppWebViewTouchJSInterface(ViewGroup aViewParent) {
		mViewParent = aViewParent;
	}

	@JavascriptInterface
	public void touchCancelEvent() {
	}

	@JavascriptInterface
	public void touchEndEvent() {
	}

	@JavascriptInterface
	public void touchMoveEvent() {
	}

	@JavascriptInterface
	public void touchStartEvent() {
		// The parent may be null, in which case a touch start does nothing.
		if (mViewParent != null) {
			// Stops this parent and its ancestors from intercepting the current gesture, so the
			// touch stays with the child.
			mViewParent.requestDisallowInterceptTouchEvent(true);
		}
	}

}
