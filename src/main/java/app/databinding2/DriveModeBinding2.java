/*
 * Binds the drive mode player screen to three variables: a DriveModeViewModel, a PlaybackViewModel
 * and a LiveData of window insets. Four included layouts (header, playback controller, progress
 * bar, footer) are bound inside view index 2 and receive the view models. The album art shows a
 * blurred playback image, and the root layout gets top padding from the insets. Changes to the
 * variables, the observed image and insets LiveData, or the included bindings set bits in
 * dirtyFlags. executeBindings clears those bits under the lock, applies only the blocks whose
 * masks they hit, and then flushes the four included bindings.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.WindowInsetsCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;
import app.binding3.ImageBindings;
import app.binding3.ViewBindingAdaptersKt;
import app.ui.listeners.IndexedClickListener;
import app.ui.listeners.IndexedClickListener.ItemClickHandler;
import app.drivemode.DriveModeViewModel;
import player.viewmodel.PlaybackViewModel;

public class DriveModeBinding2 extends DriveModePlayerBinding implements ItemClickHandler {

    /**
     * All four includes sit inside view index 2, and their bindings fill indexes 4 to 7 of the
     * nine-slot array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Only ripple_effect_holder is found by id, at index 8.
     */
    @Nullable
    private static final SparseIntArray viewIds;
    /**
     * Bit map: 1, 2, 4 and 8 for the included controller, progress, header and footer bindings
     * (slots 0 to 3), 0x10 playback image value, 0x20 insets, 0x40 playbackStatus, 0x80
     * mediaController, 0x100 full invalidate.
     */
    private long dirtyFlags = -1L;

    @NonNull
    private final FrameLayout rippleHolder;
    /**
     * Sends clicks to onItemClick with source id 1. It is attached to previousButton once per full
     * invalidate.
     */
    @Nullable
    private final View.OnClickListener clickListener;

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(9);
        includedLayouts.setIncludes(2,
                new String[]{"layout_drive_mode_header", "layout_drive_mode_playback_controller",
                "layout_drive_mode_progress_bar", "layout_drive_mode_footer"}, new int[]{4, 5, 6, 7},
                new int[]{R.layout.layout_drive_mode_header, R.layout.layout_drive_mode_playback_controller,
                R.layout.layout_drive_mode_progress_bar, R.layout.layout_drive_mode_footer});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.ripple_effect_holder, 8);
    }

    public DriveModeBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, viewIds));
    }

    /**
     * No block in executeBindings tests bits 1 to 8, which come from the included bindings. They
     * only keep a rebind pending, and that pass ends by flushing the included bindings.
     */
    private boolean onFooterChanged(ItemPlayerBinding footer, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    private boolean onHeaderChanged(MarqueeTextBinding headerView, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onPlaybackControllerChanged(IconRowBinding playbackController, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onProgressBarChanged(PlayerProgressBinding progressBar, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 5 is registered in setInsets, so a new insets value arrives here and sets the same bit
     * as replacing the LiveData does.
     */
    private boolean onWindowInsetsChanged(LiveData<WindowInsetsCompat> windowInsets, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4 holds the playback image LiveData registered in executeBindings, and each of its new
     * values sets 0x10.
     */
    private boolean onTitleChanged(LiveData<String> playbackImage, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onItemClick(int sourceViewId, View view) {
        // A click closes the panel. With no mediaController it does nothing.
        DriveModeViewModel viewModel = mediaController;
        if (viewModel != null) {
            viewModel.closePanel();
        }
    }

    @Override
    protected void executeBindings() {
        // Snapshots and clears the flags under the lock, so bits set during the pass schedule a
        // new one.
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // The fields are copied to locals, so every block in this pass sees the same values.
        PlaybackViewModel playbackStatus = this.playbackStatus;
        DriveModeViewModel mediaController = this.mediaController;
        LiveData<WindowInsetsCompat> windowInsets = this.insets;
        LiveData<String> playbackImage = null;
        String playbackImageGetValue = null;
        float windowInsetsGetSystemWindowInsetTop = 0;
        WindowInsetsCompat windowInsetsGetValue = null;

        // 0x120 = full invalidate or insets. With no LiveData, or no value yet, the top inset is
        // 0. For example, a value whose system window top inset is 48 pads rootLayout to (0, 48,
        // 0, 0).
        if ((dirtyFlags & 0x120L) != 0) {

                if (windowInsets != null) {
                    // read insets.getValue()
                    windowInsetsGetValue = windowInsets.getValue();
                }

                // read insets.getValue().getSystemWindowInsetTop()
                windowInsetsGetSystemWindowInsetTop = (windowInsetsGetValue != null) ? windowInsetsGetValue.getSystemWindowInsetTop() : 0;
        }
        // 0x190 = full invalidate, a new mediaController or a new image value. Re-registering slot
        // 4 moves the observer to the current controller's LiveData, or leaves the slot without
        // one when the controller is null.
        if ((dirtyFlags & 0x190L) != 0) {

                if (mediaController != null) {
                    // read mediaController.playbackImage
                    playbackImage = mediaController.getPlaybackImage();
                }
                updateLiveDataRegistration(4, playbackImage);

                if (playbackImage != null) {
                    // read mediaController.playbackImage.getValue()
                    playbackImageGetValue = playbackImage.getValue();
                }
        }

        if ((dirtyFlags & 0x120L) != 0) {
            ViewBindingAdaptersKt.setPaddingValues(this.rootLayout, 0.0f, windowInsetsGetSystemWindowInsetTop, 0.0f, 0.0f);
        }
        // Only a controller change or a full invalidate hands mediaController to the three
        // included bindings that take it.
        if ((dirtyFlags & 0x180L) != 0) {
            this.headerView.setViewData(mediaController);
            this.progressView.setItem(mediaController);
            this.bottomBarView.setData(mediaController);
        }
        // playbackStatus goes only to this included binding.
        if ((dirtyFlags & 0x140L) != 0) {
            this.trackInfoView.setPlayback(playbackStatus);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            ImageBindings.setBlurImageSrc(this.albumArtView, playbackImageGetValue);
        }
        // 0x100 comes only from invalidateAll, so the listener is attached once per full pass.
        if ((dirtyFlags & 0x100L) != 0) {
            this.previousButton.setOnClickListener(this.clickListener);
        }
        // Each included binding runs its own pending bindings after receiving the values above.
        ViewDataBinding.executeBindingsOn(this.progressView);
        ViewDataBinding.executeBindingsOn(this.bottomBarView);
        ViewDataBinding.executeBindingsOn(this.trackInfoView);
        ViewDataBinding.executeBindingsOn(this.headerView);
    }

    @Override
    public void setInsets(@Nullable LiveData<WindowInsetsCompat> insets) {
        // The observer moves to the new LiveData before the field is stored. A null argument
        // leaves slot 5 without an observer.
        updateLiveDataRegistration(5, insets);
        this.insets = insets;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        // 15, 35 and 53 in these setters are the ids that setVariable dispatches on.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void setPlaybackStatus(@Nullable PlaybackViewModel playbackStatus) {
        this.playbackStatus = playbackStatus;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public void setMediaController(@Nullable DriveModeViewModel mediaController) {
        this.mediaController = mediaController;
        synchronized (this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding or any of the four included bindings has work.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (progressView.hasPendingBindings()) {
            return true;
        }
        if (bottomBarView.hasPendingBindings()) {
            return true;
        }
        if (trackInfoView.hasPendingBindings()) {
            return true;
        }
        if (headerView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than ORed. 0x100 is in every mask, so the next pass redoes every
            // block, and the four included bindings are invalidated as well.
            dirtyFlags = 0x100L;
        }
        progressView.invalidateAll();
        bottomBarView.invalidateAll();
        trackInfoView.invalidateAll();
        headerView.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 3 are the included bindings, 4 the playback image and 5 the insets. Unknown
        // slots return false.
        switch (localFieldId) {
            case 0:
                return onPlaybackControllerChanged((IconRowBinding) object, fieldId);
            case 1:
                return onProgressBarChanged((PlayerProgressBinding) object, fieldId);
            case 2:
                return onHeaderChanged((MarqueeTextBinding) object, fieldId);
            case 3:
                return onFooterChanged((ItemPlayerBinding) object, fieldId);
            case 4:
                return onTitleChanged((LiveData<String>) object, fieldId);
            case 5:
                return onWindowInsetsChanged((LiveData<WindowInsetsCompat>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Each included binding gets the same owner, so its LiveData observation follows this
        // screen's lifecycle.
        progressView.setLifecycleOwner(lifecycleOwner);
        bottomBarView.setLifecycleOwner(lifecycleOwner);
        trackInfoView.setLifecycleOwner(lifecycleOwner);
        headerView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for ids this layout does not declare.
        boolean variableSet = true;
        if (35 == variableId) {
            setPlaybackStatus((PlaybackViewModel) variable);
        } else if (53 == variableId) {
            setMediaController((DriveModeViewModel) variable);
        } else if (15 == variableId) {
            setInsets((LiveData<WindowInsetsCompat>) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private DriveModeBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observable slots, ids 0 to 5 in onFieldChange. Each cast takes a view
        // from its mapped index.
        super(bindingComponent, root, 6
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (ItemPlayerBinding) bindings[7]
                , (MarqueeTextBinding) bindings[4]
                , (IconRowBinding) bindings[5]
                , (PlayerProgressBinding) bindings[6]
                , (AudiSimpleDraweeView) bindings[1]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[8]
        );
        this.rootLayout.setTag(null);
        // The included bindings rebind through this binding instead of on their own.
        setContainedBinding(this.headerView);
        setContainedBinding(this.progressView);
        setContainedBinding(this.bottomBarView);
        setContainedBinding(this.trackInfoView);
        this.albumArtView.setTag(null);
        this.previousButton.setTag(null);
        // The root view at index 0, held only in this subclass.
        this.rippleHolder = (FrameLayout) bindings[0];
        this.rippleHolder.setTag(null);
        setRootTag(root);
        this.clickListener = new IndexedClickListener(this, 1);
        // Replaces the initial all-ones flags with 0x100 and schedules the first full pass.
        invalidateAll();
    }

}
