package app.error;

import app.ui.base.ModelPresenter;

/**
 * Adds no members; it only binds the contract type and ActivityProvider.
 */
public abstract class EpisodePresenterBase<D extends PlayHistoryPresenterContract> extends ModelPresenter<D> implements ActivityProvider {

}
