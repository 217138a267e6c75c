// Stand-in: the mini browser SDK's bottom tool bar, which no registry serves. Back, forward,
// reload, open in the device browser and close, with back and forward enabled as the page's
// history allows; close is sent to mHandler.
package com.nhn.android.minibrowser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nhn.webkit.NaverWebView;

public class MiniWebBrowserToolBar extends LinearLayout {
    public NaverWebView mWebView;
    public boolean mCanOpenBrowser;
    public Handler mHandler;

    private final Button back;
    private final Button forward;
    private final Button browser;

    public MiniWebBrowserToolBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        back = addButton("<", v -> { if (mWebView != null && mWebView.canGoBack()) mWebView.goBack(); });
        forward = addButton(">", v -> { if (mWebView != null && mWebView.canGoForward()) mWebView.goForward(); });
        addButton("Reload", v -> { if (mWebView != null) mWebView.reload(); });
        browser = addButton("Browser", v -> openBrowser());
        addButton("Close", v -> { if (mHandler != null) mHandler.sendEmptyMessage(0); });
    }

    private Button addButton(String label, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(label);
        // Five buttons share the bar's width: no side padding and no capitals, so each word fits on one line.
        button.setMinWidth(0);
        button.setAllCaps(false);
        button.setPadding(0, button.getPaddingTop(), 0, button.getPaddingBottom());
        button.setOnClickListener(listener);
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    private void openBrowser() {
        String url = mWebView == null ? null : mWebView.getUrl();
        if (url == null) {
            return;
        }
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception ignored) {
        }
    }

    public void updateHistory() {
        back.setEnabled(mWebView != null && mWebView.canGoBack());
        forward.setEnabled(mWebView != null && mWebView.canGoForward());
        browser.setVisibility(mCanOpenBrowser ? VISIBLE : GONE);
    }
}
