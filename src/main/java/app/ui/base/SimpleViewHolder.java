/*
 * Raw-typed view holder that only wraps an item view; binding any item does nothing.
 */
package app.ui.base;

import android.view.View;

public class SimpleViewHolder extends BaseViewHolder {


    public SimpleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView(Object item, int position) {
        // no op
    }
}
