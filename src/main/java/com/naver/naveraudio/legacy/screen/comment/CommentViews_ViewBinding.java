/*
 * Binds the three optional views of CommentViews from a source view and clears them on unbind. Any
 * id the layout lacks leaves its field null.
 */
package com.naver.naveraudio.legacy.screen.comment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.HeaderView;
import com.naver.naveraudio.webview.SwipeRefreshWebView;

import butterknife.internal.Utils;

public class CommentViews_ViewBinding implements Unbinder {
    private CommentViews target;

    @UiThread
    public CommentViews_ViewBinding(CommentViews target, View source) {
        this.target = target;
        target.commentInfoViewContainer = Utils.findOptionalViewAsType(source, R.id.comment_info_view_container, "field 'commentInfoViewContainer'", RelativeLayout.class);
        target.headerView = Utils.findOptionalViewAsType(source, R.id.header_view, "field 'headerView'", HeaderView.class);
        target.swipeRefreshWebView = Utils.findOptionalViewAsType(source, R.id.swipe_refresh_web_view, "field 'swipeRefreshWebView'", SwipeRefreshWebView.class);
    }

    /**
     * The first call clears the target and nulls the container, header and WebView fields. Any
     * later call throws IllegalStateException, because the target is already null.
     */
    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        CommentViews commentViews = this.target;
        if (commentViews == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        commentViews.commentInfoViewContainer = null;
        commentViews.headerView = null;
        commentViews.swipeRefreshWebView = null;
    }
}
