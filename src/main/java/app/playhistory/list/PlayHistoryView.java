/*
 * View contract that adds scroll-to-top and reload actions to the play history presenter contract.
 */
package app.playhistory.list;

import app.error.PlayHistoryPresenterContract;

public interface PlayHistoryView extends PlayHistoryPresenterContract {
    void scrollToTop();

    void reload();
}
