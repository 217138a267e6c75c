/*
 * Binds a chapter player screen to two view models. It maps the inflated layout's views and one
 * included preview layout, observes eighteen LiveData or binding slots, and pushes their values
 * into text, images, progress bars, visibility and the included binding. Each observed change or
 * variable setter ORs a bit into mDirtyFlags under the object's lock and requests a rebind.
 * executeBindings later takes and clears those bits and updates only the views whose masks
 * intersect them. Clicks from eight indexed listeners return through onItemClick to the
 * ChapterPlayerViewModel, and the constructor ends with invalidateAll so the first pass attaches
 * those listeners and binds everything.
 */
package app.databinding2;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.airbnb.lottie.LottieAnimationView;
import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.vo.Bookmark;
import com.naver.naveraudio.player.MediaPlayerProgressBar;
import com.naver.naveraudio.player.OverlayControllerLayout;
import com.naver.naveraudio.player.PlayControllerBar;
import com.naver.naveraudio.player.PlayerBottomMenu;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;
import com.naver.naveraudio.ui.view.MultiMarqueeTextView;

import app.binding3.ImageBindings2;
import app.player.ChapterPlayerViewModel;
import app.player.ChapterPlayerViewModel.ControllerState;
import app.synebex.SyncScriptViewModel;
import app.ui.listeners.IndexedClickListener;
import player2.SettingControllerViewModel;
import widget.MarqueeBindingAdapter;

import java.util.List;

/**
 * Acts as its own indexed click handler, so one onItemClick serves every clickable view; the view
 * fields it writes to are inherited from FragmentChapterPlayerBinding and filled through the super
 * constructor.
 */
public class PlayerScreenBinding extends FragmentChapterPlayerBinding implements IndexedClickListener.ItemClickHandler {
    /**
     * Describes the single include: the preview layout inside the root at index 0, whose binding
     * lands at index 14 of the bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps ids of views that have no binding expression to their slots, 15 to 23, so the super
     * constructor can hand them to its fields; for example R.id.close goes to slot 15.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Eight click listeners, each created once in the constructor with an index that onItemClick
     * switches on; they are attached to views only during a full rebind.
     */
    @Nullable
    private final View.OnClickListener mCallback42;
    @Nullable
    private final View.OnClickListener mCallback47;
    @Nullable
    private final View.OnClickListener mCallback43;
    @Nullable
    private final View.OnClickListener mCallback48;
    @Nullable
    private final View.OnClickListener mCallback44;
    @Nullable
    private final View.OnClickListener mCallback49;
    @Nullable
    private final View.OnClickListener mCallback45;
    @Nullable
    private final View.OnClickListener mCallback40;
    /**
     * Pending-change bits, read and written only inside synchronized (this). Bits 0 to 17 follow
     * the observed slot with the same number (slot 11 is bit 2048), bit 18 the chapterViewModel
     * variable, bit 20 the chapterListViewModel variable and bit 21 a full invalidate;
     * executeBindings adds higher bits only to its local copy.
     */
    private long mDirtyFlags;

