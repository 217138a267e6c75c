/*
 * Data binding for a header layout with no variables. It only maps a divider, a header text and an
 * empty space view into the superclass fields, so each binding pass just clears the dirty flag.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;

public class DividerHeaderBinding extends SearchAutoCompleteHeaderBinding{

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		// The values are slots in the bindings array; slot 0 is the root, which is why mapBindings
		// is given four slots.
		sViewsWithIds.put(R.id.divider, 1);
		sViewsWithIds.put(R.id.tv_header, 2);
		sViewsWithIds.put(R.id.space_empty, 3);
	}
	// views
	@NonNull
	private final ConstraintLayout rootLayout;

	private long mDirtyFlags = -1L;

	public DividerHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}

	@Override
	protected void executeBindings() {
		// Nothing is bound, so a pass only marks the binding clean.
		synchronized (this){
			mDirtyFlags = 0;
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this){
			return (mDirtyFlags!=0);
		}
	}

	@Override
	public void invalidateAll() {
		synchronized (this){
			mDirtyFlags = 1L;
		}
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId){
			default:
				return false;
		}
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable){
		// Every variable id is reported as set and the value is ignored.
		return true;
	}

	private DividerHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings){
		// Slots 1 and 3, the divider and the space, are passed as plain View, and slot 2 is the
		// header TextView.
		super(bindingComponent, root, 0,(View) bindings[1],(View) bindings[3],(TextView) bindings[2]);

		this.rootLayout = (ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
}
