/*
 * Connects a PlayHistoryViewModel to a header, a list and a view stub. setChoiceInfo stores the
 * model and marks it dirty, and executeBindings reads its title, has-items and loading LiveData,
 * passes the first two to the header and hides the list while loading. Each LiveData is registered
 * in its own slot, so a change to it comes back through onFieldChange, sets that slot's bit in
 * mDirtyFlags and schedules another pass. mDirtyFlags is read and written only under the object's
 * lock.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.naver.naveraudio.R;
import androidx.databinding.ViewStubProxy;
import androidx.databinding.Bindable;
import androidx.recyclerview.widget.RecyclerView;
import com.naver.naveraudio.ui.view.InfoHeaderChoiceView;
import androidx.lifecycle.LiveData;
import app.audiobook.playhistory.PlayHistoryViewModel;
import app.binding3.InfoHeaderChoiceBindings;

/**
 * Binding of fragment_audiobook_play_history, the one DataBinderMapperImpl creates for it: its views are found by id and
 * handed to InfoHeaderChoiceBinding; the model's count title heads the list while it has items.
 */
public class FragmentAudiobookPlayHistoryBinding extends InfoHeaderChoiceBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_view, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
        sViewsWithIds.put(R.id.stub_proxy, 3);
    }

    public FragmentAudiobookPlayHistoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentAudiobookPlayHistoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of local field slots, one for each LiveData registered in
        // executeBindings.
        super(bindingComponent, root, 3
            , (InfoHeaderChoiceView) bindings[1]
            , (RecyclerView) bindings[2]
            , new ViewStubProxy((android.view.ViewStub) bindings[3]));
        // Tells the stub proxy which binding contains it, so a binding inflated from the stub is
        // tied to this one.
        this.stubProxy.setContainingBinding(this);
        // Clears the layout tag that mapBindings used to find the views, then records this binding
        // on the root.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setChoiceInfo(@Nullable PlayHistoryViewModel choiceInfo) {
        this.mChoiceInfo = choiceInfo;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces every pending bit with 0x10; any non-zero value makes executeBindings run
            // everything.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // fieldId 0 means the whole LiveData value changed, and slots above 2 are not used here.
        // For example, a change in loading arrives as localFieldId 2 and sets 1L << 2 = 0x4.
        if (fieldId != 0 || localFieldId > 2) return false;
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock, so a change that lands mid-pass sets a
        // fresh bit and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if (dirtyFlags == 0) return;
        // 0x1 the count title, 0x2 whether there are items, 0x4 loading, 0x18 a new model or a full rebind.
        PlayHistoryViewModel choiceInfo = this.mChoiceInfo;
        LiveData<String> title = choiceInfo != null ? choiceInfo.getTitle() : null;
        LiveData<Boolean> hasItems = choiceInfo != null ? choiceInfo.getHasItems() : null;
        LiveData<Boolean> isLoading = choiceInfo != null ? choiceInfo.isLoading() : null;
        updateLiveDataRegistration(0, title);
        updateLiveDataRegistration(1, hasItems);
        updateLiveDataRegistration(2, isLoading);
        // safeUnbox turns a missing model or an unset value into false, so with no model the list
        // stays visible and the header is told there are no items.
        boolean loading = safeUnbox(isLoading != null ? isLoading.getValue() : null);
        InfoHeaderChoiceBindings.setChoiceHeader(this.headerView,
            safeUnbox(hasItems != null ? hasItems.getValue() : null),
            title != null ? title.getValue() : null, null, null);
        this.recyclerView.setVisibility(loading ? View.GONE : View.VISIBLE);
        if (this.stubProxy.getBinding() != null) {
            executeBindingsOn(this.stubProxy.getBinding());
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
