/*
 * Implements RecyclerListBinding3 concretely for a layout with a ConstraintLayout root and one
 * RecyclerView. The public constructor maps the root's views into a two-slot array, where slot 0
 * is the root and slot 1 is the list. The private constructor passes the list up, tags the root
 * and marks everything dirty. A dirty-flag field guarded by synchronized tracks pending work, but
 * executeBindings only clears it. setItem stores the item, and setVariable forwards to setItem
 * only for one variable id.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.naveraudio.R;
import app.channel.series.ChannelSeriesTabViewModel;

public class SeriesListBinding extends RecyclerListBinding3 {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

	@Nullable
	private static final SparseIntArray VIEW_IDS;

	static {
		// Maps the view id to slot 1 of the bindings array, and mapBindings fills that slot with
		// the RecyclerView.
		VIEW_IDS = new SparseIntArray();
		VIEW_IDS.put(R.id.rv_series_list, 1);
	}

	@NonNull
	private final ConstraintLayout rootLayout;

	public SeriesListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// 2 is the array size: slot 0 for the root and slot 1 for the mapped list.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEW_IDS));
	}

	@Override
	protected void executeBindings() {
		// Clears all pending bits and writes nothing to the views, so changes to item do not reach
		// the list through this method.
		synchronized (this) {
			mDirtyFlags = 0;
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// Pending work exists while any dirty bit is set, such as the 0x2 set by
			// invalidateAll.
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Sets only bit 0x2 and then asks for a rebind, which runs executeBindings later and
			// clears the flags.
			mDirtyFlags = 0x2;
		}
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// There are no observed local fields (count 0 in the superclass call), so no change is
		// ever handled here.
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		// Only variable id 24 is accepted and cast to ChannelSeriesTabViewModel. Any other id
		// returns false, and a value of another type throws ClassCastException.
		if (24 == variableId) {
			setItem((ChannelSeriesTabViewModel) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setItem(@Nullable ChannelSeriesTabViewModel Item) {
		// Stores the item without setting a dirty bit or requesting a rebind.
		this.item = Item;
	}

	private SeriesListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// 0 is the observed local field count, and slot 1 must hold the RecyclerView for the cast
		// to hold.
		super(bindingComponent, root, 0
			, (RecyclerView) bindings[1]
			);
		this.rootLayout = (ConstraintLayout) bindings[0];
		// Clears the root's tag, then setRootTag attaches this binding to the root so it can be
		// found from the view.
		this.rootLayout.setTag(null);
		setRootTag(root);
		// The mDirtyFlags initializer has already run right after super(), so this replaces its -1
		// with 0x2.
		invalidateAll();
	}

	/**
	 * -1 sets every bit, so the binding counts as pending from the start; the constructor then
	 * narrows it to 0x2.
	 */
	private long mDirtyFlags = -1L;
}
