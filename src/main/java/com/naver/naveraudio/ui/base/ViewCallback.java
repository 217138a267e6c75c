package com.naver.naveraudio.ui.base;

/**
 * What a screen's views call back into: the presenter of a core.base.BaseMvpViews, handed to
 * them in onViewsCreated.
 */
public interface ViewCallback {
}
