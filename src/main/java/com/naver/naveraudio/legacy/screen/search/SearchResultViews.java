/*
 * Presenter for search results on EpisodePresenterBase; its bindActivity override throws
 * AbstractMethodError whenever it is called.
 */
package com.naver.naveraudio.legacy.screen.search;

import app.audio.ui.EdgeToEdgeActivity;
import app.error.EpisodePresenterBase;
import app.error.PlayHistoryPresenterContract;

class SearchResultViews extends EpisodePresenterBase<PlayHistoryPresenterContract> {

    @Override
    protected void bindActivity(EdgeToEdgeActivity activity) {
        throw new AbstractMethodError();
    }

}
