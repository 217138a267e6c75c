/*
 * Binds a channel info tab view model to a recommended-channels section. It observes the model's
 * recommendedChannels LiveData and shows or hides three views together, depending on whether the
 * response holds any channels. setViewModel, invalidateAll and LiveData changes each set a dirty
 * bit. executeBindings snapshots those bits, re-registers the LiveData in slot 0 and applies one
 * visibility value, without binding the list items themselves.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;

import channelinfo.ChannelInfoTabViewModel;
import live.recommend.RecommendedChannelResponse;

public class ChannelListBinding extends ListBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Three popup views are located by id at slots 4, 5 and 6; slots 0 to 3 are found through
        // tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_popup_bg, 4);
        sViewsWithIds.put(R.id.tv_popup_text, 5);
        sViewsWithIds.put(R.id.iv_close_popup, 6);
    }
    /**
     * Bit 0x1 marks a new LiveData value, 0x2 a new view model and 0x4 a full invalidation. The
     * starting value of -1 keeps hasPendingBindings true until the first bind.
     */
    private long mDirtyFlags = -1L;

    public ChannelListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 7, sIncludes, sViewsWithIds));
    }
    private ChannelListBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // One observed local field: the LiveData in slot 0.
        super(bindingComponent, roots[0], 1
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (TextView) bindings[5]
            , (TextView) bindings[0]
            );
        this.imageThird.setTag(null);
        this.root.setTag(null);
        this.listView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 24 is handled, and it expects a ChannelInfoTabViewModel; other ids
        // return false.
        if (24 == variableId) {
            setViewModel((ChannelInfoTabViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ChannelInfoTabViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeData((androidx.lifecycle.MutableLiveData<RecommendedChannelResponse>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(androidx.lifecycle.MutableLiveData<RecommendedChannelResponse> Data, int fieldId) {
        // Slot 0 holds the recommendedChannels LiveData. Only its fieldId 0 change raises bit 0x1
        // and returns true to request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step, so updates during binding queue
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RecommendedChannelResponse dataValue = null;
        androidx.lifecycle.LiveData<RecommendedChannelResponse> data = null;
        boolean dataChannelsSizeInt0 = false;
        java.util.List<com.naver.naveraudio.legacy.vo.ChannelVO> dataChannels = null;
        ChannelInfoTabViewModel viewModel = this.viewModel;
        int dataChannelsSizeIntegerValue1Int0Int81 = 0;

        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.recommendedChannels
                    data = viewModel.getRecommendedChannels();
                }
                // Keeps the observer on whichever LiveData the current model returns. With no
                // model the observer is dropped and the views are hidden.
                updateLiveDataRegistration(0, data);


                if (data != null) {
                    // read viewModel.recommendedChannels.getValue()
                    dataValue = data.getValue();
                }


                if (dataValue != null) {
                    // read viewModel.recommendedChannels.getValue().getChannels()
                    dataChannels = dataValue.getChannels();
                }


                // read viewModel.recommendedChannels.getValue().getChannels().size() > 0
                dataChannelsSizeInt0 = dataChannels != null && dataChannels.size() > 0;
            // Example: a null response, a null list or a size of 0 gives false and GONE for all
            // three views, while a list of 3 channels gives VISIBLE. The 0x10 and 0x8 bits only
            // record that choice on the local copy.
            if((dirtyFlags & 0x7L) != 0) {
                if(dataChannelsSizeInt0) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read viewModel.recommendedChannels.getValue().getChannels().size() > 0 ? View.VISIBLE : View.GONE
                dataChannelsSizeIntegerValue1Int0Int81 = ((dataChannelsSizeInt0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The same value drives all three views, so they always appear or disappear together.
            this.imageThird.setVisibility(dataChannelsSizeIntegerValue1Int0Int81);
            this.listView.setVisibility(dataChannelsSizeIntegerValue1Int0Int81);
            this.subtitleView.setVisibility(dataChannelsSizeIntegerValue1Int0Int81);
        }
    }
}
