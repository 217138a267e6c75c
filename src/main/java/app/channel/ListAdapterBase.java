/*
 * Minimal RecyclerView adapter base that stores a required event delegate at construction and
 * hands it to subclasses through getDataSource.
 */
package app.channel;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.BaseViewHolder;
import app.ui.base.CategoryEventDelegate;

public abstract class ListAdapterBase<T, D extends CategoryEventDelegate> extends RecyclerView.Adapter<BaseViewHolder> {
    private final D dataSource;

    public ListAdapterBase(@NonNull D dataSource) {
        this.dataSource = dataSource;
    }

    protected D getDataSource() {
        return dataSource;
    }
}
