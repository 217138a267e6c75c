/*
 * Shows a guide page in a WebView loaded from the ConfigManager guide URL, with a progress dialog
 * while the page loads. If the main page fails to load, the WebView is hidden and a loading layout
 * with a guide message is shown instead. The back key and the cancel view both end the flow
 * through the step controller's goFinishStep. The WebViewClient below holds the only progress
 * dialog and is the only code that changes the two views' visibility after setup.
 */
package com.naver.audioeditor.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.naver.audioeditor.common.ConfigManager;
import com.naver.audioeditor.component.AudioToolController;
import com.naver.naveraudio.R;
import com.naver.audioeditor.ui.dialog.ProgressDialog;

public class GuideFragment extends BaseFragment<AudioToolController> implements View.OnClickListener {
    private WebView mWebView;
    private RelativeLayout loadingLayout;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebView = view.findViewById(R.id.guide_webview);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new ProgressWebViewClient());
        // JavaScript and DOM storage are switched on before loadUrl, so the first page load
        // already runs with them.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.loadUrl(ConfigManager.getInstance().getGuideUrl());
        loadingLayout = view.findViewById(R.id.loading_layout);
        // Hidden at start; only onReceivedError makes it visible, for a failed main frame load.
        loadingLayout.setVisibility(View.GONE);
        ImageView loadingImage = loadingLayout.findViewById(R.id.loading_img);
        TextView messageText = loadingLayout.findViewById(R.id.loading_message);
        // The image is shown only when the config gives a positive resource id; otherwise the
        // layout's own visibility for it is kept.
        if (ConfigManager.getInstance().getEmptyImgResId() > 0) {
            loadingImage.setVisibility(View.VISIBLE);
            loadingImage.setBackgroundResource(ConfigManager.getInstance().getEmptyImgResId());
        }
        messageText.setText(R.string.ap_guide_loading_message);

        // This is the only view given this listener, so onClick does not check which view was
        // clicked.
        getView().findViewById(R.id.guide_cancel).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        stepController.goFinishStep();
    }

    @Override
    public void onClick(View v) {
        stepController.goFinishStep();
    }

    private class ProgressWebViewClient extends WebViewClient {

        /**
         * Created on the first page start and kept afterwards; since the field stays non-null
         * after dismiss, later page starts show no new dialog.
         */
        ProgressDialog progressDialog;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (progressDialog != null) return;
            progressDialog = new ProgressDialog(getContext());
            progressDialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The null check covers a finish that arrives with no page start having created the
            // dialog.
            if (progressDialog != null) progressDialog.dismiss();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Errors for subresources such as images or scripts leave the page visible; only main
            // frame failures swap in the loading layout.
            if (!request.isForMainFrame()) return;
            // On a main frame load error, the WebView is replaced by the loading layout with its guide
            // loading message.
            loadingLayout.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
        }
    }
}
