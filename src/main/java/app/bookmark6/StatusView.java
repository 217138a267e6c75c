/*
 * View contract that adds activity finishing and message display to category events.
 */
package app.bookmark6;

import app.ui.base.CategoryEventDelegate;

public interface StatusView extends CategoryEventDelegate {

	void finishActivity();
	void showMessage(String message);
}
