/*
 * Binds an audiobook's description into a folding text view, taking it from a tab view model.
 * Setting the view model, or a change in its audiobook LiveData, sets a bit in dirtyFlags and asks
 * for a rebind. executeBindings then takes and clears the flags under the lock, re-registers the
 * LiveData observer and copies the description into the view. The other three mapped views are
 * only untagged.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import audiobook.info.AudiobookInfoTabViewModel;
import com.naver.naveraudio.legacy.vo.AudiobookVO;

public class AudiobookDescriptionBinding extends AudiobookInfoDetailView {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 0x1 marks a change in the observed audiobook LiveData, 0x2 a new view model and 0x4 a
     * full invalidation. It starts at -1, so every bit is set until the constructor calls
     * invalidateAll.
     */
    private long dirtyFlags = -1;

    public AudiobookDescriptionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] views) {
        // mapBindings walks the given views and collects four tagged views into an array. The
        // private constructor casts them by index: 2 is the list, 1 the folding text, 0 the title
        // and 3 the divider.
        this(bindingComponent, views, ViewDataBinding.mapBindings(bindingComponent, views, 4, sIncludes, sViewsWithIds));
    }

    private AudiobookDescriptionBinding(DataBindingComponent bindingComponent, View[] views, Object[] bindings) {
        super(bindingComponent, views[0], 1, (androidx.recyclerview.widget.RecyclerView) bindings[2], (com.naver.naveraudio.legacy.customview.FoldingTextView) bindings[1], (android.widget.TextView) bindings[0], (android.view.View) bindings[3]);
        this.recyclerView.setTag(null);
        this.foldingText.setTag(null);
        this.titleText.setTag(null);
        this.divider.setTag(null);
        setRootTag(views);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so earlier pending bits are replaced; 0x4 alone still
            // passes the 0x7 test in executeBindings and rebinds everything.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 24 is accepted; any other id returns false and stores nothing.
        if (24 == variableId) {
            setViewData((AudiobookInfoTabViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewData(@Nullable AudiobookInfoTabViewModel viewData) {
        this.viewData = viewData;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeData((MutableLiveData<AudiobookVO>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeData(MutableLiveData<AudiobookVO> d, int fieldId) {
        // Only field id 0 marks the description dirty; other ids return false and leave the flags
        // unchanged.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String dataDescription = null;
        com.naver.naveraudio.legacy.vo.AudiobookVO data = null;
        LiveData d = null;
        AudiobookInfoTabViewModel viewData = this.viewData;

        if ((dirtyFlags & 0x7L) != 0) {

                if (viewData != null) {
                    d = viewData.getAudiobook();
                }
                // Registering slot 0 even when d is null drops the observer on a previous view
                // model's LiveData, so that model's later updates no longer reach onChangeData.
                updateLiveDataRegistration(0, d);

                if (d != null) {
                    data = (com.naver.naveraudio.legacy.vo.AudiobookVO) d.getValue();
                }

                if (data != null) {
                    dataDescription = data.getDescription();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.foldingText, dataDescription);
        }
    }
}
