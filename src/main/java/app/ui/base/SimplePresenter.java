/*
 * Concrete presenter with an empty setupViews, for screens that need no view setup.
 */
package app.ui.base;

@Deprecated
public class SimplePresenter<V extends ModelPresenter> extends BasePresenter<V> {

	@Override
	public void setupViews() {

	}
}
