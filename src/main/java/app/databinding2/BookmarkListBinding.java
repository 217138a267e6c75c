/*
 * Binds a bookmark screen's title and count text to LiveData from a view model, and passes taps on
 * the title to that model. Setters and LiveData callbacks only OR bits into dirtyFlags and request
 * a rebind. executeBindings later takes those bits, clears them and updates only the views whose
 * inputs changed. Both LiveData objects are fetched from the view model during binding, so neither
 * text shows until a view model is bound.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.screen.bookmark.list.BookmarkListViewModel;
import app.ui.listeners.IndexedClickListener;

public class BookmarkListBinding extends FragmentBookmarkBinding implements IndexedClickListener.ItemClickHandler  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Puts these four views, found by id, into slots 3 to 6 of the seven-slot array that
        // mapBindings fills; the private constructor reads them back by these indexes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_line, 3);
        sViewsWithIds.put(R.id.divider, 4);
        sViewsWithIds.put(R.id.bookmark_list, 5);
        sViewsWithIds.put(R.id.topStackViewStub, 6);
    }
    @NonNull
    private final ConstraintLayout container;
    @Nullable
    private final View.OnClickListener mCallback1;
    /**
     * Bits: 0x1 title LiveData changed, 0x2 count LiveData changed, 0x4 view model replaced, 0x8
     * full invalidation; executeBindings also ORs 0x10 or 0x20 into its local copy. Starts at -1
     * (all bits set) until the constructor's invalidateAll sets it to 0x8.
     */
    private long dirtyFlags = -1L;

    public BookmarkListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 7, sIncludes, sViewsWithIds));
    }
    private BookmarkListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (RecyclerView) bindings[5]
            , (View) bindings[4]
            , new ViewStubProxy((ViewStub) bindings[6])
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (View) bindings[3]
            );
        this.container = (ConstraintLayout) bindings[0];
        this.container.setTag(null);
        // Links the stub to this binding. Once the stub is inflated, executeBindings runs its
        // binding; before that getBinding is null and the stub is skipped.
        this.emptyStub.setContainingBinding(this);
        this.countText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Clicks on channelNameText reach onItemClick with index 1.
        mCallback1 = new IndexedClickListener(this, 1);
        // Sets 0x8, so the first executeBindings fills both texts and attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs, so any pending bits are replaced by 0x8. Each input
            // mask in executeBindings (0xd, 0xe, 0x8) includes 0x8.
            dirtyFlags = 0x8L;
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
        // Only variable id 53 is handled; any other id returns false and changes nothing.
        if (53 == variableId) {
            setViewModel((BookmarkListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids 0 and 1 are the slots under which executeBindings registers the title and
        // count LiveData.
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeCount((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(MutableLiveData<String> object, int fieldId) {
        // Only fieldId 0 marks the title dirty; any other id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCount(MutableLiveData<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable BookmarkListViewModel ViewModel) {
        // Only the reference and bit 0x4 change here. Because 0x4 is in both 0xd and 0xe, the next
        // executeBindings fetches both LiveData from the new model and moves the observers to
        // them.
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Flags are read and cleared under the lock, so a change that arrives during binding
            // sets fresh bits for a later pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        BookmarkListViewModel viewModel = this.viewModel;
        String countText = null;
        String channelName;
        boolean hasBookmarkCount;
        String bookmarkCount;
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd means title LiveData, view model or full. Example: a count-only change gives
            // 0x2; 0x2 & 0xd is 0, so the title is neither re-read nor re-set.
            if ((dirtyFlags & 0xdL) != 0) {
                LiveData<String> channelNameData;
                if (viewModel != null) {
                    channelNameData = viewModel.getChannelName();
                } else {
                    channelNameData = null;
                }
                updateLiveDataRegistration(0, channelNameData);
                if (channelNameData != null) {
                    channelName = channelNameData.getValue();
                } else {
                    channelName = null;
                }
            } else {
                channelName = null;
            }
            long countDirty = dirtyFlags & 0xeL;
            if (countDirty != 0) {
                LiveData<String> bookmarkCountData;
                if (viewModel != null) {
                    bookmarkCountData = viewModel.getBookmarkCount();
                } else {
                    bookmarkCountData = null;
                }
                updateLiveDataRegistration(1, bookmarkCountData);
                if (bookmarkCountData != null) {
                    bookmarkCount = bookmarkCountData.getValue();
                } else {
                    bookmarkCount = null;
                }
                // A null count picks 0x10 and the empty string below; a non-null count picks 0x20,
                // which gates the formatting.
                hasBookmarkCount = bookmarkCount != null;
                if (countDirty != 0) {
                    if (hasBookmarkCount) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }
            } else {
                bookmarkCount = null;
                hasBookmarkCount = false;
            }
        } else {
            bookmarkCount = null;
            channelName = null;
            hasBookmarkCount = false;
        }
        String formattedCount;
        if ((dirtyFlags & 0x20L) != 0) {
            // Example: a count of " 12 " is trimmed to "12" and passed as the format argument of
            // R.string.bookmark_count.
            String trimmedCount = bookmarkCount != null ? bookmarkCount.trim() : null;
            formattedCount = this.countText.getResources().getString(R.string.bookmark_count, trimmedCount);
        } else {
            formattedCount = null;
        }
        long countDirty = dirtyFlags & 0xeL;
        if (countDirty != 0) {
            // With no count, "" is written instead of null, so the count text is cleared.
            countText = hasBookmarkCount ? formattedCount : "";
        }
        if (countDirty != 0) {
            TextViewBindingAdapter.setText(this.countText, countText);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The listener is attached only on full invalidation, which the constructor triggers;
            // partial rebinds leave it in place.
            this.titleText.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.titleText, channelName);
        }
        if (emptyStub.getBinding() != null) {
            executeBindingsOn(emptyStub.getBinding());
        }
    }

    @Override
    public final void onItemClick(int index, View view) {
        BookmarkListViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.refreshSelectedItem();
        }
    }

}
