/*
 * Presenter for the comment screen's WebView, driven by a CommentPresenter model. bindActivity
 * wires the header close action to finishing the activity and routes URL loads to the model's
 * handleUrl. It also answers WebView file chooser requests by creating a camera file and launching
 * a gallery-plus-camera chooser for request code 12002. The pending chooser callback lives in
 * fileCallback until CommentActivity collects it through the getter and setter. showChannelInfo
 * and showEpisodeInfo keep at most one info card in the container.
 */
package com.naver.naveraudio.legacy.screen.comment;

import app.theme.ThemeStyle;
import app.theme.ThemePresets;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.CommentInfoView;
import com.naver.naveraudio.legacy.customview.HeaderView;
import com.naver.naveraudio.legacy.vo.ChannelVO;
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO;
import com.naver.naveraudio.webview.SwipeRefreshWebView;

import playback.log.Logger2;

import app.ui.base.ModelPresenter;

import app.audio.ui.EdgeToEdgeActivity;

import app.util2.FilePickerHelper;

import app.webview.WebContainer;
import app.webview.PhotoUploadView;
import app.webview.DelegatingWebViewClient;
import app.webview.ScriptingWebView;

import webpage.WebPageHelper;

import java.io.File;
import java.io.IOException;

class CommentViews extends ModelPresenter<CommentPresenter> implements WebContainer, ScriptingWebView, PhotoUploadView {
    @BindView(R.id.comment_info_view_container)
    RelativeLayout commentInfoViewContainer;
    private CommentInfoView infoView;
    @BindView(R.id.header_view)
    HeaderView headerView;
    @BindView(R.id.swipe_refresh_web_view)
    SwipeRefreshWebView swipeRefreshWebView;
    /**
     * Only one chooser callback is held at a time. It is replaced in onShowFileChooser, answered
     * with null by clearFileCallback, and taken over by CommentActivity when the chooser returns.
     */
    private ValueCallback<Uri[]> fileCallback;
    private final WebPageHelper webPageHelper = new WebPageHelper();

    private void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void onCloseClicked(View view) {
        finishActivity();
    }

    private void onChannelInfoClicked(ChannelVO channelVO, View view) {
        getModel().openChannel(channelVO.getChannelNo());
    }

    private void onEpisodeInfoClicked(LocalEpisodeVO episodeVO, View view) {
        getModel().openEpisode(episodeVO.getChannelNo(), episodeVO.getEpisodeNo());
    }

    /**
     * Destroys the WebView before the base detach runs. loadUrl and reloadPage check
     * isViewDetached, so they stop reaching the view after this.
     */
    @Override // app.ui.base.ModelPresenter
    protected void detachView() {
        this.swipeRefreshWebView.destroyWebView();
        super.detachView();
    }

    @Override
    @NonNull
    public ThemeStyle getTracker() {
        return ThemePresets.blackIconTheme;
    }

    @Override // app.ui.base.ModelPresenter
    public void bindActivity(@NonNull EdgeToEdgeActivity mainActivity) {
        this.webPageHelper.setupHeader(this.headerView, getActivity(), getTracker(), 0, () -> finishActivity());
        this.headerView.setOnClickCloseListener(view -> onCloseClicked(view));
        this.swipeRefreshWebView.setWebViewClientCallback(new DelegatingWebViewClient() {
            @Override
            public boolean shouldOverrideUrl(WebView view, String url) {
                return CommentViews.this.getModel().handleUrl(view, url);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // a pending chooser callback gets an empty result before it is replaced
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = filePathCallback;
                return launchFileChooser(fileChooserParams);
            }
        });
    }

    /**
     * Returns silently once detached, so late loads from the model do not touch the destroyed
     * WebView.
     */
    @Override
    public void loadUrl(String url) {
        if (isViewDetached()) {
            return;
        }
        this.swipeRefreshWebView.loadUrl(url);
    }

    public void reloadPage() {
        if (isViewDetached()) {
            return;
        }
        this.swipeRefreshWebView.reload();
    }

    @Override
    public void evaluateJavascript(String script) {
        this.swipeRefreshWebView.evaluateJavascript(script);
    }

    @Override
    public void hideLoading() {
        this.swipeRefreshWebView.hideLoading();
    }

    void setHeaderColor(int color) {
        this.headerView.setBackgroundColor(color);
    }

    void setHeaderTitle(String headerTitle) {
        this.headerView.setTitle(headerTitle);
    }

