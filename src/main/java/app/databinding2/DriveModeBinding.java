/*
 * Binds a drive-mode screen to a playlist view model: a thumbnail, two text lines, three clickable
 * areas and an included playlist layout. setState stores the model and marks it dirty.
 * executeBindings then reads three LiveData values from the model, registers them so that later
 * value changes come back through onFieldChange, and writes the values into the views. Clicks on
 * the root, the icon and the content area share one handler through indexed listeners.
 * Invalidation, lifecycle owner, pending checks and execution are all forwarded to the included
 * binding so it stays in step.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import app.image.ImageSizeSpec;
import app.binding3.ImageBindings;
import app.ui.listeners.IndexedClickListener;
import playlistpanel.PlaybackPlaylistViewModel;

public class DriveModeBinding extends LoadingStateBinding implements IndexedClickListener.ItemClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIds;
    @Nullable
    private final android.view.View.OnClickListener mCallback79;
    @Nullable
    private final android.view.View.OnClickListener mCallback78;
    @Nullable
    private final android.view.View.OnClickListener mCallback77;
    // dirty flag
    private long mDirtyFlags = -1L;

    public DriveModeBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root, the bound views, the included playlist binding at slot 6, and
        // four id-only views at slots 7 to 10, as set up in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, viewIds));
    }

    private DriveModeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 4 reserves observable slots 0 to 3, which onFieldChange
        // dispatches to the playlist, description, title and subtitle handlers.
        super(bindingComponent, root, 4
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
                , (android.widget.FrameLayout) bindings[7]
                , (android.view.View) bindings[8]
                , (android.widget.ImageView) bindings[5]
                , (com.naver.naveraudio.ui.view.AudiSimpleDraweeView) bindings[2]
                , (android.widget.FrameLayout) bindings[10]
                , (LayoutDriveModePlaylistListBinding) bindings[6]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (com.naver.naveraudio.legacy.customview.ProgressWheel) bindings[9]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
        );
        this.root.setTag(null);
        this.iconView.setTag(null);
        this.thumbnailView.setTag(null);
        // Registers the included binding as a child, so its pending work is tracked along with
        // this one.
        setContainedBinding(this.emptyView);
        this.contentLayout.setTag(null);
        this.titleText.setTag(null);
        this.messageText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback79 = new IndexedClickListener(this, 2);
        mCallback78 = new IndexedClickListener(this, 3);
        // Index 1 goes to the root, 3 to the icon and 2 to the content layout; onItemClick
        // switches on these indexes.
        mCallback77 = new IndexedClickListener(this, 1);
        // Starts with only bit 0x20 set, so the first pass reads all three LiveData values and
        // attaches the listeners.
        invalidateAll();
    }

    /**
     * Each of these four handlers reacts only to field id 0 (any change). It sets its own dirty
     * bit and returns true so a rebind is scheduled; other field ids return false.
     */
    private boolean onPlaylistChange(LayoutDriveModePlaylistListBinding Playlist, int localFieldId) {
        switch (localFieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    /**
     * Bit 0x2; through the masks in executeBindings it refreshes only the thumbnail.
     */
    private boolean onDescriptionChange(androidx.lifecycle.MutableLiveData<java.lang.String> Description, int localFieldId) {
        switch (localFieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    /**
     * Bit 0x4 refreshes only the message text.
     */
    private boolean onTitleChange(androidx.lifecycle.MutableLiveData<java.lang.String> Title, int localFieldId) {
        switch (localFieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    /**
     * Bit 0x8 refreshes the title text and its visibility.
     */
    private boolean onSubtitleChange(androidx.lifecycle.MutableLiveData<java.lang.String> Subtitle, int localFieldId) {
        switch (localFieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    /**
     * The root (1) and the icon (3) both close the playlist with the same argument 5, and the
     * content layout (2) selects the list title. A null state makes every click do nothing.
     */
    @Override
    public final void onItemClick(int index, android.view.View view) {
        switch (index) {
            case 1:
                // state != null
                boolean stateJavaLangObjectNull = false;
                // state
                PlaybackPlaylistViewModel state = mState;


                stateJavaLangObjectNull = (state) != (null);
                if (stateJavaLangObjectNull) {


                    state.closePlaylist(5);
                }
                break;
            case 2:
                // state != null
                boolean stateJavaLangObjectNull1 = false;
                // state
                PlaybackPlaylistViewModel state1 = mState;


                stateJavaLangObjectNull1 = (state1) != (null);
                if (stateJavaLangObjectNull1) {


                    state1.selectListTitle();
                }
                break;
            case 3:
                // state != null
                boolean stateJavaLangObjectNull2 = false;
                // state
                PlaybackPlaylistViewModel state2 = mState;


                stateJavaLangObjectNull2 = (state2) != (null);
                if (stateJavaLangObjectNull2) {


                    state2.closePlaylist(5);
                }
                break;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a setter called during this pass
        // queues a fresh rebind instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // state.getTitle()
        androidx.lifecycle.LiveData stateGetTitle = null;
        // state.getSubtitle()
        androidx.lifecycle.LiveData stateGetSubtitle = null;
        // state.getDescription()
        androidx.lifecycle.LiveData stateGetDescription = null;
        // visibility
        int visibility = 0;
        // stateGetSubtitleValueJavaLangStringIsEmpty
        boolean stateGetSubtitleValueJavaLangStringIsEmpty = false;
        // state
        PlaybackPlaylistViewModel state = mState;
        // state != null
        boolean stateJavaLangObjectNull = false;
        // stateGetSubtitleValue
        java.lang.String stateGetSubtitleValue = null;
        // stateGetDescriptionValue
        java.lang.String stateGetDescriptionValue = null;
        // stateGetSubtitleValueJavaLangStringIsEmptyJavaLangStringNull
        boolean stateGetSubtitleValueJavaLangStringIsEmptyJavaLangStringNull = false;
        // stateGetTitleValue
        java.lang.String stateGetTitleValue = null;

        // Bits: 0x1 included layout, 0x2 description, 0x4 title, 0x8 subtitle, 0x10 state, 0x20
        // full refresh. Mask 0x3e is any change except the included layout.
        if ((dirtyFlags & 0x3eL) != 0) {


            stateJavaLangObjectNull = (state) != (null);

            // 0x32 means description, state or full refresh. 0x34 and 0x38 do the same for title
            // and subtitle.
            if ((dirtyFlags & 0x32L) != 0) {
                if (stateJavaLangObjectNull) {
                    // read state.getDescription()
                    stateGetDescription = state.getDescription();
                }
                // Registration runs even when the LiveData is null, so replacing the state with
                // null drops the observer on the old model's LiveData. Slot 1 matches case 1 in
                // onFieldChange.
                updateLiveDataRegistration(1, stateGetDescription);

                if (stateGetDescription != null) {
                    // read state.getDescription().getValue()
                    stateGetDescriptionValue = (java.lang.String) stateGetDescription.getValue();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                if (stateJavaLangObjectNull) {
                    // read state.getTitle()
                    stateGetTitle = state.getTitle();
                }
                updateLiveDataRegistration(2, stateGetTitle);

                if (stateGetTitle != null) {
                    // read state.getTitle().getValue()
                    stateGetTitleValue = (java.lang.String) stateGetTitle.getValue();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                if (stateJavaLangObjectNull) {
                    // read state.getSubtitle()
                    stateGetSubtitle = state.getSubtitle();
                }
                updateLiveDataRegistration(3, stateGetSubtitle);

                if (stateGetSubtitle != null) {
                    // read state.getSubtitle().getValue()
                    stateGetSubtitleValue = (java.lang.String) stateGetSubtitle.getValue();


                    // A null subtitle counts as not empty, so the title text stays visible; only
                    // an empty string hides it.
                    stateGetSubtitleValueJavaLangStringIsEmptyJavaLangStringNull = (stateGetSubtitleValue) != (null);
                    if (stateGetSubtitleValueJavaLangStringIsEmptyJavaLangStringNull) {
                        // read state.getSubtitle().getValue().isEmpty()
                        stateGetSubtitleValueJavaLangStringIsEmpty = stateGetSubtitleValue.isEmpty();
                    }
                }
                // Bits 0x40 and 0x80 only record which visibility branch was taken, and they go on
                // the local copy, never into mDirtyFlags. Example: "" gives GONE, while "Morning"
                // or null gives VISIBLE.
                if ((dirtyFlags & 0x38L) != 0) {
                    if (stateGetSubtitleValueJavaLangStringIsEmpty) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }


                // read state.getSubtitle().getValue().isEmpty() ? View.GONE : View.VISIBLE
                visibility = ((stateGetSubtitleValueJavaLangStringIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // Listeners are attached only on a full refresh, never on a state change.
        if ((dirtyFlags & 0x20L) != 0) {

            this.root.setOnClickListener(mCallback77);
            this.iconView.setOnClickListener(mCallback78);
            this.contentLayout.setOnClickListener(mCallback79);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // The description value is passed as the image URL for the thumbnail, at the A_100
            // size spec.
            ImageBindings.setImageSrc(this.thumbnailView, stateGetDescriptionValue, ImageSizeSpec.A_100);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // The subtitle LiveData feeds titleText, while the title LiveData feeds messageText
            // below.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, stateGetSubtitleValue);
            this.titleText.setVisibility(visibility);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, stateGetTitleValue);
        }
        // Runs the included binding's pending work in the same pass, so both layouts update
        // together.
        executeBindingsOn(emptyView);
    }

    @Override
    public void setState(@Nullable PlaybackPlaylistViewModel State) {
        this.mState = State;
        synchronized (this) {
            // Bit 0x10 is in all three masks, so a new state rereads every LiveData and moves each
            // observer registration to the new model.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout also counts, so a caller waiting on this binding
        // waits for both.
        if (emptyView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        // The included binding is invalidated too, so a full refresh covers both layouts.
        emptyView.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 goes to onPlaylistChange, and slots 1 to 3 go to the LiveData handlers registered
        // in executeBindings.
        switch (localFieldId) {
            case 0:
                return onPlaylistChange((LayoutDriveModePlaylistListBinding) object, fieldId);
            case 1:
                return onDescriptionChange((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2:
                return onTitleChange((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3:
                return onSubtitleChange((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding the owner ties LiveData observation in the included binding to the same
        // lifecycle.
        emptyView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 24 is accepted, and it is routed to setState.
        if (24 == variableId) {
            setState((PlaybackPlaylistViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    static {
        // The include sits inside the view in slot 1, the content layout, and its binding lands in
        // slot 6.
        includes = new IncludedLayouts(11);
        includes.setIncludes(1,
                new String[]{"layout_drive_mode_playlist_list"},
                new int[]{6},
                new int[]{R.layout.layout_drive_mode_playlist_list});
        viewIds = new SparseIntArray();
        // Views with no expression are found by id into slots 7 to 10.
        viewIds.put(R.id.contentContainer, 7);
        viewIds.put(R.id.divider, 8);
        viewIds.put(R.id.progress_wheel_loading, 9);
        viewIds.put(R.id.layout_snack_bar_holder, 10);
    }
}