    static {
        // 24 is the length of the bindings array, indices 0 to 23, the same count the public
        // constructor passes to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(24);
        sIncludes.setIncludes(0, new String[]{"layout_sync_script_preview"}, new int[]{14}, new int[]{R.layout.layout_sync_script_preview});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.close, 15);
        sViewsWithIds.put(R.id.tv_timer_remains, 16);
        sViewsWithIds.put(R.id.group_audiobook, 17);
        sViewsWithIds.put(R.id.label_count, 18);
        sViewsWithIds.put(R.id.dot_comment, 19);
        sViewsWithIds.put(R.id.like_animation_view, 20);
        sViewsWithIds.put(R.id.container_settings, 21);
        sViewsWithIds.put(R.id.overlay_controller, 22);
        sViewsWithIds.put(R.id.holder_snack_bar, 23);
    }

    public PlayerScreenBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills a 24-slot array with the bound views, the
        // included binding and the id-only views; the private constructor then casts each slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }

    private PlayerScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 18 is the number of observable slots, matching cases 0 to 17 in onFieldChange. The array
        // indices must agree with sIncludes and sViewsWithIds: slot 14 is the included preview
        // binding and slots 15 to 23 are the id-only views.
        super(bindingComponent, root, 18, (ImageView) bindings[1], (ImageView) bindings[15], (ConstraintLayout) bindings[0], (LinearLayout) bindings[8], (BindingBase) bindings[14], (FrameLayout) bindings[21], (PlayControllerBar) bindings[13], (View) bindings[19], (Group) bindings[17], (FrameLayout) bindings[23], (AudiSimpleDraweeView) bindings[5], (ImageView) bindings[7], (ImageView) bindings[6], (ImageView) bindings[11], (AudiSimpleDraweeView) bindings[3], (TextView) bindings[18], (LottieAnimationView) bindings[20], (OverlayControllerLayout) bindings[22], (PlayerBottomMenu) bindings[10], (MediaPlayerProgressBar) bindings[12], (TextView) bindings[9], (TextView) bindings[4], (MultiMarqueeTextView) bindings[2], (TextView) bindings[16]);
        // -1 sets every bit until invalidateAll at the end of the constructor overwrites the value
        // with the single full-invalidate bit.
        this.mDirtyFlags = -1;
        // Clears the tag of each view that carries a binding expression, so those views hold no
        // tag once mapping is done.
        this.prevButton.setTag(null);
        this.controlsLayout.setTag(null);
        this.speedLayout.setTag(null);
        // Links the included preview binding to this one as its parent; its own pending bindings
        // run at the end of each executeBindings.
        setContainedBinding(this.chapterControlView);
        this.progressBar.setTag(null);
        this.coverImage.setTag(null);
        this.volumeIcon.setTag(null);
        this.speedIcon.setTag(null);
        this.rewindIcon.setTag(null);
        this.thumbnailImage.setTag(null);
        this.bottomMenu.setTag(null);
        this.playerProgressBar.setTag(null);
        this.elapsedText.setTag(null);
        this.durationText.setTag(null);
        this.scriptMarquee.setTag(null);
        setRootTag(root);
        // The second argument matches a case in onItemClick: 5 toggles the controller, 8 likes, 3
        // goes next, 6 shows the playlist, 4 shows the equalizer, 7 bookmarks, 2 goes previous and
        // 1 requests close.
        this.mCallback42 = new IndexedClickListener(this, 5);
        this.mCallback47 = new IndexedClickListener(this, 8);
        this.mCallback43 = new IndexedClickListener(this, 3);
        this.mCallback48 = new IndexedClickListener(this, 6);
        this.mCallback44 = new IndexedClickListener(this, 4);
        this.mCallback49 = new IndexedClickListener(this, 7);
        this.mCallback45 = new IndexedClickListener(this, 2);
        this.mCallback40 = new IndexedClickListener(this, 1);
        // Must come after the listeners are created, because the first executeBindings it
        // schedules attaches them to the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. The single bit 2097152 is contained in every per-view mask
            // in executeBindings, so it alone forces every view to rebind and the listeners to be
            // attached.
            this.mDirtyFlags = 2097152;
        }
        // The included binding keeps its own dirty bits, so it has to be invalidated separately.
        this.chapterControlView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Own bits are checked under the lock. The included binding is asked separately
            // because its pending changes never show up in mDirtyFlags.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.chapterControlView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable ids 43, 44 and 53 select the three setters, and any other id returns false to
        // say this layout has no such variable; a value of the wrong type fails the cast with
        // ClassCastException.
        if (43 == variableId) {
            setChapterViewModel((SyncScriptViewModel) variable);
        } else if (44 == variableId) {
            setControlsViewModel((SettingControllerViewModel) variable);
        } else if (53 != variableId) {
            return false;
        } else {
            setChapterListViewModel((ChapterPlayerViewModel) variable);
        }
        return true;
    }

    @Override
    public void setChapterViewModel(@Nullable SyncScriptViewModel chapterViewModel) {
        this.chapterViewModel = chapterViewModel;
        synchronized (this) {
            // Bit 18 belongs to the autoscroll visibility mask and to the mask that guards setItem
            // on the included binding. A new SyncScriptViewModel therefore moves slot 16 onto its
            // LiveData and is passed on to the preview.
            this.mDirtyFlags |= 262144;
        }
        // Reports the change under the same id 43 that setVariable accepts, then schedules
        // executeBindings.
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    public void setControlsViewModel(@Nullable SettingControllerViewModel controlsViewModel) {
        // Only stores the reference: no dirty bit is set, no rebind is requested, and
        // executeBindings never reads controlsViewModel.
        this.controlsViewModel = controlsViewModel;
    }

    @Override
    public void setChapterListViewModel(@Nullable ChapterPlayerViewModel chapterListViewModel) {
        this.chapterListViewModel = chapterListViewModel;
        synchronized (this) {
            // Bit 20 is in the mask of every per-view update, so a new ChapterPlayerViewModel
            // re-reads each of its LiveData, moves every observation slot to it and is handed to
            // the included binding. With null, each slot is unregistered and the views get null,
            // 0, false or the dimmed arrows.
            this.mDirtyFlags |= 1048576;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner down so the included binding's LiveData observations follow the
        // same lifecycle as this one.
        this.chapterControlView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change from observed slot N to its handler. Each handler only sets the matching
        // dirty bit, and returning true is what makes the base class schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeTitle((MutableLiveData) object, fieldId);
            case 1:
                return onChangeMaxProgress((MutableLiveData) object, fieldId);
            case 2:
                return onChangeSyncScriptPreview((BindingBase) object, fieldId);
            case 3:
                return onChangeProgress((MutableLiveData) object, fieldId);
            case 4:
                return onChangeSubtitle((MutableLiveData) object, fieldId);
            case 5:
                return onChangePlaybackSpeed((MutableLiveData) object, fieldId);
            case 6:
                return onChangeIsOverlayVisible((MutableLiveData) object, fieldId);
            case 7:
                return onChangeThumbnailUrl((MutableLiveData) object, fieldId);
            case 8:
                return onChangeIsBookmarked((MutableLiveData) object, fieldId);
            case 9:
                return onChangeIsPlaying((MutableLiveData) object, fieldId);
            case 10:
                return onChangeRemainCount((MutableLiveData) object, fieldId);
            case 11:
                return onChangeState((MutableLiveData) object, fieldId);
            case 12:
                return onChangeTimerText((MutableLiveData) object, fieldId);
            case 13:
                return onChangeLabelCount((LiveData) object, fieldId);
            case 14:
                return onChangeBookmarks((MutableLiveData) object, fieldId);
            case 15:
                return onChangeLikeCount((MutableLiveData) object, fieldId);
            case 16:
                return onChangeIsSettingsVisible((LiveData) object, fieldId);
            case 17:
                return onChangeIsSettingsShown((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only field id 0, meaning the whole object changed, marks bit 4; a change reported for any
     * single property returns false and schedules nothing here.
     */
    private boolean onChangeSyncScriptPreview(BindingBase playListScreenBinding, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Slot 0: bit 1 makes executeBindings re-read getChapterTitle and set it as the text of
     * durationText.
     */
    private boolean onChangeTitle(MutableLiveData<String> liveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Slot 1: bit 2 re-reads getDuration into playerProgressBar's maximum, with a null value
     * unboxing to 0.
     */
    private boolean onChangeMaxProgress(MutableLiveData<Long> liveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Slot 3: bit 8 re-reads getPlayPosition into playerProgressBar's progress.
     */
    private boolean onChangeProgress(MutableLiveData<Long> liveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 8;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Slot 4: bit 16 re-reads getAudiobookTitle as the text of scriptMarquee.
     */
    private boolean onChangeSubtitle(MutableLiveData<String> liveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 16;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Slot 5: bit 32 passes getPlaybackSpeed to the bottom menu, with null becoming 0.0f.
     */
    private boolean onChangePlaybackSpeed(MutableLiveData<Float> liveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 32;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Slot 6: bit 64 re-reads isLiked and sets the liked state on progressBar.
     */
    private boolean onChangeIsOverlayVisible(MutableLiveData<Boolean> liveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 64;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Slot 7: bit 128 loads getPlaybackInfo as the URI of coverImage.
     */
    private boolean onChangeThumbnailUrl(MutableLiveData<String> liveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 128;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Slot 8: bit 256 passes getControllerSelected to the bottom menu's controller-selected state.
     */
    private boolean onChangeIsBookmarked(MutableLiveData<Boolean> liveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 256;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Slot 9: bit 512 picks the bright or the dimmed left arrow for speedIcon from getHasPrevious.
     */
    private boolean onChangeIsPlaying(MutableLiveData<Boolean> liveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 512;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Slot 10: bit 1024 writes getCommentCount as decimal text into elapsedText.
     */
    private boolean onChangeRemainCount(MutableLiveData<Integer> liveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1024;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Slot 11: bit 2048 is part of the visibility mask, so a view-mode change recomputes the
     * visibility of both the cover and the preview.
     */
    private boolean onChangeState(MutableLiveData<ControllerState> liveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2048;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Slot 12: bit 4096 loads getPlaybackInfoText as the URI of thumbnailImage.
     */
    private boolean onChangeTimerText(MutableLiveData<String> liveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 4096;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Slot 13: bit 8192 sets the marquee's start drawable from getSampleIconRes.
     */
    private boolean onChangeLabelCount(LiveData<Integer> liveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 8192;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Slot 14: bit 16384 refreshes the bookmark count on progressBar, which is taken from the list
     * size.
     */
    private boolean onChangeBookmarks(MutableLiveData<List<Bookmark>> liveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 16384;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Slot 15: bit 32768 re-reads getLikeCount into progressBar.
     */
    private boolean onChangeLikeCount(MutableLiveData<Long> liveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 32768;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Slot 16 observes the SyncScriptViewModel's autoscroll LiveData; bit 65536 recomputes the
     * cover and preview visibility.
     */
    private boolean onChangeIsSettingsVisible(LiveData<Boolean> liveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 65536;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Slot 17: bit 131072 picks the bright or the dimmed right arrow for volumeIcon from
     * getHasNext.
     */
    private boolean onChangeIsSettingsShown(MutableLiveData<Boolean> liveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 131072;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void onItemClick(int i, View view) {
        ChapterPlayerViewModel vm;
        // Each case reads chapterListViewModel at click time, so a view model replaced after
        // binding still gets the click. While none is set, clicks are dropped, and unknown indices
        // do nothing.
        switch (i) {
            // Index 1, attached to prevButton.
            case 1:
                vm = this.chapterListViewModel;
                if (vm != null) {
                    vm.requestClose();
                    return;
                }
                return;
            // Index 2, attached to speedIcon.
            case 2:
                vm = this.chapterListViewModel;
                if (vm != null) {
                    vm.onClickPrevious();
                    return;
                }
                return;
            // Index 3, attached to volumeIcon.
            case 3:
                vm = this.chapterListViewModel;
                if (vm != null) {
                    vm.onClickNext();
                    return;
                }
                return;
            // Index 4, attached to speedLayout.
            case 4:
                vm = this.chapterListViewModel;
                if (vm != null) {
                    vm.showEqualizer();
                    return;
                }
                return;
            // Index 5, attached to the bottom menu's controller button.
            case 5:
                vm = this.chapterListViewModel;
                if (vm != null) {
                    vm.toggleController();
                    return;
                }
                return;
            // Index 6, attached to rewindIcon.
            case 6:
                vm = this.chapterListViewModel;
                if (vm != null) {
                    vm.showPlaylist();
                    return;
                }
                return;
            // Index 7, attached to progressBar's bookmark button.
            case 7:
                vm = this.chapterListViewModel;
                if (vm != null) {
                    vm.onClickBookmark();
                    return;
                }
                return;
            // Index 8, attached to progressBar's like button.
            case 8:
                vm = this.chapterListViewModel;
                if (vm != null) {
                    vm.onClickLike();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        Drawable drawableFromResource;
        Drawable rewindDrawable;
        Integer markerIconRes;
        long progress;
        long maxProgress;
        long likeCount;
        String title;
        String subtitle;
        float playbackSpeed;
        boolean isOverlayVisible;
        String str;
        boolean isBookmarked;
        int remainCount2;
        long dirtyFlags2;
        boolean autoScrollVisible;
        boolean value;
        String timerText;
        String timerText2;
        int stateVisibility;
        int coverVisibility;
        int previewVisibility;
        // Takes and clears the pending bits in one locked step. A change that arrives while the
        // views are being updated sets fresh bits and leads to another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Both view models are read once into locals so the whole pass works on the same
        // instances.
        SyncScriptViewModel chapterViewModel2 = this.chapterViewModel;
        ChapterPlayerViewModel innerChapterListViewModel = this.chapterListViewModel;
        // Mask 3475456 is bits 11, 16, 18, 20 and 21: view mode, autoscroll LiveData, either
        // view-model variable, or a full invalidate. Any of these recomputes the autoscroll flag
        // that decides cover and preview visibility.
        long j = dirtyFlags & 3475456L;
        if (j != 0) {
            // Without a SyncScriptViewModel, slot 16 is unregistered and the flag unboxes to
            // false.
            LiveData<Boolean> liveData = chapterViewModel2 != null ? chapterViewModel2.getAutoScrollAvailable() : null;
            updateLiveDataRegistration(16, liveData);
            boolean autoScrollVisible2 = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
            if (j != 0) {
                // Records the outcome as extra local bits: true adds bits 23 and 24, false adds
                // bits 22 and 25. Mask 20971520 below is bits 22 and 24, so one of them is always
                // set after this block, and that makes the view-mode step run too.
                if (autoScrollVisible2) {
                    dirtyFlags2 = dirtyFlags | 8388608L;
                } else {
                    dirtyFlags2 = dirtyFlags | 4194304L;
                }
                dirtyFlags = dirtyFlags2;
            }
            autoScrollVisible = autoScrollVisible2;
            value = !autoScrollVisible2;
            if ((3475456L & dirtyFlags) != 0) {
                if (value) {
                    dirtyFlags |= 33554432L;
                } else {
                    dirtyFlags |= 16777216L;
                }
            }
        } else {
            // Neither visibility is applied on this path, because the same mask also gates the
            // setVisibility calls.
            autoScrollVisible = false;
            value = false;
        }
        // Mask 3340283 covers every ChapterPlayerViewModel slot except view mode (11), plus bits
        // 20 and 21. Each nested mask below is one slot bit with those two; for example, 3145729
        // is bit 0 plus 3145728.
        if ((3340283L & dirtyFlags) != 0) {
            if ((dirtyFlags & 3145729L) != 0) {
                LiveData<String> liveData2 = innerChapterListViewModel != null ? innerChapterListViewModel.getChapterTitle() : null;
                // Moves slot 0 to the current view model's LiveData, or unregisters it when there
                // is none, so later changes come back through onFieldChange case 0.
                updateLiveDataRegistration(0, liveData2);
                title = liveData2 != null ? liveData2.getValue() : null;
            } else {
                title = null;
            }
            if ((dirtyFlags & 3145730L) != 0) {
                LiveData<Long> liveData3 = innerChapterListViewModel != null ? innerChapterListViewModel.getDuration() : null;
                updateLiveDataRegistration(1, liveData3);
                // safeUnbox turns a missing value into 0, so an unset duration gives a maximum of
                // 0.
                maxProgress = ViewDataBinding.safeUnbox(liveData3 != null ? liveData3.getValue() : null);
            } else {
                maxProgress = 0;
            }
            if ((dirtyFlags & 3145736L) != 0) {
                LiveData<Long> liveData4 = innerChapterListViewModel != null ? innerChapterListViewModel.getPlayPosition() : null;
                updateLiveDataRegistration(3, liveData4);
                long progress2 = ViewDataBinding.safeUnbox(liveData4 != null ? liveData4.getValue() : null);
                progress = progress2;
            } else {
                progress = 0;
            }
            if ((dirtyFlags & 3145744L) != 0) {
                LiveData<String> liveData5 = innerChapterListViewModel != null ? innerChapterListViewModel.getAudiobookTitle() : null;
                updateLiveDataRegistration(4, liveData5);
                String subtitle2 = liveData5 != null ? liveData5.getValue() : null;
                subtitle = subtitle2;
            } else {
                subtitle = null;
            }
            if ((dirtyFlags & 3145760L) != 0) {
                LiveData<Float> liveData6 = innerChapterListViewModel != null ? innerChapterListViewModel.getPlaybackSpeed() : null;
                updateLiveDataRegistration(5, liveData6);
                float playbackSpeed2 = ViewDataBinding.safeUnbox(liveData6 != null ? liveData6.getValue() : null);
                playbackSpeed = playbackSpeed2;
            } else {
                playbackSpeed = 0.0f;
            }
            if ((dirtyFlags & 3145792L) != 0) {
                LiveData<Boolean> liveData7 = innerChapterListViewModel != null ? innerChapterListViewModel.isLiked() : null;
                updateLiveDataRegistration(6, liveData7);
                // This local holds the isLiked value that setLiked applies later.
                boolean isOverlayVisible2 = ViewDataBinding.safeUnbox(liveData7 != null ? liveData7.getValue() : null);
                isOverlayVisible = isOverlayVisible2;
            } else {
                isOverlayVisible = false;
            }
            if ((dirtyFlags & 3145856L) != 0) {
                LiveData<String> liveData8 = innerChapterListViewModel != null ? innerChapterListViewModel.getPlaybackInfo() : null;
                updateLiveDataRegistration(7, liveData8);
                String thumbnailUrl = liveData8 != null ? liveData8.getValue() : null;
                str = thumbnailUrl;
            } else {
                str = null;
            }
            if ((dirtyFlags & 3145984L) != 0) {
                LiveData<Boolean> liveData9 = innerChapterListViewModel != null ? innerChapterListViewModel.getControllerSelected() : null;
                updateLiveDataRegistration(8, liveData9);
                boolean isBookmarked2 = ViewDataBinding.safeUnbox(liveData9 != null ? liveData9.getValue() : null);
                isBookmarked = isBookmarked2;
            } else {
                isBookmarked = false;
            }
            // True selects the bright arrow, while false or a null value selects the dimmed one.
            // The drawable is loaded with speedIcon's context, so it resolves against that view's
            // theme.
            if ((dirtyFlags & 3146240L) != 0) {
                LiveData<Boolean> liveData10 = innerChapterListViewModel != null ? innerChapterListViewModel.getHasPrevious() : null;
                updateLiveDataRegistration(9, liveData10);
                boolean isPlaying2 = ViewDataBinding.safeUnbox(liveData10 != null ? liveData10.getValue() : null);
                if ((dirtyFlags & 3146240L) != 0) {
                    if (isPlaying2) {
                        dirtyFlags |= 2147483648L;
                    } else {
                        dirtyFlags |= 1073741824L;
                    }
                }
                if (isPlaying2) {
                    rewindDrawable = AppCompatResources.getDrawable(this.speedIcon.getContext(), R.drawable.ic_pause_arrow_left);
                } else {
                    rewindDrawable = AppCompatResources.getDrawable(this.speedIcon.getContext(), R.drawable.ic_pause_arrow_left_dim);
                }
            } else {
                rewindDrawable = null;
            }
            if ((dirtyFlags & 3146752L) != 0) {
                LiveData<Integer> liveData11 = innerChapterListViewModel != null ? innerChapterListViewModel.getCommentCount() : null;
                updateLiveDataRegistration(10, liveData11);
                Integer remainCount;
                if (liveData11 != null) {
                    remainCount = liveData11.getValue();
                } else {
                    remainCount = null;
                }
                // A count of 12 becomes the text "12"; a null value gives null text rather than
                // "0".
                if (remainCount != null) {
                    timerText = remainCount.toString();
                } else {
                    timerText = null;
                }
            } else {
                timerText = null;
            }
            if ((dirtyFlags & 3149824L) != 0) {
                LiveData<String> liveData12 = innerChapterListViewModel != null ? innerChapterListViewModel.getPlaybackInfoText() : null;
                updateLiveDataRegistration(12, liveData12);
                if (liveData12 != null) {
                    timerText2 = liveData12.getValue();
                } else {
                    timerText2 = null;
                }
            } else {
                timerText2 = null;
            }
            if ((dirtyFlags & 3153920L) != 0) {
                LiveData<Integer> liveData13 = innerChapterListViewModel != null ? innerChapterListViewModel.getSampleIconRes() : null;
                updateLiveDataRegistration(13, liveData13);
                markerIconRes = liveData13 != null ? liveData13.getValue() : null;
            } else {
                markerIconRes = null;
            }
            // Only the list length is bound: three bookmarks give a count of 3, and a null view
            // model, LiveData or list each give 0.
            if ((dirtyFlags & 3162112L) != 0) {
                LiveData<List<Bookmark>> bookmarksLiveData;
                if (innerChapterListViewModel != null) {
                    bookmarksLiveData = innerChapterListViewModel.getBookmarks();
                } else {
                    bookmarksLiveData = null;
                }
                updateLiveDataRegistration(14, bookmarksLiveData);
                List<Bookmark> bookmarks;
                if (bookmarksLiveData != null) {
                    bookmarks = bookmarksLiveData.getValue();
                } else {
                    bookmarks = null;
                }
                remainCount2 = bookmarks != null ? bookmarks.size() : 0;
            } else {
                remainCount2 = 0;
            }
            if ((dirtyFlags & 3178496L) != 0) {
                LiveData<Long> positionLiveData;
                if (innerChapterListViewModel != null) {
                    positionLiveData = innerChapterListViewModel.getLikeCount();
                } else {
                    positionLiveData = null;
                }
                updateLiveDataRegistration(15, positionLiveData);
                // A null like count unboxes to 0.
                likeCount = ViewDataBinding.safeUnbox(positionLiveData != null ? positionLiveData.getValue() : null);
            } else {
                likeCount = 0;
            }
            // Same choice as the left arrow, using getHasNext and volumeIcon's context.
            if ((dirtyFlags & 3276800L) != 0) {
                LiveData<Boolean> liveData15;
                if (innerChapterListViewModel != null) {
                    liveData15 = innerChapterListViewModel.getHasNext();
                } else {
                    liveData15 = null;
                }
                updateLiveDataRegistration(17, liveData15);
                boolean booleanUnbox = ViewDataBinding.safeUnbox(liveData15 != null ? liveData15.getValue() : null);
                if ((dirtyFlags & 3276800L) != 0) {
                    if (booleanUnbox) {
                        dirtyFlags |= 536870912L;
                    } else {
                        dirtyFlags |= 268435456L;
                    }
                }
                if (booleanUnbox) {
                    drawableFromResource = AppCompatResources.getDrawable(this.volumeIcon.getContext(), R.drawable.ic_pause_arrow_right);
                } else {
                    drawableFromResource = AppCompatResources.getDrawable(this.volumeIcon.getContext(), R.drawable.ic_pause_arrow_right_dim);
                }
            } else {
                drawableFromResource = null;
            }
        } else {
            // No ChapterPlayerViewModel slot is dirty. Each view update that reads these locals is
            // guarded by a mask that is also zero here, so these defaults are never applied.
            remainCount2 = 0;
            drawableFromResource = null;
            rewindDrawable = null;
            isBookmarked = false;
            likeCount = 0;
            playbackSpeed = 0.0f;
            str = null;
            isOverlayVisible = false;
            subtitle = null;
            markerIconRes = null;
            title = null;
            timerText = null;
            timerText2 = null;
            maxProgress = 0;
            progress = 0;
        }
        // The settings state hides both the cover image and the script preview.
        long j2 = dirtyFlags & 20971520L;
        // Runs whenever the autoscroll block ran, because that block always adds bit 22 or bit 24.
        if (j2 != 0) {
            // Slot 11 is registered only in a pass where the visibility mask was dirty.
            LiveData<ControllerState> stateLiveData = innerChapterListViewModel != null ? innerChapterListViewModel.getViewMode() : null;
            updateLiveDataRegistration(11, stateLiveData);
            ControllerState theState = stateLiveData != null ? stateLiveData.getValue() : null;
            boolean isSetting = theState == ControllerState.SETTING;
            if (j2 != 0) {
                if (isSetting) {
                    dirtyFlags |= 134217728L;
                } else {
                    dirtyFlags |= 67108864L;
                }
            }
            // 8 is View.GONE and 0 is View.VISIBLE: SETTING gives GONE, and any other mode or a
            // null value gives VISIBLE.
            if (isSetting) {
                stateVisibility = 8;
            } else {
                stateVisibility = 0;
            }
        } else {
            stateVisibility = 0;
        }
        long j3 = dirtyFlags & 3475456L;
        if (j3 != 0) {
            // Available autoscroll hides the cover and leaves the preview at the mode's
            // visibility, otherwise the reverse. For example, autoscroll false in a non-SETTING
            // mode gives cover 0 and preview 8.
            coverVisibility = autoScrollVisible ? 8 : stateVisibility;
            previewVisibility = value ? 8 : stateVisibility;
        } else {
            previewVisibility = 0;
            coverVisibility = 0;
        }
        // Listeners are attached only on a full invalidate, which the constructor guarantees once;
        // the listener objects never change afterwards.
        if ((dirtyFlags & 2097152L) != 0) {
            this.prevButton.setOnClickListener(this.mCallback40);
            this.speedLayout.setOnClickListener(this.mCallback44);
            this.progressBar.setOnBookmarkButtonClick(this.mCallback49);
            this.progressBar.setOnLikeButtonClick(this.mCallback47);
            this.volumeIcon.setOnClickListener(this.mCallback43);
            this.speedIcon.setOnClickListener(this.mCallback45);
            this.rewindIcon.setOnClickListener(this.mCallback48);
            this.bottomMenu.setOnControllerButtonClick(this.mCallback42);
        }
        if (j3 != 0) {
            // The included layout's root view takes the preview visibility.
            this.chapterControlView.getRoot().setVisibility(previewVisibility);
            this.coverImage.setVisibility(coverVisibility);
        }
        // The included binding gets the ChapterPlayerViewModel whenever that variable changes or
        // everything is invalidated.
        if ((dirtyFlags & 3145728L) != 0) {
            this.chapterControlView.setViewModel(innerChapterListViewModel);
        }
        // Mask 2359296 is bits 18 and 21, so only a new SyncScriptViewModel or a full invalidate
        // passes it on as the item.
        if ((dirtyFlags & 2359296L) != 0) {
            this.chapterControlView.setItem(chapterViewModel2);
        }
        if ((dirtyFlags & 3162112L) != 0) {
            this.progressBar.setBookmarkCount(remainCount2);
        }
        if ((dirtyFlags & 3178496L) != 0) {
            this.progressBar.setLikeCount(likeCount);
        }
        if ((dirtyFlags & 3145792L) != 0) {
            this.progressBar.setLiked(isOverlayVisible);
        }
        if ((dirtyFlags & 3145856L) != 0) {
            // The cover takes a string URI, and a null value from the LiveData is passed straight
            // through.
            this.coverImage.setImageURI(str);
        }
        if ((3276800L & dirtyFlags) != 0) {
            ImageBindings2.setSrcCompat(this.volumeIcon, drawableFromResource);
        }
        if ((dirtyFlags & 3146240L) != 0) {
            ImageBindings2.setSrcCompat(this.speedIcon, rewindDrawable);
        }
        if ((dirtyFlags & 3149824L) != 0) {
            this.thumbnailImage.setImageURI(timerText2);
        }
        if ((dirtyFlags & 3145984L) != 0) {
            this.bottomMenu.setControllerSelected(isBookmarked);
        }
        if ((dirtyFlags & 3145760L) != 0) {
            this.bottomMenu.setPlaybackSpeed(playbackSpeed);
        }
        if ((dirtyFlags & 3145730L) != 0) {
            this.playerProgressBar.setMax(maxProgress);
        }
        if ((dirtyFlags & 3145736L) != 0) {
            this.playerProgressBar.setProgress(progress);
        }
        if ((dirtyFlags & 3146752L) != 0) {
            // TextViewBindingAdapter.setText leaves the view alone when the new text equals what
            // it already shows.
            TextViewBindingAdapter.setText(this.elapsedText, timerText);
        }
        if ((dirtyFlags & 3145729L) != 0) {
            TextViewBindingAdapter.setText(this.durationText, title);
        }
        if ((dirtyFlags & 3153920L) != 0) {
            MarqueeBindingAdapter.setDrawableStart(this.scriptMarquee, markerIconRes);
        }
        if ((dirtyFlags & 3145744L) != 0) {
            MarqueeBindingAdapter.setTextValue(this.scriptMarquee, subtitle);
        }
        // Runs last so the included binding sees the view model, item and visibility set above in
        // the same pass.
        executeBindingsOn(this.chapterControlView);
    }
}
