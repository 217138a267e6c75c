/*
 * Handles WebView chrome events for one activity: full-screen HTML5 video, JavaScript alert and
 * confirm dialogs, and pop-up windows. When the page asks for a custom view, the page WebView is
 * detached. After 500 ms the video view is placed in a black overlay on the window's decor view
 * and FLAG_FULLSCREEN is set. onHideCustomView, also reached from media completion or errors, puts
 * everything back. Pop-ups open in a full-screen dialog with their own history. releaseReferences
 * drops the activity, after which most callbacks fall back to defaults or do nothing.
 */
package app.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.naver.naveraudio.R;

import app.ext.ViewAnimationKt;
import playback.log.Logger2;
import app.util3.StringUtils;

public class FullscreenVideoChromeClient extends WebChromeClient implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener
{
    /**
     * A match-parent, centred layout shared by the video view inside the overlay and by the
     * overlay inside the decor view.
     */
    static private final FrameLayout.LayoutParams FULLSCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);

    private Activity activity;
    /**
     * The black overlay added to the decor view; onHideCustomView removes it through this
     * reference.
     */
    private FrameLayout customViewContainer;
    /**
     * Non-null while a custom view is shown or pending; a second onShowCustomView is turned down
     * until it is cleared.
     */
    private View customView;
    private CustomViewCallback customViewCallback;
    /**
     * True during onHideCustomView, so a delayed show that fires meanwhile does nothing.
     */
    private boolean isHidingCustomView;
    /**
     * The page WebView's former parent, saved so onHideCustomView can put the WebView back.
     */
    private ViewGroup videoContainer;
    /**
     * When true, hiding clears the flag through setFullScreenFlag and reapplies the orientation;
     * otherwise it clears it through setWindowFlags. onShowCustomView resets it to false.
     */
    private boolean restoreOrientation;
    /**
     * The page WebView that is hidden during full-screen video; while it is null, the detach and
     * restore steps are skipped.
     */
    private WebView webView;

    public FullscreenVideoChromeClient(Activity activity) {
        this.activity = activity;
        this.isHidingCustomView = false;
    }

    private class VideoFrameLayout extends FrameLayout {

        public VideoFrameLayout(Context context) {
            super(context);

            setBackgroundColor(ContextCompat.getColor(context, android.R.color.black));
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Consumes every touch so none reaches the views beneath the overlay.
            return true;
        }
    }

    private void detachWebView() {
        if (this.webView == null) {
            return;
        }
        // The parent is read before removal, because getParent returns null once the view is
        // removed.
        this.videoContainer = (ViewGroup)this.webView.getParent();
        ViewAnimationKt.setInvisible(this.webView);
        if (this.videoContainer != null) {
            this.videoContainer.removeView(this.webView);
        }
    }

    private boolean isActivityGone() {
        return ((this.activity == null) || (this.activity.isFinishing()));
    }

    /**
     * Resolves the alert only while the activity is alive; the dialog arguments are unused.
     */
    private void confirmAlert(final JsResult jsResult, final DialogInterface dialogInterface, final int which) {
        if (this.isActivityGone()) {
            return;
        }
        jsResult.confirm();
    }

    private void confirmJsConfirm(final JsResult jsResult, final DialogInterface dialogInterface, final int which) {
        if (this.isActivityGone()) {
            return;
        }
        jsResult.confirm();
    }

    private void cancelJsConfirm(final JsResult jsResult, final DialogInterface dialogInterface, final int which) {
        if (this.isActivityGone()) {
            return;
        }
        jsResult.cancel();
    }

    private void showCustomViewDelayed(final View customView) {
        // Skips when the activity is gone, a hide is running, or the view was replaced or cleared
        // during the 500 ms wait, e.g. onHideCustomView ran first and set customView to null.
        if (this.isActivityGone() || this.isHidingCustomView || this.customView != customView) {
            return;
        }
        // The decor view is cast to FrameLayout so the overlay can cover the whole window.
        final ViewGroup customViewContainer = (FrameLayout)this.activity.getWindow().getDecorView();
        (this.customViewContainer = new VideoFrameLayout(this.activity)).addView(customView, FullscreenVideoChromeClient.FULLSCREEN_PARAMS);
        customViewContainer.addView(this.customViewContainer, FullscreenVideoChromeClient.FULLSCREEN_PARAMS);
        // Sets FLAG_FULLSCREEN, which onHideCustomView clears again.
        this.setWindowFlags(false);
    }

    // back key in the popup window goes back through its own history
    private static boolean onDialogKey(final HistoryWebViewClient historyWebViewClient, final WebView webView, final DialogInterface dialogInterface, final int keyCode, final KeyEvent keyEvent) {
        // Only a released back key with more than one history entry goes back; with one entry,
        // false lets the dialog handle back and dismiss itself.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && historyWebViewClient.getHistorySize() > 1) {
            historyWebViewClient.popUrl();
            // Loads whatever getCurrentUrl returns after the pop.
            webView.loadUrl(historyWebViewClient.getCurrentUrl());
            return true;
        }
        return false;
    }

    private static void onDialogDismiss(final WebView webView, final DialogInterface dialogInterface) {
        // Dismissal destroys the pop-up WebView, so a dismissed dialog cannot be reused.
        webView.destroy();
    }

    private void setFullScreenFlag(final boolean fullScreen) {
        if (this.isActivityGone()) {
            return;
        }
        final Window window = this.activity.getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        if (fullScreen) {
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        else {
            // Only that one bit is cleared.
            attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        // Any failure while applying the attributes is logged and the flag change is dropped.
        try {
            window.setAttributes(attributes);
        }
        catch (Throwable t) {
            Logger2.tagged("errorWhileSetFullScreen").exception(t);
        }
    }

    private void setWindowFlags(final boolean clear) {
        // The mask limits the change to FLAG_FULLSCREEN: false sets it, true clears it.
        this.activity.getWindow().setFlags(clear ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void openNewWindow(final Message message) {
        // A fresh WebView for the pop-up with JavaScript and multiple windows enabled, so the
        // pop-up can open windows of its own or close itself.
        final WebView webView = new WebView(this.activity);
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        final Dialog dialog = new Dialog(this.activity);
        dialog.setContentView(webView);
        // Stretches the dialog window to full screen; this happens after setContentView and before
        // show.
        final WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(attributes);
        final HistoryWebViewClient historyWebViewClient = new HistoryWebViewClient();
        webView.setWebViewClient(historyWebViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(final WebView view) {
                dialog.dismiss();
                historyWebViewClient.clearHistory();
                webView.destroy();
                view.destroy();
            }
        });
        dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> onDialogKey(historyWebViewClient, webView, dialogInterface, keyCode, keyEvent));
        dialog.setOnDismissListener(dialogInterface -> onDialogDismiss(webView, dialogInterface));
        dialog.show();
        ((WebView.WebViewTransport)message.obj).setWebView(webView);
        message.sendToTarget();
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return null;
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Without an activity the default progress view is used.
        if (this.isActivityGone()) {
            return super.getVideoLoadingProgressView();
        }
        final ImageView imageView = new ImageView(this.activity);
        imageView.setImageDrawable(ContextCompat.getDrawable(this.activity, R.drawable.btn_player_loading));
        return imageView;
    }

    /**
     * Afterwards isActivityGone is true, so dialogs, pop-ups and the delayed show stop working and
     * fall back to defaults.
     */
    public void releaseReferences() {
        this.videoContainer = null;
        this.activity = null;
        this.webView = null;
    }

    @Override
    public void onCompletion(final MediaPlayer mediaPlayer) {
        // Stops the player before the full-screen view is taken down.
        mediaPlayer.stop();
        this.onHideCustomView();
    }

    @Override
    public boolean onCreateWindow(final WebView webView, final boolean isDialog, final boolean isUserGesture, final Message message) {
        if (this.isActivityGone()) {
            return super.onCreateWindow(webView, isDialog, isUserGesture, message);
        }
        // A non-blank hit-test extra, such as a tapped link's URL, opens a visible pop-up dialog;
        // otherwise the request gets a bare WebView that is never shown.
        if (StringUtils.isNotBlank(webView.getHitTestResult().getExtra())) {
            this.openNewWindow(message);
            return true;
        }
        ((WebView.WebViewTransport)message.obj).setWebView(new WebView(this.activity));
        message.sendToTarget();
        return true;
    }

    @Override
    public boolean onError(final MediaPlayer mediaPlayer, final int what, final int extra) {
        this.onHideCustomView();
        // Returning false makes MediaPlayer also call onCompletion, so hiding runs twice; the
        // second pass returns early because customView is then null.
        return false;
    }

    @Override
    public void onHideCustomView() {
        // Set first so a delayed show posted earlier cannot attach the view during the teardown.
        this.isHidingCustomView = true;
        if (this.webView != null) {
            if (this.videoContainer != null) {
                // Restores the page WebView into its saved parent before the video overlay is
                // removed.
                this.videoContainer.addView(this.webView);
                this.videoContainer = null;
            }
            this.webView.setVisibility(View.VISIBLE);
        }
        // Nothing to hide; the flag is reset here because the normal reset at the end is skipped.
        if (this.customView == null) {
            this.isHidingCustomView = false;
            return;
        }
        try {
            // If the activity is gone the overlay is not removed, but the callback still runs.
            if (!this.isActivityGone()) {
                ((FrameLayout)this.activity.getWindow().getDecorView()).removeView(this.customViewContainer);
            }
            // Tells WebView the custom view is gone so the page can leave full screen.
            this.customViewCallback.onCustomViewHidden();
            if (this.restoreOrientation) {
                this.setFullScreenFlag(false);
                this.activity.setRequestedOrientation(this.activity.getRequestedOrientation());
                final WebView webView = this.webView;
                if (webView != null) {
                    this.webView.requestLayout();
                }
                this.restoreOrientation = false;
            }
            else {
                // Clears the FLAG_FULLSCREEN that showCustomViewDelayed set.
                this.setWindowFlags(true);
            }
        }
        catch (Throwable t) {
            // An error anywhere in the block is logged, and the fields below are still cleared so
            // a later show is not blocked.
            Logger2.d("error while customViewCallback.onCustomViewHidden() : %s", t.toString());
        }
        this.customViewContainer = null;
        this.customView = null;
        this.customViewCallback = null;
        this.isHidingCustomView = false;
    }

    @Override
    public boolean onJsAlert(final WebView webView, final String url, final String message, final JsResult jsResult) {
        // With no activity the alert is reported as handled and no dialog is shown.
        if (this.isActivityGone()) {
            return true;
        }
        try {
            // Not cancelable, so the page waits until OK is tapped.
            new AlertDialog.Builder(this.activity).setTitle("").setMessage(message).setPositiveButton(android.R.string.ok, (dialogInterface, which) -> this.confirmAlert(jsResult, dialogInterface, which)).setCancelable(false).create().show();
            return true;
        }
        catch (Throwable t) {
            Logger2.tagged("error on jsAlert:").exception(t);
            // false lets WebView handle the alert itself when the dialog cannot be shown.
            return false;
        }
    }

    @Override
    public boolean onJsConfirm(final WebView webView, final String url, final String message, final JsResult jsResult) {
        if (this.isActivityGone()) {
            return true;
        }
        try {
            // OK confirms and Cancel cancels; the dialog cannot be dismissed any other way.
            new AlertDialog.Builder(this.activity).setTitle("").setMessage(message).setPositiveButton(android.R.string.ok, (dialogInterface, which) -> this.confirmJsConfirm(jsResult, dialogInterface, which)).setNegativeButton(android.R.string.cancel, (dialogInterface, which) -> this.cancelJsConfirm(jsResult, dialogInterface, which)).setCancelable(false).create().show();
            return true;
        }
        catch (Throwable t) {
            Logger2.tagged("error on jsconfirm").exception(t);
            return false;
        }
    }

    @Override
    public void onShowCustomView(final View view, final CustomViewCallback customViewCallback) {
        this.isHidingCustomView = false;
        // A second request while one is active, or any request with no activity, is turned down by
        // calling its callback at once.
        if (this.customView != null || this.isActivityGone()) {
            customViewCallback.onCustomViewHidden();
            return;
        }
        this.detachWebView();
        this.restoreOrientation = false;
        // The view is attached 500 ms later; the fields below are set before that runs on the same
        // thread.
        view.postDelayed(() -> this.showCustomViewDelayed(view), 500L);
        this.customView = view;
        this.customViewCallback = customViewCallback;
    }
}
