/*
 * Sets the visibility and text of a notice view's icons and texts from three LiveData inputs and a
 * plain Integer: a visibility flag, an observed count, a reference count and a title. The LiveData
 * setters register observers at once, so later value changes arrive through onFieldChange. All
 * setters and callbacks only OR bits into dirtyFlags and request a rebind. In executeBindings,
 * whether the observed count equals the reference count decides which of two view groups is
 * visible.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class ToggleStatusBinding extends ViewLiveNoticeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bits: 0x1 visibility LiveData, 0x2 count LiveData, 0x4 title LiveData, 0x8 plain count, 0x10
     * full invalidation. Starts at -1 until the constructor's invalidateAll sets it to 0x10.
     */
    private long dirtyFlags = -1L;

    public ToggleStatusBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // Takes an array of root views; the first becomes the binding's root, and setRootTag tags
        // all of them.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 5, sIncludes, sViewsWithIds));
    }
    private ToggleStatusBinding(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        super(bindingComponent, root[0], 3
            , (ImageView) bindings[1]
            , (ImageView) bindings[0]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (ImageView) bindings[4]
            );
        this.closeIcon.setTag(null);
        this.noticeIcon.setTag(null);
        this.titleText.setTag(null);
        this.messageText.setTag(null);
        this.arrowIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 is in every input mask in executeBindings (0x11, 0x1a, 0x14), so a full pass
            // refreshes all five views.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids are 18 visibility LiveData, 49 count LiveData, 50 plain count and 26 title
        // LiveData; others return false.
        if (18 == variableId) {
            setVisible((MutableLiveData<Boolean>) variable);
        }
        else if (49 == variableId) {
            setCountData((MutableLiveData<Integer>) variable);
        }
        else if (50 == variableId) {
            setCount((Integer) variable);
        }
        else if (26 == variableId) {
            setText((MutableLiveData<String>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStatusVisible((MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeCount((MutableLiveData<Integer>) object, fieldId);
            case 2 :
                return onChangeTitle((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStatusVisible(MutableLiveData<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCount(MutableLiveData<Integer> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(MutableLiveData<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setVisible(@Nullable MutableLiveData<Boolean> Visible) {
        updateLiveDataRegistration(0, Visible);
        this.visibleLiveData = Visible;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setCountData(@Nullable MutableLiveData<Integer> CountData) {
        updateLiveDataRegistration(1, CountData);
        this.countLiveData = CountData;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    @Override
    public void setCount(@Nullable Integer Count) {
        // The plain count is not observed, so a new reference value takes effect only through this
        // setter and its 0x8 bit.
        this.count = Count;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }
    @Override
    public void setText(@Nullable MutableLiveData<String> Text) {
        updateLiveDataRegistration(2, Text);
        this.textLiveData = Text;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        LiveData<Boolean> visibleLiveData = this.visibleLiveData;
        LiveData<Integer> countLiveData = this.countLiveData;
        Integer count = this.count;
        LiveData<String> textLiveData = this.textLiveData;
        long visibleDirty = dirtyFlags & 0x11L;
        int matchVisibility = 8;
        String titleText1 = null;
        int mismatchVisibility = 0;
        int statusVisibility;
        if (visibleDirty != 0L) {
            // safeUnbox turns a null LiveData or a null value into false, so arrowIcon gets GONE
            // (8) unless the value is true.
            boolean visible = ViewDataBinding.safeUnbox(visibleLiveData != null ? visibleLiveData.getValue() : null);
            if (visibleDirty != 0L) {
                dirtyFlags |= visible ? 0x400L : 0x200L;
            }
            if (!visible) {
                statusVisibility = 8;
            } else {
                statusVisibility = 0;
            }
        } else {
            statusVisibility = 0;
        }
        long countDirty = dirtyFlags & 0x1aL;
        if (countDirty != 0L) {
            Integer countLiveDataGetValue = countLiveData != null ? countLiveData.getValue() : null;
            int unboxedCount = ViewDataBinding.safeUnbox(count);
            // Both sides unbox null to 0, so a missing value matches a count of 0. Example:
            // LiveData 3 and count 3 match, giving matchVisibility 0 (VISIBLE) and
            // mismatchVisibility 8 (GONE); LiveData 2 and count 3 give the reverse.
            boolean countMatches = ViewDataBinding.safeUnbox(countLiveDataGetValue) == unboxedCount;
            if (countDirty != 0L) {
                dirtyFlags |= countMatches ? 0x140L : 0xa0L;
            }
            mismatchVisibility = countMatches ? 8 : 0;
            if (countMatches) {
                matchVisibility = 0;
            }
        } else {
            matchVisibility = 0;
        }
        long textDirty = dirtyFlags & 0x14L;
        // A null title LiveData leaves titleText1 null, which clears the title when 0x14 is set.
        if (textDirty != 0L && textLiveData != null) {
            titleText1 = textLiveData.getValue();
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // closeIcon, titleText and messageText show on a match and noticeIcon shows on a
            // mismatch, so only one of the two groups is visible at a time.
            this.closeIcon.setVisibility(matchVisibility);
            this.noticeIcon.setVisibility(mismatchVisibility);
            this.titleText.setVisibility(matchVisibility);
            this.messageText.setVisibility(matchVisibility);
        }
        if (textDirty != 0L) {
            TextViewBindingAdapter.setText(this.titleText, titleText1);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            this.arrowIcon.setVisibility(statusVisibility);
        }
    }

}
