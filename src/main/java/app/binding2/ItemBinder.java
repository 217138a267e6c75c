/*
 * Contract for filling a view from an item at a list position.
 */
package app.binding2;

import android.view.View;

public interface ItemBinder<T> {
    void bind(View view, T item, int position);
}
