/*
 * Binds the playback playlist panel to a PlaybackPlaylistViewModel, filling a cover image, two
 * text views and the repeat state from four LiveData sources and passing two clicks back to the
 * view model. setViewModel and the observers set bits in dirtyFlags. executeBindings copies and
 * clears those bits, re-registers only the affected LiveData slots and updates only the matching
 * views. Both click listeners are built once in the constructor as IndexedClickListener instances
 * that call onItemClick with their index. onItemClick looks up the current view model at click
 * time.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.binding3.ImageBindings;
import app.image.ImageSizeSpec;
import app.ui.listeners.IndexedClickListener;
import playlistpanel.PlaybackPlaylistViewModel;
import playlist3.RepeatMode;

import com.naver.naveraudio.R;
import com.naver.naveraudio.playlist.ui.RepeatStateView;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public class PlaylistBinding extends ListScreenBinding  implements IndexedClickListener.ItemClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Places nine views that have no bound values into slots 5 to 13 of the 14-slot bindings
     * array.
     */
    @Nullable private static final SparseIntArray VIEW_ID_MAP;

    /**
     * Final and created once, so executeBindings attaches these listeners only on a full
     * invalidation (bit 0x20).
     */
    @Nullable private final View.OnClickListener onHeaderClickListener;

    @Nullable private final View.OnClickListener onDimClickListener;

    static {
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.id.backgroud_dim, 5);
        VIEW_ID_MAP.put(R.id.bottomSheet, 6);
        VIEW_ID_MAP.put(R.id.pannel, 7);
        VIEW_ID_MAP.put(R.id.btn_header_link, 8);
        VIEW_ID_MAP.put(R.id.view5, 9);
        VIEW_ID_MAP.put(R.id.view4, 10);
        VIEW_ID_MAP.put(R.id.list_play, 11);
        VIEW_ID_MAP.put(R.id.progress_loading, 12);
        VIEW_ID_MAP.put(R.id.layout_snack_bar_holder, 13);
    }

    /**
     * Bits 0x01, 0x02, 0x04 and 0x08 are LiveData slots 0 to 3 (description, repeat mode, title,
     * subtitle). 0x10 is the view model and 0x20 a full invalidation. The start value of -1 keeps
     * hasPendingBindings true until invalidateAll replaces it.
     */
    private long dirtyFlags = -1L;

    public PlaylistBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {

        this(bindingComponent, root, ViewDataBinding.mapBindings(
            bindingComponent, root, 14, INCLUDES, VIEW_ID_MAP));
    }

    private PlaylistBinding(
        DataBindingComponent bindingComponent,
        View root,
        Object[] bindings) {

        // The 4 is the number of LiveData observer slots, matching the local field ids 0 to 3.
        super(
            bindingComponent,
            root,
            4,
            (LinearLayout) bindings[5],
            (CoordinatorLayout) bindings[0],
            (FrameLayout) bindings[6],
            (View) bindings[8],
            (RepeatStateView) bindings[4],
            (AudiSimpleDraweeView) bindings[2],
            (FrameLayout) bindings[13],
            (RecyclerView) bindings[11],
            (ConstraintLayout) bindings[7],
            (ProgressBar) bindings[12],
            (TextView) bindings[3],
            (TextView) bindings[1],
            (View) bindings[10],
            (View) bindings[9]);

        coordinatorLayout.setTag(null);
        repeatState.setTag(null);
        coverImage.setTag(null);
        emptyText.setTag(null);
        errorText.setTag(null);

        // Index 2 makes a click on repeatState toggle the repeat mode; index 1 makes a tap on
        // coordinatorLayout close the playlist.
        onHeaderClickListener = new IndexedClickListener(this, 2);
        onDimClickListener = new IndexedClickListener(this, 1);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {

        synchronized (this) {

            // 32 is 0x20, and every mask in executeBindings (0x3f, 0x31, 0x32, 0x34, 0x38, 0x20)
            // contains it, so this one bit forces every block, listener attachment included.
            dirtyFlags = 32L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {

        synchronized (this) {

            if (dirtyFlags != 0) {
                return true;
            }

            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        boolean variableSet = true;

        // Only id 24 is accepted; any other id returns false.
        if (24 == variableId) {

            setViewModel((PlaybackPlaylistViewModel) variable);
        }
        else {

            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public final void onItemClick(int itemId, View view) {

        switch (itemId) {

            case 2:

                // The view model is read when the click happens; if none is set yet, the click
                // does nothing.
                PlaybackPlaylistViewModel mViewModel2 = viewModel;

                if (mViewModel2 != null) {

                    mViewModel2.toggleRepeatMode();
                }

                return;

            case 1:

                PlaybackPlaylistViewModel mViewModel1 = viewModel;

                if (mViewModel1 != null) {

                    mViewModel1.closePlaylist(5);
                }

                return;

            default:

                return;
        }
    }

    private boolean onChangeEmptyText(MutableLiveData<String> localValue, int fieldId) {

        // Only fieldId 0, a change of the LiveData's own value, marks the panel dirty; other ids
        // return false.
        if (fieldId != 0) {

            return false;
        }

        synchronized (this) {

            dirtyFlags |= 0x08L;
        }

        return true;
    }

    private boolean onChangeTitle(MutableLiveData<String> localValue, int fieldId) {

        if (fieldId != 0) {

            return false;
        }

        synchronized (this) {

            dirtyFlags |= 0x01L;
        }

        return true;
    }

    private boolean onChangeSubtitle(MutableLiveData<String> localValue, int fieldId) {

        if (fieldId != 0) {

            return false;
        }

        synchronized (this) {

            dirtyFlags |= 0x04L;
        }

        return true;
    }

    private boolean onChangeRepeatState(MutableLiveData<RepeatMode> localValue, int fieldId) {

        if (fieldId != 0) {

            return false;
        }

        synchronized (this) {

            dirtyFlags |= 0x02L;
        }

        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {

        // Each case must match the slot number its LiveData was registered under in
        // executeBindings, so the right bit is set for that source.
        switch (localFieldId) {

            case 0:

                return onChangeTitle((MutableLiveData<String>) observable, fieldId);

            case 2:

                return onChangeSubtitle((MutableLiveData<String>) observable, fieldId);

            case 1:

                return onChangeRepeatState((MutableLiveData<RepeatMode>) observable, fieldId);

            case 3:

                return onChangeEmptyText((MutableLiveData<String>) observable, fieldId);

            default:

                return false;
        }
    }

    @Override
    public void setViewModel(@Nullable PlaybackPlaylistViewModel _viewModel) {

        viewModel = _viewModel;

        synchronized(this) {
            // 0x10 appears in all four source masks, so a new view model re-reads and re-registers
            // every LiveData and drops the observers on the old one.
            dirtyFlags |= 0x10L;
        }

        notifyPropertyChanged(24);

        super.requestRebind();
    }

    @Override
    protected void executeBindings() {

        long dirtyFlagsLocal;

        synchronized (this) {

            // Copying and clearing under the lock means a change arriving during the pass sets a
            // new bit and triggers another pass.
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0;
        }

        PlaybackPlaylistViewModel viewModelLocal = viewModel;

        String title = null;
        int emptyTextVISIBLE = 0;
        RepeatMode repeatState1 = null;
        String androidxDatabindingViewDataBindingSafeUnboxViewModelTitle = null;
        String androidxDatabindingViewDataBindingSafeUnboxViewModelSubtitleString = null;

        // 0x3f is the union of all bits; each inner mask adds 0x10 and 0x20 to one source bit.
        if ((dirtyFlagsLocal & 0x3fL) != 0) {

            if ((dirtyFlagsLocal & 0x31L) != 0) {

                LiveData<String> mViewModelDescriptionLiveData4 = viewModelLocal != null ? viewModelLocal.getDescription() : null;

                // Registering null, when there is no view model, clears any earlier observer in
                // slot 0.
                updateLiveDataRegistration(0, mViewModelDescriptionLiveData4);

                title = mViewModelDescriptionLiveData4 != null? ((String) mViewModelDescriptionLiveData4.getValue()) : null;
            }

            if ((dirtyFlagsLocal & 0x32L) != 0) {

                LiveData<RepeatMode> mViewModelRepeatModeLiveData = viewModelLocal != null ? viewModelLocal.getRepeatMode() : null;

                updateLiveDataRegistration(1, mViewModelRepeatModeLiveData);

                // The state stays null when there is no view model or no value has been set yet,
                // and repeatState receives that null.
                repeatState1 = mViewModelRepeatModeLiveData != null? ((RepeatMode) mViewModelRepeatModeLiveData.getValue()) : null;
            }

            if ((dirtyFlagsLocal & 0x34L) != 0) {

                LiveData<String> mViewModelTitleLiveData3 = viewModelLocal != null ? viewModelLocal.getTitle() : null;

                updateLiveDataRegistration(2, mViewModelTitleLiveData3);

                androidxDatabindingViewDataBindingSafeUnboxViewModelTitle = mViewModelTitleLiveData3 != null? ((String) mViewModelTitleLiveData3.getValue()) : null;
            }

            if ((dirtyFlagsLocal & 0x38L) != 0) {

                LiveData<String> mViewModelSubtitleLiveData2 = viewModelLocal != null ? viewModelLocal.getSubtitle() : null;

                updateLiveDataRegistration(3, mViewModelSubtitleLiveData2);

                androidxDatabindingViewDataBindingSafeUnboxViewModelSubtitleString = mViewModelSubtitleLiveData2 != null? ((String) mViewModelSubtitleLiveData2.getValue()) : null;

                // For example, "" gives true and hides emptyText. null gives false, so emptyText
                // stays VISIBLE with no text. Any non-empty string is shown.
                boolean subtitleEmpty = androidxDatabindingViewDataBindingSafeUnboxViewModelSubtitleString != null ? androidxDatabindingViewDataBindingSafeUnboxViewModelSubtitleString.isEmpty() : false;

                if ((dirtyFlagsLocal & 0x38L) != 0) {

                    dirtyFlagsLocal = subtitleEmpty ? dirtyFlagsLocal | 0x80L : dirtyFlagsLocal | 0x40L;
                }

                emptyTextVISIBLE = subtitleEmpty ? View.GONE : View.VISIBLE;
            }
        }

        // Runs only on full invalidation, because both listeners are fixed for the lifetime of the
        // binding.
        if ((dirtyFlagsLocal & 0x20L) != 0) {

            coordinatorLayout.setOnClickListener(onDimClickListener);
            repeatState.setOnClickListener(onHeaderClickListener);
        }

        if ((dirtyFlagsLocal & 0x32L) != 0) {

            repeatState.setState(repeatState1);
        }

        if ((dirtyFlagsLocal & 0x31L) != 0) {

            ImageBindings.setImageSrc(coverImage, title, ImageSizeSpec.A_100);
        }

        if ((dirtyFlagsLocal & 0x38L) != 0) {

            // Text and visibility share the 0x38 mask, so they always change together when the
            // subtitle source changes.
            TextViewBindingAdapter.setText(emptyText, androidxDatabindingViewDataBindingSafeUnboxViewModelSubtitleString);
            emptyText.setVisibility(emptyTextVISIBLE);
        }

        if ((dirtyFlagsLocal & 0x34L) != 0) {

            TextViewBindingAdapter.setText(errorText, androidxDatabindingViewDataBindingSafeUnboxViewModelTitle);
        }
    }

}
