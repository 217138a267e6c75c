package com.naver.naveraudio.legacy.screen.comment;

import android.webkit.WebView;

import app.ui.base.CategoryEventDelegate;

/**
 * What the comment screen's views ask of their controller.
 */
interface CommentPresenter extends CategoryEventDelegate {
    void openChannel(int channelNo);

    void openEpisode(int channelNo, int episodeNo);

    /** True when the link was taken over and the page must not load it. */
    boolean handleUrl(WebView webView, String url);
}
