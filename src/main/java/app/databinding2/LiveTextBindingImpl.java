/*
 * Shows the current value of a MutableLiveData<String> in a single TextView and keeps it up to
 * date. setText registers the LiveData as local field 0, so a later value change comes back
 * through onFieldChange, sets dirty bit 0x1 and requests a rebind. executeBindings then reads
 * getValue and writes it to the view.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class LiveTextBindingImpl extends LiveTextBaseBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {
		sIncludes = null;
		// No ids or includes: the only bound view is the root TextView, found in slot 0 of a
		// one-slot array.
		sViewsWithIds = null;
	}

	// runtime
	private long mDirtyFlags = -1L;

	public LiveTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 1, sIncludes, sViewsWithIds));
	}

	private LiveTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 1, (android.widget.TextView) bindings[0]);
		this.textView.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// text
		androidx.lifecycle.MutableLiveData<java.lang.String> text = this.text;
		java.lang.String textGetValueString = null;

		// Bit 0x1 (text changed or replaced) or bit 0x2 (invalidateAll) triggers the update; a
		// null LiveData or a null value sets null text.
		if ((dirtyFlags & 0x3L) != 0) {
			if (text != null) {
				// read text.getValue()
				textGetValueString = text.getValue();
			}
		}
		// batch finished

		if ((dirtyFlags & 0x3L) != 0) {
			// api target 1

			TextViewBindingAdapter.setText(this.textView, textGetValueString);
		}
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		if (23 == variableId) {
			setText((androidx.lifecycle.MutableLiveData<java.lang.String>) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setText(@Nullable androidx.lifecycle.MutableLiveData<java.lang.String> text) {
		// Registering before the field assignment moves observation from any previous LiveData to
		// this one; passing null just drops the old observer.
		updateLiveDataRegistration(0, text);
		this.text = text;
		synchronized(this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(23);
		super.requestRebind();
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
			mDirtyFlags = 0x2L;
		}
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onChangeText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
		}
		return false;
	}
	private boolean onChangeText(androidx.lifecycle.MutableLiveData<java.lang.String> text, int fieldId) {
		// Only fieldId 0 counts as a change; returning true tells the base class to schedule a
		// rebind.
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}
}
