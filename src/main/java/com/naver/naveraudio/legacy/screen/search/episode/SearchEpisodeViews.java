/*
 * Presenter for episode search results, combining EpisodePresenterBase with LoadingDataView;
 * bindActivity throws AbstractMethodError when called.
 */
package com.naver.naveraudio.legacy.screen.search.episode;

import app.audio.ui.EdgeToEdgeActivity;
import app.error.EpisodePresenterBase;

import ui.loading.LoadingDataView;

class SearchEpisodeViews extends EpisodePresenterBase<app.error.PlayHistoryPresenterContract> implements LoadingDataView {

    @Override
    protected void bindActivity(EdgeToEdgeActivity activity) {
        throw new AbstractMethodError();
    }

}
