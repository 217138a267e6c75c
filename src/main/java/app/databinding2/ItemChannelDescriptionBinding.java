/*
 * Shows a channel's description in a folding text view, reading it from a ChannelInfoTabViewModel
 * whose channel is held in LiveData. The layout is bound through an array of root views, with the
 * first one used as the main root. setModel, or setVariable with id 24, stores the model and marks
 * it dirty. executeBindings then registers the model's LiveData in observer slot 0. Later value
 * changes come back through onFieldChange to set another dirty bit and trigger a rebind.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import channelinfo.ChannelInfoTabViewModel;
import com.naver.naveraudio.legacy.customview.FoldingTextView;
import com.naver.naveraudio.legacy.vo.ChannelVO;

public class ItemChannelDescriptionBinding extends FoldingTextBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds = null;

	public ItemChannelDescriptionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
		// mapBindings fills a four-slot array from all the roots; the title text, folding text,
		// recycler view and divider sit at slots 0 to 3.
		this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 4, sIncludes, sViewsWithIds));
	}

	private ItemChannelDescriptionBinding(
			DataBindingComponent bindingComponent,
			View[] roots,
			Object[] bindings) {
		// The 1 passed here reserves one observed field, slot 0, which holds the channel LiveData.
		super(bindingComponent, roots[0], 1
				, (RecyclerView) bindings[2]
				, (FoldingTextView) bindings[1]
				, (TextView) bindings[0]
				, (View) bindings[3]
		);
		this.recyclerView.setTag(null);
		this.foldingText.setTag(null);
		this.titleText.setTag(null);
		this.divider.setTag(null);
		setRootTag(roots);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Bits: 0x1 means the LiveData value changed, 0x2 a new model, 0x4 a full refresh;
			// executeBindings reacts to any of them through mask 0x7.
			mDirtyFlags = 0x4L;
		}
		requestRebind();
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
	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		if (24 == variableId) {
			setModel((ChannelInfoTabViewModel) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setModel(@Nullable ChannelInfoTabViewModel Model) {
		this.model = Model;
		synchronized (this) {
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(24);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				// Slot 0 is the only observed field, so the object is the LiveData registered in
				// executeBindings.
				return onChangeViewModel((MutableLiveData<ChannelVO>) object, fieldId);
		}
		return false;
	}
	private boolean onChangeViewModel(MutableLiveData<ChannelVO> ViewModelChannel, int fieldId) {
		// Only field id 0 sets bit 0x1 and reports the change as handled; any other field id
		// returns false and leaves the bits untouched.
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		ChannelVO viewModelChannelGetValue = null;
		LiveData<ChannelVO> viewModelChannel = null;
		ChannelInfoTabViewModel model = this.model;
		String viewModelChannelGetValueDescription = null;

		if ((dirtyFlags & 0x7L) != 0) {



				if (model != null) {
					// read viewModel.channel
					viewModelChannel = model.getChannelVo();
				}
				// Called on every pass, even when the model is null, so the observed slot always
				// tracks the current model's LiveData.
				updateLiveDataRegistration(0, viewModelChannel);


				if (viewModelChannel != null) {
					// read viewModel.channel.getValue()
					viewModelChannelGetValue = viewModelChannel.getValue();
				}


				// Each step of the chain checks for null, so a missing model, LiveData or channel
				// value ends with null being set as the folding text.
				if (viewModelChannelGetValue != null) {
					// read viewModel.channel.getValue().description
					viewModelChannelGetValueDescription = viewModelChannelGetValue.getDescription();
				}
		}
		if ((dirtyFlags & 0x7L) != 0) {

			TextViewBindingAdapter.setText(this.foldingText, viewModelChannelGetValueDescription);
		}
	}
	// dirty flag
	private long mDirtyFlags = 0xffffffffffffffffL;
}
