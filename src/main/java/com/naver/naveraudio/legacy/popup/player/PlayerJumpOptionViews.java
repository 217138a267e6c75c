/*
 * Presenter for the player jump options, driven by a CategoryEventDelegate model. Its bindActivity
 * override throws AbstractMethodError whenever it is called.
 */
package com.naver.naveraudio.legacy.popup.player;

import app.ui.base.CategoryEventDelegate;
import app.ui.base.ModelPresenter;

import app.audio.ui.EdgeToEdgeActivity;

class PlayerJumpOptionViews extends ModelPresenter<CategoryEventDelegate> {
    protected void bindActivity(EdgeToEdgeActivity mainActivity) {
        throw new AbstractMethodError();
    }
}
