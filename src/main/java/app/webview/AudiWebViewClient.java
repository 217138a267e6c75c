/*
 * Routes link taps inside an app WebView. Blank links are swallowed, and a link to the page
 * already shown reloads it. Anything the listener claims through the base class stops there.
 * Comment links on the clip host open the native comment screen, login links start the login flow,
 * and app-scheme links open the scheme activity. Every other URL opens in a new app WebView
 * instead of navigating the current one. The client also stops loading after the listed network
 * errors and drops its activity when the timeout is cancelled.
 */
package app.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.naver.naveraudio.legacy.screen.comment.CommentActivity;
import com.naver.naveraudio.scheme.NaverAudioSchemeActivity;
import com.naver.naveraudio.webview.AudiWebView;

import app.login3.LoginManager2;
import numbers.NumberParser;
import app.util3.StringUtils;
import app.audio.ui.EdgeToEdgeActivity;
import app.util2.UrlUtils;
import app.util2.WindowUtils;

public final class AudiWebViewClient extends BaseWebViewClient {
    /**
     * Not final because cancelTimeout sets it to null; later URL handling then checks a null
     * activity.
     */
    private Activity activity;

    public AudiWebViewClient(final Activity activity, final WebViewListener webViewListener) {
        super(webViewListener);
        this.activity = activity;
    }

    // network-level error codes after which loading is stopped
    private boolean isIgnorableError(final int errorCode) {
        return errorCode == ERROR_FILE_NOT_FOUND || errorCode == ERROR_BAD_URL || errorCode == ERROR_TIMEOUT || errorCode == ERROR_CONNECT || errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_UNKNOWN;
    }

    @Override
    public void cancelTimeout() {
        // The activity is dropped first, then the superclass removes every queued timeout message.
        this.activity = null;
        super.cancelTimeout();
    }

    @Override
    public void onReceivedError(final WebView webView, final int errorCode, final String description, final String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        // Runs after the listener has been told, so the listener sees the error before loading
        // stops.
        if (this.isIgnorableError(errorCode)) {
            webView.stopLoading();
        }
    }

    @Override
    @TargetApi(21)
    public boolean shouldOverrideUrlLoading(final WebView webView, final WebResourceRequest webResourceRequest) {
        // Converts the request URL to a string so API 21+ requests follow the same rules as the
        // string overload.
        return this.shouldOverrideUrlLoading(webView, webResourceRequest.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
        // Returning true for a blank URL keeps the WebView from loading it.
        if (UrlUtils.isBlankUrl(url)) {
            return true;
        }
        // A link to the page already shown reloads it in place rather than opening a copy.
        if (UrlUtils.isSameUrl(webView.getUrl(), url)) {
            webView.reload();
            return true;
        }
        // The listener gets its chance only after the two checks above; if it claims the URL,
        // nothing else runs.
        if (super.shouldOverrideUrlLoading(webView, url)) {
            return true;
        }
        // With no usable activity there is nothing to start screens from, so the URL is consumed
        // without action.
        if (WindowUtils.isActivityUnavailable(this.activity)) {
            return true;
        }
        final UrlParser urlParser = new UrlParser(url);
        if (urlParser.isHttpUrl()) {
            // Example: a comment URL whose path has channels/12 and no clips segment opens channel
            // comments for 12; channels/12/clips/34 opens episode 34's comments. A non-numeric id
            // parses to -1 and nothing opens, but true is still returned so the page stays put.
            if (urlParser.isAudioClipHost() && urlParser.isCommentPath()) {
                final String channelId = urlParser.getPathSegmentAfter("channels");
                final String clipId = urlParser.getPathSegmentAfter("clips");
                if (StringUtils.isEmpty(clipId)) {
                    final int channelNo = NumberParser.parseIntOrDefault(channelId, -1);
                    if (channelNo != -1) {
                        CommentActivity.startTelreVia(this.activity, channelNo, -1);
                    }
                }
                else {
                    final int channelNo = NumberParser.parseIntOrDefault(channelId, -1);
                    final int episodeNo = NumberParser.parseIntOrDefault(clipId, -1);
                    if (channelNo != -1 && episodeNo != -1) {
                        CommentActivity.startEpisodeComments(this.activity, channelNo, episodeNo);
                    }
                }
                return true;
            }
            // The login screen opens only if LoginManager2 decides it is needed; the URL itself is
            // never loaded either way.
            if (urlParser.isNidLoginUrl()) {
                LoginManager2.INSTANCE.startLoginActivityIfNeeded(this.activity);
                return true;
            }
        }
        else if (urlParser.isNaverAudioScheme()) {
            // Only an EdgeToEdgeActivity host forwards the app-scheme URI; any other host falls
            // through to the new-WebView case below.
            if (this.activity instanceof EdgeToEdgeActivity) {
                NaverAudioSchemeActivity.start(this.activity, urlParser.getUri());
                return true;
            }
        }
        final UrlParser urlParser2 = new UrlParser(url);
        if (urlParser2.isHttpUrl() && urlParser2.isAudioClipHost() && urlParser2.isCommentPath()) {
            AudiWebView.openWebViewWithSource(this.activity, url, urlParser2.getUrl());
            return false;
        }
        // Any remaining URL opens in a new app WebView, and true keeps the current page from
        // navigating.
        AudiWebView.openWebView(this.activity, url);
        return true;
    }

    @Override
    @TargetApi(23)
    public void onReceivedError(final WebView webView, final WebResourceRequest webResourceRequest, final WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        if (this.isIgnorableError(webResourceError.getErrorCode())) {
            webView.stopLoading();
        }
    }
}
