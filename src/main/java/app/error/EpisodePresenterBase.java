package app.error;

import app.audio.ui.EdgeToEdgeActivity;
import app.ui.base.ModelPresenter;

/**
 * Binds the contract type and provides the bound activity as ActivityProvider.
 */
public abstract class EpisodePresenterBase<D extends PlayHistoryPresenterContract> extends ModelPresenter<D> implements ActivityProvider {

    @Override
    public EdgeToEdgeActivity getHostActivity() {
        return getActivity();
    }
}
