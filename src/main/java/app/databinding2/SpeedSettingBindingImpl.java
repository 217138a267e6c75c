/*
 * Wires the speed-setting screen views into ListScreenBinding2 without binding any data. The
 * constructor maps the five views with ids plus the root, then marks everything dirty.
 * executeBindings only clears that flag, since there are no variables or observed fields.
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

public class SpeedSettingBindingImpl extends ListScreenBinding2 {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		// Slots 1 to 5 come from these ids and slot 0 holds the root, hence six slots in
		// mapBindings.
		sViewsWithIds.put(R.id.top_title, 1);
		sViewsWithIds.put(R.id.top_line, 2);
		sViewsWithIds.put(R.id.recycler_view_speed, 3);
		sViewsWithIds.put(R.id.bottom_line, 4);
		sViewsWithIds.put(R.id.bottom_button, 5);
	}

	// views
	@NonNull
	private final ConstraintLayout rootLayout;
	// runtime
	private long mDirtyFlags = -1L;

	public SpeedSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds));
	}

	private SpeedSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slots are passed from 5 down to 1, so the superclass constructor gets bottom_button
		// first and top_title last.
		super(bindingComponent, root, 0, (android.widget.TextView) bindings[5], (android.view.View) bindings[4],
				(RecyclerView) bindings[3], (android.view.View) bindings[2],
				(android.widget.TextView) bindings[1]);
		this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			mDirtyFlags = 0;
		}
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		// No variables exist here: every id reports true and nothing is stored.
		boolean variableSet = true;
		return variableSet;
	}


	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// hasPendingBindings stays true from here until the next executeBindings clears the
			// flag.
			mDirtyFlags = 0x1L;
		}
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

}
