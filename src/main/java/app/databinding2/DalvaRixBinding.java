/*
 * Binds a screen made of five included layouts, a blurred thumbnail and a container padded by the
 * window's top inset. Its four variables are a playback model, an adapter, a contents view model
 * and a LiveData of window insets. Setters and LiveData callbacks only OR bits into dirtyFlags and
 * request a rebind. executeBindings then recomputes only the affected values, hands the variables
 * to the included bindings and runs all five of them on every pass. The included bindings are also
 * invalidated, checked for pending work and given the lifecycle owner along with this one.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.view.WindowInsetsCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;
import app.binding3.ImageBindings;
import app.binding3.ViewBindingAdaptersKt;
import dalvarix.DalvaRixAdapter;
import dalvarix.DalvaRixViewModel;
import content.model.ContentsPageModel;
import player.viewmodel.PlaybackViewModel;

/**
 * Hosts five included layouts, a padded content container and a blurred thumbnail. Bits read by
 * executeBindings: 0x4 page LiveData, 0x40 insets, 0x80 playerState, 0x100 dalvaRixModel,
 * 0x200 contentsModel, 0x400 full invalidation.
 */
public class DalvaRixBinding extends FragmentDalvaRixBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ten slots: 0 is the root, 1 the thumbnail view and 2 the ConstraintLayout that holds the
        // five includes in slots 3 to 7. Slots 8 and 9 hold the guideline and the viewer
        // container, found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(2
            , new String[] {"layout_contents_info_toolbar", "layout_contents_info_list", "layout_contents_info_header", "layout_contents_info_progress_bar", "layout_contents_info_controller"}
            , new int[] {3, 4, 5, 6, 7}
            , new int[] {R.layout.layout_contents_info_toolbar
                , R.layout.layout_contents_info_list
                , R.layout.layout_contents_info_header
                , R.layout.layout_contents_info_progress_bar
                , R.layout.layout_contents_info_controller});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guide_list, 8);
        sViewsWithIds.put(R.id.container_viewer, 9);
    }
    @NonNull
    private final FrameLayout rootLayout;
    private long dirtyFlags = -1L;

    public DalvaRixBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 10, sIncludes, sViewsWithIds));
    }
    private DalvaRixBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Seven local field slots, matching the ids 0 to 6 that onFieldChange handles.
        super(bindingComponent, root, 7
            , (ConstraintLayout) bindings[2]
            , (PlayerControlBinding2) bindings[7]
            , (ContentInfoBinding) bindings[5]
            , (PlaylistBinding2) bindings[4]
            , (AudioPlayerProgressBinding2) bindings[6]
            , (PlaybackInfoBinding) bindings[3]
            , (FrameLayout) bindings[9]
            , (Guideline) bindings[8]
            , (AudiSimpleDraweeView) bindings[1]
            );
        // super.rootLayout and this.rootLayout are separate fields. This class's own field, set
        // below, holds the FrameLayout from slot 0, while window padding is applied to the
        // superclass's field.
        super.rootLayout.setTag(null);
        // Marks each included binding as contained in this one; executeBindings then runs all five
        // through executeBindingsOn.
        setContainedBinding(this.header);
        setContainedBinding(this.contentsTabs);
        setContainedBinding(this.infoList);
        setContainedBinding(this.playButton);
        setContainedBinding(this.footer);
        this.thumbnail.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces pending bits with 0x400, which every input mask in executeBindings (0x480,
            // 0x500, 0x604, 0x440, 0x600) includes. Each included binding is invalidated too, so
            // the next pass redoes the whole tree.
            dirtyFlags = 0x400L;
        }
        footer.invalidateAll();
        infoList.invalidateAll();
        contentsTabs.invalidateAll();
        playButton.invalidateAll();
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while this binding or any of its five included bindings has unbound
        // changes.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (footer.hasPendingBindings()) {
            return true;
        }
        if (infoList.hasPendingBindings()) {
            return true;
        }
        if (contentsTabs.hasPendingBindings()) {
            return true;
        }
        if (playButton.hasPendingBindings()) {
            return true;
        }
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids are 35 player state, 1 adapter, 53 contents model and 15 window insets; an
        // unknown id returns false and changes nothing.
        if (35 == variableId) {
            setPlayerState((PlaybackViewModel) variable);
        }
        else if (1 == variableId) {
            setDalvaRixModel((DalvaRixAdapter) variable);
        }
        else if (53 == variableId) {
            setContentsModel((DalvaRixViewModel) variable);
        }
        else if (15 == variableId) {
            setWindowInsets((LiveData<WindowInsetsCompat>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 2 is the page LiveData registered in executeBindings, and id 6 is the insets
        // LiveData registered in setWindowInsets. Ids 0, 1, 3, 4 and 5 take the included binding
        // types and set bits 0x1, 0x2, 0x8, 0x10 and 0x20.
        switch (localFieldId) {
            case 0 :
                return onChangeController((PlaybackInfoBinding) object, fieldId);
            case 1 :
                return onChangeList((PlaylistBinding2) object, fieldId);
            case 2 :
                return onChangeDetailStatus((LiveData<ContentsPageModel>) object, fieldId);
            case 3 :
                return onChangeToolbar((AudioPlayerProgressBinding2) object, fieldId);
            case 4 :
                return onChangeHeader((PlayerControlBinding2) object, fieldId);
            case 5 :
                return onChangeProgress((ContentInfoBinding) object, fieldId);
            case 6 :
                return onChangeInsets((LiveData<WindowInsetsCompat>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeController(PlaybackInfoBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeList(PlaylistBinding2 object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDetailStatus(LiveData<ContentsPageModel> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbar(AudioPlayerProgressBinding2 object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeader(PlayerControlBinding2 object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProgress(ContentInfoBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInsets(LiveData<WindowInsetsCompat> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

        @Override
        public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
            // Gives all five included bindings the same owner, so LiveData inside them is observed
            // under the same lifecycle as this binding's own.
            super.setLifecycleOwner(lifecycleOwner);
            footer.setLifecycleOwner(lifecycleOwner);
            infoList.setLifecycleOwner(lifecycleOwner);
            contentsTabs.setLifecycleOwner(lifecycleOwner);
            playButton.setLifecycleOwner(lifecycleOwner);
            header.setLifecycleOwner(lifecycleOwner);
        }
    @Override
    public void setWindowInsets(@Nullable LiveData<WindowInsetsCompat> WindowInsets) {
        // The page LiveData comes from the contents model and is registered during binding, but
        // the insets LiveData is observed here at once. Later inset values therefore reach
        // onChangeInsets and set 0x40.
        updateLiveDataRegistration(6, WindowInsets);
        this.windowInsets = WindowInsets;
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setPlayerState(@Nullable PlaybackViewModel PlayerState) {
        this.playerState = PlayerState;
        synchronized(this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Override
    public void setDalvaRixModel(@Nullable DalvaRixAdapter DalvaRixModel) {
        this.dalvaRixModel = DalvaRixModel;
        synchronized(this) {
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setContentsModel(@Nullable DalvaRixViewModel ContentsModel) {
        this.contentsModel = ContentsModel;
        synchronized(this) {
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Flags are read and cleared in one locked step, so bits set while binding runs are
            // kept for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        PlaybackViewModel playerState = this.playerState;
        DalvaRixAdapter dalvaRixModel = this.dalvaRixModel;
        DalvaRixViewModel contentsModel = this.contentsModel;
        LiveData<WindowInsetsCompat> windowInsets = this.windowInsets;
        // 0x480 = playerState or full; 0x500 = dalvaRixModel or full; 0x604 = page value,
        // contentsModel or full.
        long playerStateDirty = dirtyFlags & 0x480L;
        long dalvaRixModelDirty = dirtyFlags & 0x500L;
        long detailStatusDirty = dirtyFlags & 0x604L;
        WindowInsetsCompat windowInsetsGetValue = null;
        String playbackImageUrl;
        // On a page, model or full change, the page LiveData is fetched again and registered under
        // slot 2, so the observer follows whatever LiveData the current model returns. A null at
        // any step gives a null image URL.
        if (detailStatusDirty != 0) {
            LiveData<ContentsPageModel> detailStatusLiveData;
            if (contentsModel != null) {
                detailStatusLiveData = contentsModel.getDalvaRix();
            } else {
                detailStatusLiveData = null;
            }
            updateLiveDataRegistration(2, detailStatusLiveData);
            ContentsPageModel detailStatusLiveDataGetValue;
            if (detailStatusLiveData != null) {
                detailStatusLiveDataGetValue = detailStatusLiveData.getValue();
            } else {
                detailStatusLiveDataGetValue = null;
            }
            if (detailStatusLiveDataGetValue != null) {
                playbackImageUrl = detailStatusLiveDataGetValue.getPlaybackImageUrl();
            } else {
                playbackImageUrl = null;
            }
        } else {
            playbackImageUrl = null;
        }
        // 0x440 means the insets variable was replaced, its LiveData changed, or a full
        // invalidation.
        long windowInsetsDirty = dirtyFlags & 0x440L;
        float topInset;
        if (windowInsetsDirty != 0) {
            if (windowInsets != null) {
                windowInsetsGetValue = windowInsets.getValue();
            }
            // A null LiveData or a null value gives 0; otherwise the system window top inset
            // becomes a float. Example: a top inset of 63 gives top padding 63.0, with left, right
            // and bottom set to 0.
            topInset = windowInsetsGetValue != null ? windowInsetsGetValue.getSystemWindowInsetTop() : 0;
        } else {
            topInset = 0.0F;
        }
        if (windowInsetsDirty != 0) {
            ViewBindingAdaptersKt.setPaddingValues(super.rootLayout, 0.0F, topInset, 0.0F, 0.0F);
        }
        // Player state goes to three of the five included bindings; the other two are not given
        // it.
        if (playerStateDirty != 0) {
            this.header.setTrack(playerState);
            this.playButton.setPlayerState(playerState);
            this.footer.setPlaybackState(playerState);
        }
        // The mask 0x600 leaves out 0x4, so a new page value only re-blurs the thumbnail and does
        // not send contentsModel to the included bindings again.
        if ((dirtyFlags & 0x600L) != 0) {
            this.header.setPlaybackState(contentsModel);
            this.contentsTabs.setItem(contentsModel);
            this.infoList.setSettings(contentsModel);
            this.playButton.setProgressState(contentsModel);
            this.footer.setEpisode(contentsModel);
        }
        if (dalvaRixModelDirty != 0) {
            this.infoList.setEqualizer(dalvaRixModel);
        }
        if (detailStatusDirty != 0) {
            // Also runs for a null URL, so the helper receives null when there is no page or no
            // model.
            ImageBindings.setBlurImageSrc(this.thumbnail, playbackImageUrl);
        }
        // Runs every included binding on every pass, whatever bits were set, so their pending
        // changes are applied together with this binding's.
        executeBindingsOn(footer);
        executeBindingsOn(infoList);
        executeBindingsOn(contentsTabs);
        executeBindingsOn(playButton);
        executeBindingsOn(header);
    }

}
