/*
 * Binding helper for SearchChannelViews. The constructor looks up the required
 * AnimateHeaderChoiceView with id ahv_header_view and then throws. unbind always throws
 * IllegalStateException.
 */
package com.naver.naveraudio.legacy.screen.search.channel;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.AnimateHeaderChoiceView;

import butterknife.internal.Utils;

public class SearchChannelViews_ViewBinding implements Unbinder {

    @UiThread
    public SearchChannelViews_ViewBinding(SearchChannelViews vs, View source) {
        AnimateHeaderChoiceView headerView =
                Utils.findRequiredViewAsType(
                        source,
                        R.id.ahv_header_view,
                        "field 'headerView'",
                        AnimateHeaderChoiceView.class);
        // Throwing null raises a NullPointerException, so construction never returns normally.
        throw null;
    }

    @Override
    @CallSuper
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }

}
