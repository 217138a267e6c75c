/*
 * Presenter contract that adds list-model and listener injection to PlayHistoryView.
 */
package app.error;

public interface PlayHistoryPresenterContract extends PlayHistoryView {
    void setListModel(EpisodeListModel model);

    void setListener(EpisodeListener callback);
}
