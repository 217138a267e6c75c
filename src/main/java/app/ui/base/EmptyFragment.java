/*
 * BasePresenter whose setupViews does nothing, so setup adds no view behaviour.
 */
package app.ui.base;

public class EmptyFragment extends BasePresenter {
    @Override
    public void setupViews() {
        //no op
    }
}