    /**
     * Removes the previous card before adding a new one, which keeps only one info view in the
     * container. Its right button opens the channel through the model.
     */
    void showChannelInfo(final ChannelVO channelVO) {
        removeInfoView();
        this.infoView = new CommentInfoView(getContext(), CommentInfoView.InfoType.CHANNEL);
        this.infoView.setThumbnailUrl(channelVO.getImageUrl());
        this.infoView.setHeaderTitle(channelVO.getChannelName());
        this.infoView.setOnClickRightBtn(view -> onChannelInfoClicked(channelVO, view));
        this.commentInfoViewContainer.addView(this.infoView);
    }

    /**
     * Like showChannelInfo, but its right button opens the episode by channel and episode number.
     */
    void showEpisodeInfo(final LocalEpisodeVO episodeVO) {
        removeInfoView();
        this.infoView = new CommentInfoView(getContext(), CommentInfoView.InfoType.EPISODE);
        this.infoView.setThumbnailUrl(episodeVO.getImageUrl());
        this.infoView.setHeaderTitle(episodeVO.getEpisodeTitle());
        this.infoView.setOnClickRightBtn(view -> onEpisodeInfoClicked(episodeVO, view));
        this.commentInfoViewContainer.addView(this.infoView);
    }

    /**
     * Returns true only after the chooser activity has started. The other paths return false: a
     * host that is not a CommentActivity answers the callback with null first, and a failed camera
     * file or launch exception resets both the callback and cameraImageFile.
     */
    private boolean launchFileChooser(WebChromeClient.FileChooserParams fileChooserParams) {
        if (!(getActivity() instanceof CommentActivity)) {
            Logger2.warn("Cannot launch image chooser: activity is not CommentActivity");
            clearFileCallback();
            return false;
        }
        CommentActivity activity = (CommentActivity) getActivity();
        try {
            Uri cameraUri = createCameraUri(activity);
            if (cameraUri == null) {
                return false;
            }
            Intent chooserIntent = createChooserIntent(activity, cameraUri, fileChooserParams);
            activity.startActivityForResult(chooserIntent, 12002);
            return true;
        } catch (Exception e) {
            Logger2.error(e, "Failed to launch image chooser");
            resetCameraFile(activity);
            return false;
        }
    }

    /**
     * The file is stored on the activity before its URI is built, so that CommentActivity can pass
     * it to FilePickerHelper.getPickerResults when the capture returns. An IOException clears that
     * state and returns null.
     */
    private Uri createCameraUri(CommentActivity activity) {
        try {
            File imageFile = FilePickerHelper.createCameraFile(activity);
            activity.cameraImageFile = imageFile;
            return FilePickerHelper.getFileUri(activity, imageFile);
        } catch (IOException e) {
            Logger2.error(e, "Failed to create camera file");
            resetCameraFile(activity);
            return null;
        }
    }

    private void resetCameraFile(CommentActivity activity) {
        clearFileCallback();
        if (activity != null) {
            activity.cameraImageFile = null;
        }
    }

    /**
     * The chooser's main intent picks openable images from content providers, and the camera
     * capture appears as an extra initial option that writes to cameraUri.
     */
    private Intent createChooserIntent(Activity activity, Uri cameraUri, WebChromeClient.FileChooserParams fileChooserParams) {
        Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        captureIntent.putExtra("output", cameraUri);
        // 3 combines FLAG_GRANT_READ_URI_PERMISSION (1) and FLAG_GRANT_WRITE_URI_PERMISSION (2),
        // so the camera app may write the capture URI.
        captureIntent.addFlags(3);
        Intent fileIntent = new Intent("android.intent.action.GET_CONTENT");
        fileIntent.addCategory("android.intent.category.OPENABLE");
        fileIntent.setType("image/*");
        // Mode 1 is FileChooserParams.MODE_OPEN_MULTIPLE, which lets the picker return several
        // images.
        if (fileChooserParams != null && fileChooserParams.getMode() == 1) {
            fileIntent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
        }
        Intent chooserIntent = Intent.createChooser(fileIntent, activity.getString(R.string.photo_registration));
        chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", new Intent[]{captureIntent});
        return chooserIntent;
    }

    /**
     * Answers any pending callback with null, the WebView's cancel signal, and then drops it. It
     * does nothing when no callback is pending.
     */
    private void clearFileCallback() {
        ValueCallback<Uri[]> valueCallback = this.fileCallback;
        if (valueCallback != null) {
            valueCallback.onReceiveValue(null);
            this.fileCallback = null;
        }
    }

    /**
     * The field is not nulled here; both callers assign a new view right after.
     */
    private void removeInfoView() {
        CommentInfoView commentInfoView = this.infoView;
        if (commentInfoView != null) {
            this.commentInfoViewContainer.removeView(commentInfoView);
        }
    }

    public ValueCallback<Uri[]> getFileCallbackValue() {
        return this.fileCallback;
    }

    public void setFileCallbackValue(ValueCallback<Uri[]> fileCallback) {
        this.fileCallback = fileCallback;
    }
}
