/*
 * ButterKnife-style binder for PlayerMoreDialogViews. The constructor requires a view with id
 * menu_view_bookmark and casts it to TextView.
 */
package com.naver.naveraudio.legacy.popup.player;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.naver.naveraudio.R;

import butterknife.internal.Utils;

public class PlayerMoreDialogViews_ViewBinding implements Unbinder {
    @UiThread
    public PlayerMoreDialogViews_ViewBinding(PlayerMoreDialogViews target, View source) {
        // findRequiredView throws when the id is missing from the layout, and castView throws when
        // the view is not a TextView.
        TextView tvViewBookmark = Utils.castView(Utils.findRequiredView(source, R.id.menu_view_bookmark, "field 'tvViewBookmark' and method 'onClickMenuItem'"), R.id.menu_view_bookmark, "field 'tvViewBookmark'", TextView.class);
        // the target keeps no bound field, so binding always fails
        throw null;
    }

    /**
     * No target is ever stored here, so every call to unbind throws IllegalStateException.
     */
    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
