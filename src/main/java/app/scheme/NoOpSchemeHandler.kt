/*
 * A presenter whose setupViews does nothing and which adds no other behavior.
 */
package app.scheme

import app.ui.base.ActivityPresenter
import app.ui.base.BasePresenter

class NoOpSchemeHandler : BasePresenter<ActivityPresenter>() {
    override fun setupViews() = Unit
}
