// Stand-in: the base fragment of the maker's in-app web view SDK, which no registry serves. It
// hosts one android.webkit.WebView behind the SDK's NaverWebView interface, between the optional
// head and tail views that subclasses give, loads the host activity's data URL and hands the page
// events to the overridable hooks below. A link that is not a web page (an app's scheme) goes to the
// activity that takes it.
package com.nhn.android.inappwebview.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.nhn.android.inappwebview.listeners.OnNaverLoginRequestHandler;
import com.nhn.android.inappwebview.listeners.OnPageLoadingListener;
import com.nhn.android.inappwebview.listeners.OnProgessChangedListener;
import com.nhn.android.inappwebview.listeners.OnRendererCrashListener;
import com.nhn.android.inappwebview.listeners.OnVideoCustomViewListener;
import com.nhn.webkit.DownloadStartListener;
import com.nhn.webkit.NaverWebView;
import com.nhn.webkit.PluginBase;
import com.nhn.webkit.WebChromeHandler;
import com.nhn.webkit.WebSettingsEx;
import com.nhn.webkit.WebViewClientEx;
import com.nhn.webkit.WebViewState;

import java.util.Map;

public class InAppWebViewFragment extends Fragment implements PluginBase.ParentActivityProvider {

    private static boolean sTimerControl = false;

    protected NaverWebView mWebView;

    private OnVideoCustomViewListener mVideoCustomViewListener;

    /** With timer control on, the page's timers pause while the fragment is paused. */
    public static void enableWebViewTimerControl(boolean enable) {
        sTimerControl = enable;
    }

    @Override
    public Activity getParentActivity() {
        return getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        View head = getHeadView(layout);
        if (head != null) {
            layout.addView(head, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        PageView page = new PageView(inflater.getContext());
        mWebView = page;
        layout.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        if (mVideoCustomViewListener != null) {
            page.setOnVideoCustomViewListener(mVideoCustomViewListener);
        }
        onCreatedWebViewLayout(layout, page);
        View tail = getTailView(layout);
        if (tail != null) {
            layout.addView(tail, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        Activity activity = getActivity();
        Uri data = activity == null ? null : activity.getIntent().getData();
        if (data != null) {
            page.loadUrl(data.toString());
        }
        return layout;
    }

    /** Called once the web view exists, before the first page loads. */
    public void onCreatedWebViewLayout(ViewGroup parent, NaverWebView webView) {
    }

    /** A view shown above the page, or null. */
    public View getHeadView(View base) {
        return null;
    }

    /** A view shown below the page, or null. */
    public View getTailView(View base) {
        return null;
    }

    /**
     * True when the fragment takes the URL itself; the page then does not load it. A link of
     * another scheme than http(s) opens the activity that takes it (VIEW); when none does, the
     * page tries it.
     */
    public boolean shouldOverrideUrlLoading(NaverWebView view, String url) {
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        if (scheme == null || scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https") || getActivity() == null) {
            return false;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public void onPageStarted(NaverWebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(NaverWebView view, String url) {
    }

    public void setVideoCustomViewListener(OnVideoCustomViewListener listener) {
        mVideoCustomViewListener = listener;
        if (mWebView != null) {
            mWebView.setOnVideoCustomViewListener(listener);
        }
    }

    /** Back goes back in the page's history first; false when there is none. */
    public boolean onBackKeyPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
            if (sTimerControl) mWebView.resumeTimers();
        }
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
            if (sTimerControl) mWebView.pauseTimers();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }

    /** The SDK's web view: a platform WebView that reports to this fragment and its listeners. */
    private final class PageView extends WebView implements NaverWebView, WebSettingsEx {
        private OnProgessChangedListener progressListener;
        private OnNaverLoginRequestHandler loginHandler;
        private OnVideoCustomViewListener videoListener;

        @SuppressLint("SetJavaScriptEnabled")
        PageView(Context context) {
            super(context);
            getSettings().setJavaScriptEnabled(true);
            getSettings().setDomStorageEnabled(true);
            setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return overrides(request.getUrl().toString());
                }

                @Override
                @SuppressWarnings("deprecation")
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return overrides(url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    InAppWebViewFragment.this.onPageStarted(PageView.this, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    InAppWebViewFragment.this.onPageFinished(PageView.this, url);
                }
            });
            setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (progressListener != null) progressListener.onProgressChanged(PageView.this, newProgress);
                }

                @Override
                public void onShowCustomView(View view, CustomViewCallback callback) {
                    if (videoListener == null || !videoListener.onShowCustomView(view, callback::onCustomViewHidden)) {
                        callback.onCustomViewHidden();
                    }
                }

                @Override
                public void onHideCustomView() {
                    if (videoListener != null) videoListener.onHideCustomView();
                }
            });
        }

        /** Login and logout pages go to the login handler when one takes them. */
        private boolean overrides(String url) {
            if (loginHandler != null && url != null) {
                Uri uri = Uri.parse(url);
                String path = uri.getPath() == null ? "" : uri.getPath();
                if (uri.getHost() != null && uri.getHost().startsWith("nid.")) {
                    if (path.contains("nidlogin.login") && loginHandler.onRequestLogin(url, false, false)) return true;
                    if (path.contains("nidlogin.logout") && loginHandler.onRequestLogout(url)) return true;
                }
            }
            return shouldOverrideUrlLoading(this, url);
        }

        @Override public void onHideCustomView() { if (videoListener != null) videoListener.onHideCustomView(); }
        /**
         * Ignores the client it is given and keeps the platform client that the constructor set,
         * so a WebViewClientEx passed here never sees page events; the SDK's web view installs the
         * client it is given.
         */
        @Override public void setWebViewClient(WebViewClientEx client) { }
        @Override public void setWebChromeClient(WebChromeHandler handler) { }
        @Override public WebSettingsEx getSettingsEx() { return this; }
        @Override public void setDownloadListener(DownloadStartListener listener) {
            setDownloadListener(listener == null ? null : (android.webkit.DownloadListener) listener::onDownloadStart);
        }
        @Override public void removeFromParent() {
            ViewParent parent = getParent();
            if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(this);
        }
        @Override public View getThis() { return this; }
        @Override public void freeMemory() { }
        @Override public void setDefaultUserAgent(String userAgent) {
            getSettings().setUserAgentString(WebSettings.getDefaultUserAgent(getContext()) + " " + userAgent);
        }
        @Override public void setOnVideoCustomViewListener(OnVideoCustomViewListener listener) { videoListener = listener; }
        @Override public WebViewState saveStateEx(Bundle outState) { saveState(outState); return null; }
        @Override public boolean isFromAddView() { return false; }
        @Override public boolean isCustomJSAlert() { return false; }
        @Override public void setOnPageLoadingListener(OnPageLoadingListener listener) { }
        @Override public void setOnProgressChangedListener(OnProgessChangedListener listener) { progressListener = listener; }
        /**
         * The listener is dropped and never called, so a renderer crash is reported to no one
         * here, unlike the SDK's web view, which keeps the listener it is given.
         */
        @Override public void setOnRendererCrashListener(OnRendererCrashListener listener) { }
        @Override public void setOnNaverLoginRequestHandler(OnNaverLoginRequestHandler handler) { loginHandler = handler; }
        @Override public void loadUrl(String url, Map<String, String> headers) { super.loadUrl(url, headers); }
        @Override public void setBuiltInZoomControls(boolean enabled) { getSettings().setBuiltInZoomControls(enabled); }
        @Override public void setUserAgentString(String userAgent) { getSettings().setUserAgentString(userAgent); }
        @Override public String getUserAgentString() { return getSettings().getUserAgentString(); }
    }
}
