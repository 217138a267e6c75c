/*
 * Connects a search screen layout to two variables: a search view model (searchState) and a
 * category adapter (categoryModel). The setters and a LiveData observer raise bits in mDirtyFlags.
 * executeBindings then refreshes only the views that depend on what changed: the query text, the
 * input's listeners or the result list adapter. The query is two-way: a text watcher writes edits
 * into the view model's query LiveData, and that change comes back as flag 0x1 and sets the input
 * text. Clicks on the clear and cancel views go to onItemClick, which forwards them to whatever
 * view model is current.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.search.CategoryTabSortView;
import com.naver.naveraudio.ui.search.SearchHomeViewModel;
import app.search.CategoryAdapter;
import app.binding3.SearchViewBindings;

public class SearchBindingImpl extends FragmentSearchHomeBinding implements app.ui.listeners.IndexedClickListener.ItemClickHandler {

    /**
     * No included layouts, so mapBindings builds no nested bindings here; the error layout is
     * reached through the ViewStubProxy instead.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 6 to 15 hold views found by id. Of the 16 slots, indices 0 to 5 are filled from the
     * views' binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.appbar, 6);
        sViewsWithIds.put(R.id.tv_label_search, 7);
        sViewsWithIds.put(R.id.iv_menu, 8);
        // This id comes from the appcompat library's resources rather than the app's own.
        sViewsWithIds.put(androidx.appcompat.R.id.search_bar, 9);
        sViewsWithIds.put(R.id.iv_input_bg, 10);
        sViewsWithIds.put(R.id.search_icon, 11);
        sViewsWithIds.put(R.id.iv_voice_command, 12);
        sViewsWithIds.put(R.id.tv_title_category_header, 13);
        sViewsWithIds.put(R.id.container_search_child, 14);
        sViewsWithIds.put(R.id.search_content_stack_view_stub, 15);
    }

    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clearClickListener;
    /**
     * Both click listeners are built once in the constructor and attached only in the full-refresh
     * pass.
     */
    @Nullable
    private final android.view.View.OnClickListener backClickListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener searchTextAttrChanged = new InverseBindingListener() {
        // Called by the text watcher installed in executeBindings after each edit. If the view
        // model or its LiveData is null, the edit goes nowhere and the text stays only in the
        // view.
        @Override
        public void onChange() {
            // Writes the edited text back into searchState.getQueryLiveData()
            String queryText = TextViewBindingAdapter.getTextString(SearchBindingImpl.this.searchInput);
            SearchHomeViewModel vm = SearchBindingImpl.this.searchState;
            if (vm != null) {
                MutableLiveData<CharSequence> queryLiveData = vm.getQueryLiveData();
                if (queryLiveData != null) {
                    // setValue must run on the main thread, which holds because text watcher
                    // callbacks run there. The new value returns through the LiveData observer as
                    // dirty bit 0x1.
                    queryLiveData.setValue(queryText);
                }
            }
        }
    };

    public SearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 16 slots cover indices 0 to 15; the highest is the ViewStub at 15.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16,
                sIncludes, sViewsWithIds));
    }

    private SearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
    ) {
        // The 1 declares one observed field slot, which holds the query LiveData registered at
        // slot 0 in executeBindings.
        super(bindingComponent, root, 1
                , (com.google.android.material.appbar.AppBarLayout) bindings[6]
                , (CategoryTabSortView) bindings[4]
                , (androidx.recyclerview.widget.RecyclerView) bindings[5]
                , (android.widget.FrameLayout) bindings[14]
                , (android.widget.EditText) bindings[1]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[12]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
                , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[15])
                , (android.widget.ImageView) bindings[11]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[13]
        );
        this.categorySort.setTag(null);
        this.resultList.setTag(null);
        this.searchInput.setTag(null);
        this.micButton.setTag(null);
        // The root CoordinatorLayout is kept in this class because bindings[0] is not among the
        // views handed to the base constructor.
        this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Links the stub's binding, once inflated, to this one so executeBindings can refresh it.
        this.errorStub.setContainingBinding(this);
        this.tvSearchCancel.setTag(null);
        setRootTag(root);
        // listeners
        clearClickListener = new app.ui.listeners.IndexedClickListener(this, 1);
        // Source ids 1 and 2 must match the cases in onItemClick: 1 clears history and 2 returns
        // to the search home.
        backClickListener = new app.ui.listeners.IndexedClickListener(this, 2);
        // Sets only the full-refresh bit 0x8, which passes every mask in executeBindings. The
        // first pass therefore wires all listeners and text before any setter runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x8 is set only here, so the one-time wiring of the text watcher and click
            // listeners reruns only after invalidateAll.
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

    /**
     * Binds the search view model and schedules a rebind.
     */
     @Override
     public void setSearchState(@Nullable SearchHomeViewModel SearchState) {
        this.searchState = SearchState;
        synchronized(this) {
            // 0x2 feeds the 0xb and 0xa masks. A new view model refreshes the query text,
            // re-registers its LiveData and rebinds the input's listeners, but leaves the adapter
            // alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setCategoryModel(@Nullable CategoryAdapter CategoryModel) {
        this.categoryModel = CategoryModel;
        synchronized(this) {
            // 0x4 feeds only the 0xc mask. Example: setCategoryModel alone gives flags 0x4, and
            // since 0x4 & 0xb and 0x4 & 0xa are zero, only the adapter is reassigned.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the query LiveData registered in executeBindings; any other id is not
        // observed and reports no change.
        switch (localFieldId) {
            case 0 :
                return onSearchTextChanged((androidx.lifecycle.MutableLiveData<java.lang.CharSequence>) object, fieldId);
        }
        return false;
    }
    private boolean onSearchTextChanged(androidx.lifecycle.MutableLiveData<java.lang.CharSequence> ViewModelQueryLiveData, int fieldId) {
        // fieldId 0 is what the LiveData observer reports for a new value. Returning true lets the
        // base class schedule a rebind, which re-reads the value under bit 0x1.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 24 and 3 are the ids the setters pass to notifyPropertyChanged. A value of the wrong
        // type throws ClassCastException, and any other id returns false with no change.
        if (24 == variableId) {
            setSearchState((SearchHomeViewModel) variable);
        }
        else if (3 == variableId) {
            setCategoryModel((CategoryAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void onItemClick(int sourceId , android.view.View view) {
        switch(sourceId) {
            case 1: {
                com.naver.naveraudio.ui.search.SearchHomeViewModel vm = searchState;
                if (vm != null) {
                    vm.clearHistory();
                }
                break;
            }
            case 2: {
                com.naver.naveraudio.ui.search.SearchHomeViewModel vm = searchState;
                if (vm != null) {
                    vm.showSearchHome();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so bits raised by setters or the LiveData during
            // this pass stay pending for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // searchState
        com.naver.naveraudio.ui.search.SearchHomeViewModel searchState = this.searchState;
        // categoryModel
        CategoryAdapter categoryModel = this.categoryModel;
        // searchState != null
        boolean viewModelBoolean = false;
        // searchState != null ? searchState.getEditorActionListener() : null
        android.widget.TextView.OnEditorActionListener viewModelGetEditorActionListener = null;
        // searchState != null ? searchState.getSortTypeListener() : null
        com.naver.naveraudio.ui.search.CategoryTabSortView.SortSelectionListener viewModelGetSortTypeListener = null;
        // searchState.getQueryLiveData()
        androidx.lifecycle.MutableLiveData<java.lang.CharSequence> searchStateQueryLiveData = null;
        // searchState.getQueryLiveData().getValue()
        java.lang.CharSequence searchStateQueryLiveDataGetValue = null;
        // searchState != null ? searchState.getFocusChangeListener() : null
        android.view.View.OnFocusChangeListener viewModelGetFocusChangeListener = null;
        // searchState != null ? searchState.getTextChangeCallback() : null
        kotlin.jvm.functions.Function4 viewModelGetTextChangeCallback = null;


        // searchState != null
        viewModelBoolean = (searchState) != (null);
        // Runs when the LiveData value (0x1), searchState (0x2) or a full refresh (0x8) is dirty.
        // The LiveData is fetched each time, so the registration follows the current view model.
        if ((dirtyFlags & 0xbL) != 0) {
            com.naver.naveraudio.ui.search.SearchHomeViewModel temSearchState = searchState;
            // searchState != null ? searchState.getQueryLiveData() : null
            androidx.lifecycle.MutableLiveData<java.lang.CharSequence> viewModelQueryLiveData = null;

            if (viewModelBoolean) {
                viewModelQueryLiveData = temSearchState.getQueryLiveData();
            }
            // Registering null, as happens when searchState is null, drops any earlier observer in
            // slot 0, so an old view model's query no longer triggers rebinds.
            updateLiveDataRegistration(0, viewModelQueryLiveData);


            // searchState.getQueryLiveData() != null
            boolean queryLiveDataNull = (viewModelQueryLiveData) != (null);
            if (queryLiveDataNull) {
                searchStateQueryLiveData = viewModelQueryLiveData;
            }
        }
        // 0xa leaves out 0x1, so a typed character, which raises only 0x1, does not reinstall the
        // input's listeners.
        if ((dirtyFlags & 0xaL) != 0) {



            if (viewModelBoolean) {
                    viewModelGetEditorActionListener = searchState.getEditorActionListener();
                    viewModelGetSortTypeListener = searchState.getSortTypeListener();
                    viewModelGetFocusChangeListener = searchState.getFocusChangeListener();
                    // With a null searchState all four stay null and are passed on as null below.
                    viewModelGetTextChangeCallback = searchState.getTextChangeCallback();
            }
        }
        // A null LiveData or a null value leaves the text to set as null.
        if (((dirtyFlags & 0xbL) != 0)) {
            if(searchStateQueryLiveData != null) {
                // read searchState.getQueryLiveData().getValue()
                searchStateQueryLiveDataGetValue = (searchStateQueryLiveData.getValue());
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // searchState != null ? searchState.getSortTypeListener() : null
            this.categorySort.setDelegate(viewModelGetSortTypeListener);
            SearchViewBindings.setFocusChangeListener(this.searchInput, viewModelGetFocusChangeListener);
            SearchViewBindings.setEditorActionListener(this.searchInput, viewModelGetEditorActionListener);
            SearchViewBindings.setTextChangeCallback(this.searchInput, viewModelGetTextChangeCallback);
        }
        // The adapter changes only on setCategoryModel or a full refresh; a null categoryModel is
        // passed straight to setAdapter.
        if ((dirtyFlags & 0xcL) != 0) {

            this.resultList.setAdapter(categoryModel);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // Writes the LiveData value into the input to close the two-way loop. The data binding
            // setText adapter returns early when the text is unchanged, so echoing an edit back
            // does not fire the watcher again.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.searchInput, searchStateQueryLiveDataGetValue);
        }
        // Only the full-refresh bit reaches here, because the watcher and click listeners depend
        // on no variable. The watcher's only callback is searchTextAttrChanged.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.searchInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)searchTextAttrChanged);
            this.closeIcon.setOnClickListener(clearClickListener);
            this.tvSearchCancel.setOnClickListener(backClickListener);
        }
        // getBinding is non-null only after the stub is inflated; its pending bindings then run
        // within this pass.
        if (errorStub.getBinding() != null) {
            executeBindingsOn(errorStub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): searchState.queryLiveData
        flag 1 (0x2L): searchState
        flag 2 (0x4L): categoryModel
        flag 3 (0x8L): null
    flag mapping end*/
}
