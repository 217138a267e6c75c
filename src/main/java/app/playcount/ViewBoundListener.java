/*
 * Abstract value listener that keeps the view it was built with.
 */
package app.playcount;

import android.view.View;

public abstract class ViewBoundListener<V extends View> implements ValueListener {
    private final V view;

    public ViewBoundListener(V view) {
        this.view = view;
    }
}
