/*
 * Base for RecyclerView rows. The constructor caches the item view's resources and injects
 * ButterKnife bindings once per holder, and subclasses fill the row in bindView for each item and
 * position.
 */
package app.ui.base;

import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

@Deprecated
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

	private final Resources resources;


	public BaseViewHolder(View itemView) {
		super(itemView);
		resources = itemView.getResources();
		ButterKnife.bind(this, itemView);
	}

	public abstract void bindView(T item, int position);

	protected Resources getResources() {
		return resources;
	}
}
