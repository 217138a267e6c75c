/*
 * Binds a CommentAdapter (choiceModel) and a LikedAudioBookViewModel (headerModel) to a choice
 * header view, a RecyclerView and a view stub. Three LiveData values of the header model are
 * observed in local field slots 0 to 2: stateVisible, countText and hasItems. Their changes set
 * bits in mDirtyFlags the same way the setters do, and executeBindings recomputes only what those
 * bits cover. The list is shown when stateVisible is false, the header is shown only when hasItems
 * is true and the list is visible, and the header click listener is passed to the stub's binding
 * once the stub is inflated.
 */
package app.databinding2;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding3.InfoHeaderChoiceBindings;
import app.binding3.ViewBindingAdaptersKt;
import app.commentlist.CommentAdapter;
import app.commentlist.LikedAudioBookViewModel;
import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.InfoHeaderChoiceView;

public class HeaderChoiceBindingImpl extends InfoHeaderChoiceBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // The stub is found by id rather than by tag and lands in slot 3 of the bindings array.
        sViewsWithIds.put(R.id.topStackViewStub, 3);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public HeaderChoiceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the root layout, 1 the choice header, 2 the list and 3 the stub.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, sViewsWithIds));
    }

    private HeaderChoiceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields are needed for the three LiveData registrations made in
        // executeBindings.
        super(bindingComponent, root, 3
                , (InfoHeaderChoiceView) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , new androidx.databinding.ViewStubProxy((ViewStub) bindings[3])
        );
        this.choiceHeader.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.list.setTag(null);
        // Links the stub proxy to this binding, so the binding created when the stub inflates is
        // tied to this one.
        this.stub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit map: 0x1 is stateVisible, 0x2 countText, 0x4 hasItems, 0x8 choiceModel, 0x10
            // headerModel and 0x20 full invalidate. Bits 0x40 and 0x80 are only set on the local
            // copy during a bind.
            mDirtyFlags = 0x20L;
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
        // Variable id 1 sets the adapter and id 53 sets the header model; any other id returns
        // false.
        if (1 == variableId) {
            setChoiceModel((app.commentlist.CommentAdapter) variable);
        } else if (53 == variableId) {
            setHeaderModel((app.commentlist.LikedAudioBookViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setChoiceModel(@Nullable app.commentlist.CommentAdapter ChoiceModel) {
        this.choiceModel = ChoiceModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setHeaderModel(@Nullable app.commentlist.LikedAudioBookViewModel HeaderModel) {
        this.headerModel = HeaderModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots follow the updateLiveDataRegistration calls: 0 is stateVisible, 1 is countText and
        // 2 is hasItems, whatever the handler names say.
        switch (localFieldId) {
            case 0: {
                return onChangeSelected((LiveData<Boolean>) object, fieldId);
            }
            case 1: {
                return onChangeTitle((LiveData<String>) object, fieldId);
            }
            case 2: {
                return onChangeShowLoading((LiveData<Boolean>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeSelected(LiveData<Boolean> ChoiceModelSelected, int fieldId) {
        // LiveData reports a change of its whole value as field 0; any other id returns false,
        // which causes no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitle(LiveData<String> ChoiceModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeShowLoading(LiveData<Boolean> HeaderModelStateProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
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
        CommentAdapter choiceModel = this.choiceModel;
        LikedAudioBookViewModel headerModel = this.headerModel;
        // Mask 0x37 covers every bit except choiceModel (0x8). For example, setting only the
        // adapter gives 0x8 & 0x37 = 0, which skips all header work.
        long headerDirtyFlags = dirtyFlags & 0x37L;
        boolean choiceHeaderVisible = false;
        android.view.View.OnClickListener headerModelClickListener;
        LiveData<Boolean> headerModelStateVisible;
        Boolean headerModelStateVisibleGetValue;
        boolean listVisible;
        String headerModelCountTextGetValue;
        boolean headerModelHasItemsGetValue;

        if (headerDirtyFlags != 0) {
            // The listener is read only when the header model or a full invalidate is pending
            // (0x30); otherwise it is null and is not pushed.
            headerModelClickListener = (dirtyFlags & 0x30L) != 0 && headerModel != null ? headerModel.getClickListener() : null;
            // Mask 0x31 means a stateVisible change, a new header model or a full invalidate.
            if ((dirtyFlags & 0x31L) != 0) {
                if (headerModel != null) {
                    headerModelStateVisible = headerModel.getStateVisible();
                } else {
                    headerModelStateVisible = null;
                }
                // Replaces the LiveData observed in slot 0 with the current one, or with none when
                // it is null.
                updateLiveDataRegistration(0, headerModelStateVisible);
                if (headerModelStateVisible != null) {
                    headerModelStateVisibleGetValue = headerModelStateVisible.getValue();
                } else {
                    headerModelStateVisibleGetValue = null;
                }
                // A missing LiveData or a null value unboxes to false, so listVisible becomes
                // true. For example, null gives false, and negating it gives true.
                listVisible = ViewDataBinding.safeUnbox(Boolean.valueOf(!ViewDataBinding.safeUnbox(headerModelStateVisibleGetValue)));
            } else {
                listVisible = false;
                headerModelStateVisible = null;
                headerModelStateVisibleGetValue = null;
            }
            LiveData<String> headerModelCountText;
            LiveData<Boolean> headerModelHasItems;
            if (headerModel != null) {
                headerModelCountText = headerModel.getCountText();
                headerModelHasItems = headerModel.getHasItems();
            } else {
                headerModelCountText = null;
                headerModelHasItems = null;
            }
            // countText and hasItems are re-registered on every header-related pass, not only when
            // their own bits are set.
            updateLiveDataRegistration(1, headerModelCountText);
            updateLiveDataRegistration(2, headerModelHasItems);
            headerModelCountTextGetValue = headerModelCountText != null ? headerModelCountText.getValue() : null;
            headerModelHasItemsGetValue = ViewDataBinding.safeUnbox(headerModelHasItems != null ? headerModelHasItems.getValue() : null);
            // Always true inside this branch, so exactly one of 0x80 or 0x40 is added to the local
            // flags.
            if (headerDirtyFlags != 0) {
                // 0x80: the header has items, 0x40: it has none
                if (headerModelHasItemsGetValue) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
        } else {
            headerModelHasItemsGetValue = false;
            listVisible = false;
            headerModelCountTextGetValue = null;
            headerModelClickListener = null;
            headerModelStateVisible = null;
            headerModelStateVisibleGetValue = null;
        }
        // When there are items, listVisible is recomputed from stateVisible. For example, if only
        // countText changed (0x2), the 0x31 branch left listVisible false, and this step restores
        // its real value. With a null header model it comes out true.
        if ((dirtyFlags & 0x80L) != 0) {
            if (headerModel != null) {
                headerModelStateVisible = headerModel.getStateVisible();
            }
            updateLiveDataRegistration(0, headerModelStateVisible);
            listVisible = ViewDataBinding.safeUnbox(Boolean.valueOf(!ViewDataBinding.safeUnbox(headerModelStateVisible != null
                    ? headerModelStateVisible.getValue() : headerModelStateVisibleGetValue)));
        }
        long bindDirtyFlags = 0x37L & dirtyFlags;
        // For example, hasItems true and stateVisible false make the header visible; hasItems
        // false keeps it hidden whatever stateVisible is.
        if (bindDirtyFlags != 0 && headerModelHasItemsGetValue) {
            choiceHeaderVisible = listVisible;
        }
        if (bindDirtyFlags != 0) {
            // The last two arguments are always null here.
            InfoHeaderChoiceBindings.setChoiceHeader(this.choiceHeader, choiceHeaderVisible, headerModelCountTextGetValue, null, null);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // List visibility is written only on mask 0x31, even though listVisible may also be
            // recomputed under 0x80.
            this.list.setVisibility(ViewBindingAdaptersKt.booleanToVisibility(listVisible));
        }
        // Mask 0x28 is a new adapter or a full invalidate; a null choiceModel clears the list's
        // adapter.
        if ((dirtyFlags & 0x28L) != 0) {
            this.list.setAdapter(choiceModel);
        }
        // Before inflation there is no stub binding to receive the value, so variable 12 is set
        // only after the stub has inflated.
        if ((dirtyFlags & 0x30L) != 0 && stub.isInflated()) {
            stub.getBinding().setVariable(12, headerModelClickListener);
        }
        // Runs the stub binding's pending updates on every pass, after the variable above is set.
        if (stub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(stub.getBinding());
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
