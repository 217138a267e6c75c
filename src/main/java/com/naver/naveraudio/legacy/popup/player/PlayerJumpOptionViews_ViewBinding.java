/*
 * ButterKnife-style binder for PlayerJumpOptionViews. The constructor looks up the optional
 * RecyclerView with id recycler_view_pss_menus in the source view; the lookup returns null when
 * the layout lacks it.
 */
package com.naver.naveraudio.legacy.popup.player;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.naver.naveraudio.R;

import butterknife.internal.Utils;

public class PlayerJumpOptionViews_ViewBinding implements Unbinder {
    @UiThread
    public PlayerJumpOptionViews_ViewBinding(PlayerJumpOptionViews target, View source) {
        RecyclerView sleepTimerMenuView = Utils.findOptionalViewAsType(source, R.id.recycler_view_pss_menus, "field 'sleepTimerMenuView'", RecyclerView.class);
        // the target keeps no bound field, so binding always fails
        throw null;
    }

    /**
     * No target is ever stored here, so there is nothing to clear, and every call reports that the
     * bindings were already cleared.
     */
    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
