/*
 * Extends a notice WebView fragment with three URL rules that are checked before the superclass.
 * An app-scheme close-webview URL finishes the host activity. An audiobook URL whose audiobookId
 * is the text undefined is swallowed. Audiobook links followed from an order-history page are
 * swallowed too, and everything else goes to the superclass.
 */
package app.webview;

import android.text.TextUtils;

import com.nhn.android.navernotice.NaverNoticeWebViewFragment;
import com.nhn.webkit.NaverWebView;

public class NoticeWebViewFragment extends NaverNoticeWebViewFragment {
    
    private boolean isNaverAudioBookUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        UrlParser urlParser = new UrlParser(url);
        return urlParser.isNaverAudioScheme() && urlParser.isAudioBookHost();
    }

    private boolean isAppCloseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        UrlParser urlParser = new UrlParser(url);
        return urlParser.isNaverAudioAppScheme() && urlParser.isCloseWebviewHost();
    }

    private boolean isOrderHistoryPage(NaverWebView webView) {
        if (webView == null) {
            return false;
        }
        String currentUrl = webView.getUrl();
        if (TextUtils.isEmpty(currentUrl)) {
            return false;
        }
        // Checks the page currently shown, not the target URL; e.g. a current URL containing
        // /inapp/my/order-history?x=1 matches.
        return currentUrl.contains("/inapp/my/order-history") || currentUrl.contains("/my/order-history");
    }

    private boolean isUndefinedAudioBookId(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        UrlParser urlParser = new UrlParser(url);

        if (!urlParser.isNaverAudioScheme()) {
            return false;
        }

        if (!urlParser.isAudioBookHost()) {
            return false;
        }

        String audioBookId = urlParser.getParam("audiobookId");

        // Only the literal text undefined is blocked; a missing id gives null and the URL is
        // allowed.
        return audioBookId != null && audioBookId.equals("undefined");
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(NaverWebView webView, String url) {
        // With no attached activity the close URL falls through to the later checks and the
        // superclass.
        if (isAppCloseUrl(url) && getActivity() != null) {
            getActivity().finish();
            return true;
        }

        if (isUndefinedAudioBookId(url)) {
            return true;
        }

        // Both must hold: the current page is order history and the target is an audiobook link.
        if (isOrderHistoryPage(webView) && isNaverAudioBookUrl(url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }
    
    
}
