// Stand-in: the mini browser SDK's full-screen video holder, which no registry serves. It lays a
// page's custom (full-screen) video view over the host activity's content and takes it away again.
package com.nhn.android.minibrowser;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nhn.android.inappwebview.listeners.OnVideoCustomViewListener;
import com.nhn.webkit.NaverWebView;
import com.nhn.webkit.PluginBase;
import com.nhn.webkit.WebChromeHandler;

public class MiniVideoCustomView implements OnVideoCustomViewListener {
    private final NaverWebView webView;
    private final PluginBase.ParentActivityProvider provider;
    private View customView;
    private WebChromeHandler.CustomViewCallback callback;

    public MiniVideoCustomView(NaverWebView webView, PluginBase.ParentActivityProvider provider) {
        this.webView = webView;
        this.provider = provider;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return null;
    }

    @Override
    public View getVideoLoadingProgressView() {
        return null;
    }

    @Override
    public boolean isShowing() {
        return customView != null;
    }

    @Override
    public boolean onHideCustomView() {
        if (customView == null) {
            return false;
        }
        ViewGroup parent = (ViewGroup) customView.getParent();
        if (parent != null) {
            parent.removeView(customView);
        }
        customView = null;
        webView.setVisibility(View.VISIBLE);
        if (callback != null) {
            callback.onCustomViewHidden();
            callback = null;
        }
        return true;
    }

    @Override
    public boolean onShowCustomView(View view, WebChromeHandler.CustomViewCallback callback) {
        Activity activity = provider.getParentActivity();
        if (activity == null || customView != null) {
            return false;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        customView = view;
        this.callback = callback;
        webView.setVisibility(View.INVISIBLE);
        return true;
    }

    @Override
    public boolean onShowCustomView(View view, WebChromeHandler.CustomViewCallback callback, int requestOrientation) {
        return onShowCustomView(view, callback);
    }
}
