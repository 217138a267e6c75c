package com.naver.naveraudio.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports its scroll position changes to one listener (pull-to-refresh is only
 * offered at the top of the page).
 */
public class ScrollDetectWebView extends WebView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedListener onScrollChangedListener;

    public ScrollDetectWebView(Context context) {
        super(context);
    }

    public ScrollDetectWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A later listener replaces the earlier one; null removes it. */
    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
