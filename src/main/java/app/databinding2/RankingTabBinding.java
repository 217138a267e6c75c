/*
 * Binds a ranking screen to a ChannelRankingViewModel. Five LiveData values from the view model
 * feed a paged top list, a bottom category list with its selected index, and the subtitle and icon
 * of an included header. The setter and each LiveData observer OR one bit into mDirtyFlags and
 * request a rebind. executeBindings takes and clears the bits, re-reads only the values whose
 * masks match, re-registers each LiveData in its numbered slot and applies them. The header
 * binding is invalidated, given the lifecycle owner and executed together with this one, as is the
 * stub's binding once the stub has been inflated.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;

import app.binding3.RecyclerViewBindings;
import app.category2.SimpleCategoryInfo;
import channel.ranking.ChannelRankingViewModel;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ads.ViewHolderModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class RankingTabBinding extends ClipListScreenBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The array holds five entries: 0 is the root layout, 1 the bottom list, 2 the top list, 3
        // the included header and 4 the stub.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The include inside view 0 fills slot 3 with the header layout's binding, which the
        // constructor casts to HeaderTextBinding.
        sIncludes.setIncludes(0, 
            new String[] {"fragment_ranking_item_header"},
            new int[] {3},
            new int[] {R.layout.fragment_ranking_item_header});
        sViewsWithIds = new SparseIntArray();
        // The stub is found by id into slot 4 and wrapped in a ViewStubProxy by the constructor.
        sViewsWithIds.put(R.id.ranking_tab_top_stack_view_stub, 4);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @Nullable
    private final HeaderTextBinding headerBinding;
    // dirty flags: 0x1 pagedList, 0x2 totalCount, 0x4 selectedIndex, 0x8 channelList,
    // 0x10 rankingDate, 0x20 viewModel, 0x40 full rebind
    private long mDirtyFlags = -1L;

    public RankingTabBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RankingTabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 5 matches the LiveData slots 0 to 4 that executeBindings
        // registers.
        super(bindingComponent, root, 5
            , (RecyclerView) bindings[2]
            , new ViewStubProxy((ViewStub) bindings[4])
            , (RecyclerView) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerBinding = (HeaderTextBinding) bindings[3];
        // Links the header to this binding so that its rebinds are tied to this binding's own.
        setContainedBinding(this.headerBinding);
        this.topList.setTag(null);
        // Lets the binding of a later-inflated stub be connected to this one, so executeBindings
        // can run it.
        this.emptyViewStub.setContainingBinding(this);
        this.bottomList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 lies inside every read and apply mask, so a full rebind refreshes every
                // value and also sets the header title.
                mDirtyFlags = 0x40L;
        }
        // The header is invalidated as well, so its own bindings are redone in the same pass.
        headerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Changes waiting in the header also count as pending here, because executeBindings runs
        // them.
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 53 is the id that setViewModel passes to notifyPropertyChanged; any other id returns
        // false.
        if (53 == variableId) {
            setViewModel((ChannelRankingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ChannelRankingViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x20 is in all five read masks, so a new view model re-reads and re-registers every
            // LiveData.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The header gets the same owner, so its LiveData observation follows the same lifecycle
        // as this binding.
        headerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case number matches the slot passed to updateLiveDataRegistration: 0 paged list, 1
        // ranking count, 2 selected index, 3 category list and 4 category title.
        switch (localFieldId) {
            case 0 :
                return onChangePagedList((LiveData<PagedList<ViewHolderModel>>) object, fieldId);
            case 1 :
                return onChangeTotalCount((LiveData<Integer>) object, fieldId);
            case 2 :
                return onChangeCount((LiveData<Integer>) object, fieldId);
            case 3 :
                return onChangeItems((LiveData<List<SimpleCategoryInfo>>) object, fieldId);
            case 4 :
                return onChangeTitle((LiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePagedList(LiveData<PagedList<ViewHolderModel>> PagedList, int fieldId) {
        // Each change handler marks only its own bit, and only for fieldId 0; returning true is
        // what makes the library request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTotalCount(LiveData<Integer> TotalCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCount(LiveData<Integer> Count, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItems(LiveData<List<SimpleCategoryInfo>> Items, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(LiveData<String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under one lock means a change that arrives while binding
        // runs sets a fresh bit and causes another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChannelRankingViewModel viewModel = this.viewModel;
        String viewModelRankingDateGetValue = null;
        PagedList viewModelPagedListGetValue = null;
        Function2<SimpleCategoryInfo, Integer, Unit> viewModelCategoryClickListener = null;
        List viewModelChannelListGetValue = null;
        Integer viewModelTotalCountGetValue = null;
        Integer viewModelSelectedIndexGetValue = null;

        // 0x7f covers all seven bits from 0x1 to 0x40, so the reads are skipped only when nothing
        // is dirty.
        if ((dirtyFlags & 0x7fL) != 0) {

            // 0x61 is 0x1 (paged list), 0x20 (view model) and 0x40 (full). For example, a
            // paged-list emission sets only 0x1, so this is the only read block that runs and only
            // topList is updated.
            if ((dirtyFlags & 0x61L) != 0) {
                // read viewModel.pagedList
                LiveData<PagedList<ViewHolderModel>> viewModelPagedList = null;
                if (viewModel != null) {
                    // read viewModel.getPagedList()
                    viewModelPagedList = viewModel.getPagedList();
                }
                // With a null view model this passes null, which drops the observer on any earlier
                // view model's LiveData in slot 0.
                updateLiveDataRegistration(0, viewModelPagedList);

                if (viewModelPagedList != null) {
                    // read viewModel.pagedList.getValue()
                    viewModelPagedListGetValue = viewModelPagedList.getValue();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                // read viewModel.channelList
                LiveData<List<SimpleCategoryInfo>> viewModelChannelList = null;
                // The click listener is read only inside this block, so it is refreshed only when
                // the category list changes, the view model changes, or a full rebind runs.
                if (viewModel != null) {
                    // read viewModel.getCategoryClickListener()
                    viewModelCategoryClickListener = viewModel.getCategoryClickListener();
                    // read viewModel.getCategoryList()
                    viewModelChannelList = viewModel.getCategoryList();
                }
                updateLiveDataRegistration(3, viewModelChannelList);

                if (viewModelChannelList != null) {
                    // read viewModel.channelList.getValue()
                    viewModelChannelListGetValue = viewModelChannelList.getValue();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                // read viewModel.totalCount
                LiveData<Integer> viewModelTotalCount = null;
                if (viewModel != null) {
                    // read viewModel.getRankingCount()
                    viewModelTotalCount = viewModel.getRankingCount();
                }
                // Slot 1 carries the value that ends up in the header's setIconResId below.
                updateLiveDataRegistration(1, viewModelTotalCount);

                if (viewModelTotalCount != null) {
                    // read viewModel.totalCount.getValue()
                    viewModelTotalCountGetValue = viewModelTotalCount.getValue();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {
                // read viewModel.selectedIndex
                LiveData<Integer> viewModelSelectedIndex = null;
                if (viewModel != null) {
                    // read viewModel.getSelectedIndex()
                    viewModelSelectedIndex = viewModel.getSelectedIndex();
                }
                updateLiveDataRegistration(2, viewModelSelectedIndex);

                if (viewModelSelectedIndex != null) {
                    // read viewModel.selectedIndex.getValue()
                    viewModelSelectedIndexGetValue = viewModelSelectedIndex.getValue();
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {
                // read viewModel.rankingDate
                LiveData<String> viewModelRankingDate = null;
                if (viewModel != null) {
                    // read viewModel.getCategoryTitle()
                    viewModelRankingDate = viewModel.getCategoryTitle();
                }
                // Slot 4 observes getCategoryTitle; its value becomes the header subtitle.
                updateLiveDataRegistration(4, viewModelRankingDate);

                if (viewModelRankingDate != null) {
                    // read viewModel.rankingDate.getValue()
                    viewModelRankingDateGetValue = viewModelRankingDate.getValue();
                }
            }
        }
        // Each apply step uses the same mask as its read block, so the null defaults declared
        // above never overwrite a view whose value was not re-read.
        if ((dirtyFlags & 0x62L) != 0) {
            // The Integer may be null if the view model is null or the LiveData holds no value
            // yet.
            this.headerBinding.setIconResId(viewModelTotalCountGetValue);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // The title does not depend on the view model, so it is set only on a full rebind
            // (0x40).
            this.headerBinding.setTitleText(getRoot().getResources().getString(R.string.cdata_channels));
        }
        if ((dirtyFlags & 0x70L) != 0) {
            this.headerBinding.setSubtitleText(viewModelRankingDateGetValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            RecyclerViewBindings.setPagedItems(this.topList, viewModelPagedListGetValue);
        }
        // When both run in one pass, the selected index is applied to bottomList before its item
        // list and click listener.
        if ((dirtyFlags & 0x64L) != 0) {
            RecyclerViewBindings.setSelectItem(this.bottomList, viewModelSelectedIndexGetValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            RecyclerViewBindings.setItems(this.bottomList, viewModelChannelListGetValue, viewModelCategoryClickListener);
        }
        // Runs the header's pending bindings within this pass, including any set just above.
        ViewDataBinding.executeBindingsOn(headerBinding);
        // The stub has a binding only after it has been inflated; until then this step is skipped.
        if(this.emptyViewStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.emptyViewStub.getBinding());
        }
    }
}
