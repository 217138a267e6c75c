/*
 * Presenter for channel search results that also acts as a LoadingDataView; bindActivity throws
 * AbstractMethodError when called.
 */
package com.naver.naveraudio.legacy.screen.search.channel;

import app.audio.ui.EdgeToEdgeActivity;
import app.ui.base.ModelPresenter;

import ui.loading.LoadingDataView;

class SearchChannelViews extends ModelPresenter<Object> implements LoadingDataView {

    protected void bindActivity(EdgeToEdgeActivity host) {
        throw new AbstractMethodError();
    }

}
