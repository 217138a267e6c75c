/*
 * Feeds a ClipRankingViewModel into two lists: its paged clips go to first_list, and its category
 * list, with the model's click listener, goes to second_list. Setting the model or calling
 * invalidateAll marks both lists dirty, while a change to one LiveData marks only its own list,
 * and executeBindings uses masks to rebuild only the parts whose bits are set. Any binding
 * inflated from the stub runs after the two lists.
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
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;
import app.binding3.RecyclerViewBindings;
import app.category2.SimpleCategoryInfo;
import app.clip.ranking.ClipRankingViewModel;
import com.naver.naveraudio.ads.ViewHolderModel;
import java.util.List;

/**
 * Binding of fragment_clip_ranking, the one DataBinderMapperImpl creates for it: its views are found by id and
 * handed to RecyclerStubBinding; the view model's ranked clips fill first_list and its categories second_list.
 */
public class FragmentClipRankingBinding extends RecyclerStubBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.first_list, 1);
        sViewsWithIds.put(R.id.stub_proxy, 2);
        sViewsWithIds.put(R.id.second_list, 3);
    }

    public FragmentClipRankingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentClipRankingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local field slots: 0 for the paged list and 1 for the categories.
        super(bindingComponent, root, 2
            , (RecyclerView) bindings[1]
            , new ViewStubProxy((android.view.ViewStub) bindings[2])
            , (RecyclerView) bindings[3]);
        this.stubProxy.setContainingBinding(this);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setListInfo(@Nullable ClipRankingViewModel listInfo) {
        this.mListInfo = listInfo;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is in both masks that executeBindings uses, so a full rebind refreshes both
            // lists.
            mDirtyFlags = 0x8L;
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
        // Only whole-value changes (fieldId 0) on slots 0 and 1 count; for example, slot 1 sets
        // 0x2.
        if (fieldId != 0 || localFieldId > 1) return false;
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ClipRankingViewModel listInfo = this.mListInfo;
        // 0x1 the ranked clips, 0x2 the categories, 0xc a new view model or a full rebind.
        if ((dirtyFlags & 0xdL) != 0) {
            LiveData<PagedList<ViewHolderModel>> pagedList = listInfo != null ? listInfo.getPagedList() : null;
            // Registering here also drops the observer on a previous model's LiveData in this
            // slot.
            updateLiveDataRegistration(0, pagedList);
            RecyclerViewBindings.setPagedItems(this.firstList, pagedList != null ? pagedList.getValue() : null);
        }
        // 0xe is 0x2|0x4|0x8. setListInfo sets 0x4, which passes both masks, so a new model
        // rebuilds both lists.
        if ((dirtyFlags & 0xeL) != 0) {
            LiveData<List<SimpleCategoryInfo>> categoryList = listInfo != null ? listInfo.getCategoryList() : null;
            updateLiveDataRegistration(1, categoryList);
            RecyclerViewBindings.setItems(this.secondList, categoryList != null ? categoryList.getValue() : null,
                listInfo != null ? listInfo.getCategoryClickListener() : null);
        }
        if (this.stubProxy.getBinding() != null) {
            executeBindingsOn(this.stubProxy.getBinding());
        }
    }

    /**
     * Starts with every bit set; the constructor body then replaces it with 0x8 through
     * invalidateAll, because field initializers run before that body.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
