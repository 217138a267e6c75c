/*
 * Binds one episode row to a ChannelEndEpisode model. setItemModel stores the model and marks it
 * dirty. executeBindings then reads the model's plain getters and its nine LiveData values and
 * pushes the results into the thumbnail, title, duration, count, date and download-button views.
 * Each LiveData sits in a numbered observer slot, and a change to its value reaches onFieldChange,
 * which sets that slot's bit so the next pass refreshes only the views it feeds. Replacing the
 * model or calling invalidateAll sets bits that every read block tests. All bit updates are made
 * under the binding's lock.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.naver.naveraudio.R;

import app.download3.DownloadState;
import app.util2.DateUtils2;
import app.binding3.ViewBindingAdaptersKt;
import clips.ChannelEndEpisode;
import ui.bindings.DownloadStateBindings;

import java.util.List;

public class EpisodeItemBinding extends ItemEpisodeChannelEndBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views carry an ID but no binding expression; mapBindings finds them by ID and puts
        // them at slots 10 to 13 of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_creator_name, 10);
        sViewsWithIds.put(R.id.episode_contents_sub_container, 11);
        sViewsWithIds.put(R.id.more_view_button, 12);
        sViewsWithIds.put(R.id.view7, 13);
    }
    /**
     * The view in slot 5 has no field in the parent class, so this binding keeps it here to set
     * its visibility from the model's position.
     */
    @NonNull
    private final android.view.View mboundView5;

    public EpisodeItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the inflated tree once into a 14-slot array, in which slots 0 to 9 are the views
        // with bindings and 10 to 13 the ID-only views, then hands it to the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private EpisodeItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 9 reserves one observer slot for each LiveData read below,
        // numbered 0 to 8 in executeBindings and onFieldChange; each cast fixes which array slot
        // becomes which parent field, so the order must match the layout's numbering.
        super(bindingComponent, root, 9
            , (com.naver.naveraudio.ui.ends.DownloadProgressButton) bindings[9]
            , (android.widget.LinearLayout) bindings[11]
            , (com.naver.naveraudio.ui.view.ProgressThumbnailView) bindings[1]
            , (com.naver.naveraudio.legacy.episode.view.EpisodeDurationView) bindings[4]
            , (com.naver.naveraudio.ui.ends.channel.pages.clips.ClipsTitleView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.naver.naveraudio.legacy.episode.view.EpisodeLikeCountView) bindings[8]
            , (android.widget.ImageView) bindings[12]
            , (com.naver.naveraudio.legacy.episode.view.EpisodePlayCountView) bindings[6]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[13]
            );
        // Only views that have bindings get their tags cleared after mapping; the ID-only views in
        // slots 10 to 13 are left alone.
        this.downloadButton.setTag(null);
        this.thumbnail.setTag(null);
        this.durationView.setTag(null);
        this.titleView.setTag(null);
        this.contentLayout.setTag(null);
        this.likeCountView.setTag(null);
        this.mboundView5 = (android.view.View) bindings[5];
        this.mboundView5.setTag(null);
        this.playCountView.setTag(null);
        this.divider.setTag(null);
        this.dateText.setTag(null);
        // setRootTag links the root view to this binding, and invalidateAll then schedules the
        // first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR: it replaces the all-ones starting value and
                // any pending bits with the single bit 0x400, which every read block tests through
                // its 0x6xx mask, so everything is reread.
                mDirtyFlags = 1024L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A set bit means executeBindings has not yet consumed some change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // 24 is the variable id of itemModel; any other id leaves the binding unchanged and
            // returns false.
            if (24 == variableId) {
                setItemModel((clips.ChannelEndEpisode) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setItemModel(@Nullable clips.ChannelEndEpisode ItemModel) {
        // Bit 0x200 makes executeBindings reread every getter and re-register all nine LiveData
        // slots against the new model, which moves the observers off the old model's LiveData.
        this.mItemModel = ItemModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        // Observers of this binding hear about the itemModel change before the rebind is
        // requested.
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateLiveDataRegistration, so case N must
        // handle the LiveData registered in slot N; its handler sets bit 1<<N, so slot 4 sets
        // 0x10.
        switch (localFieldId) {
            case 0 :
                return onChangeViewDataShowPlayIcon((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewDataPlayCount((androidx.lifecycle.MutableLiveData<java.lang.Long>) object, fieldId);
            case 2 :
                return onChangeViewDataPlaying((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewDataHeadIds((androidx.lifecycle.MutableLiveData<java.util.List<java.lang.Integer>>) object, fieldId);
            case 4 :
                return onChangeViewDataPlayPosition((androidx.lifecycle.MutableLiveData<java.lang.Long>) object, fieldId);
            case 5 :
                return onChangeViewDataItem((androidx.lifecycle.MutableLiveData<DownloadState>) object, fieldId);
            case 6 :
                return onChangeViewDataPlayedBefore((androidx.lifecycle.MutableLiveData<java.lang.Long>) object, fieldId);
            case 7 :
                return onChangeViewDataLiked((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeViewDataPercent((androidx.lifecycle.MutableLiveData<java.lang.Float>) object, fieldId);
        }
        // An unknown slot reports no change, so no rebind follows.
        return false;
    }
    /**
     * Each slot handler below works the same way: for fieldId 0, a change of the whole LiveData
     * value, it sets its own bit under the lock and returns true so the base class schedules a
     * rebind; any other fieldId returns false.
     */
    private boolean onChangeViewDataShowPlayIcon(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewDataShowPlayIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewDataPlayCount(androidx.lifecycle.MutableLiveData<java.lang.Long> ViewDataPlayCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewDataPlaying(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewDataPlaying, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewDataHeadIds(androidx.lifecycle.MutableLiveData<java.util.List<java.lang.Integer>> ViewDataHeadIds, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewDataPlayPosition(androidx.lifecycle.MutableLiveData<java.lang.Long> ViewDataPlayPosition, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 holds the download state; its bit 0x20 alone re-runs bindDownloadState without
     * touching the other views.
     */
    private boolean onChangeViewDataItem(androidx.lifecycle.MutableLiveData<DownloadState> ViewDataItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewDataPlayedBefore(androidx.lifecycle.MutableLiveData<java.lang.Long> ViewDataPlayedBefore, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewDataLiked(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewDataLiked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewDataPercent(androidx.lifecycle.MutableLiveData<java.lang.Float> ViewDataPercent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the bits in one locked step means a change that arrives while views
        // are being set lands in a fresh bit set and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once into a local, so a concurrent setItemModel cannot mix two models
        // in one pass; a null model leaves every value below at its default.
        ChannelEndEpisode itemModel = mItemModel;
        float viewDataPercent = 0.0F;
        boolean itemModelHasPosition = false;
        int playCountVisibility = 0;
        List<Integer> viewDataHeadIds = null;
        DownloadState viewDataItem = null;
        String itemModelImageUrl = null;
        String itemModelEpisodeTitle = null;
        boolean viewDataLiked = false;
        long viewDataPlayCount = 0L;
        boolean viewDataPlayedBefore = false;
        long viewDataPlayPosition = 0L;
        boolean itemModelRestricted = false;
        boolean viewDataShowPlayIcon = false;
        int viewDataPlayPositionInt = 0;
        long itemModelPosition = 0L;
        long itemModelPlayTimeMillis = 0L;
        String itemModelApprovalDateText = null;
        boolean viewDataPlaying = false;
        int likeCountVisibility = 0;
        // 0x7ff covers bits 0 to 10; if none is set, no read block runs.
        if ((dirtyFlags & 0x7ffL) != 0) {
            // 0x600 means a new model or invalidateAll; the plain getters have no observers, so
            // they are reread only then.
            if ((dirtyFlags & 0x600L) != 0) {
                long itemModelApprovalTimestamp = 0L;
                boolean itemModelAudioDownload = false;
                if (itemModel != null) {
                    itemModelPosition = itemModel.getPosition();
                    itemModelPlayTimeMillis = itemModel.getPlayTimeMillis();
                    itemModelImageUrl = itemModel.getImageUrl();
                    itemModelApprovalTimestamp = itemModel.getApprovalTimestamp();
                    itemModelEpisodeTitle = itemModel.getEpisodeTitle();
                    itemModelAudioDownload = itemModel.isAudioDownload();
                }
                // A position of 0 hides playCountView: position 0 gives GONE, while position 7
                // gives VISIBLE and setPlayCount(7).
                itemModelHasPosition = itemModelPosition != 0L;
                // With a null model the timestamp stays 0, and date text is still produced from
                // that 0.
                itemModelApprovalDateText = DateUtils2.getRelativeDateText(itemModelApprovalTimestamp);
                // restricted is the negation of isAudioDownload, so a null model yields restricted
                // true.
                itemModelRestricted = !itemModelAudioDownload;
                if ((dirtyFlags & 0x600L) != 0) {
                    dirtyFlags |= itemModelHasPosition ? 0x1000L : 0x800L;
                }
                playCountVisibility = itemModelHasPosition ? View.VISIBLE : View.GONE;
            }
            // Each LiveData block runs when its own bit, a new model or invalidateAll is set, and
            // re-registers its slot so later value changes reach onFieldChange.
            if ((dirtyFlags & 0x601L) != 0) {
                LiveData<Boolean> viewDataShowPlayIconLiveData = null;
                if (itemModel != null) {
                    viewDataShowPlayIconLiveData = itemModel.getDownloaded();
                }
                updateLiveDataRegistration(0, viewDataShowPlayIconLiveData);
                // safeUnbox turns a null LiveData or a null value into false here, and into 0 for
                // the Long and Float slots below.
                viewDataShowPlayIcon = ViewDataBinding.safeUnbox(viewDataShowPlayIconLiveData != null ? viewDataShowPlayIconLiveData.getValue() : null);
            }
            if ((dirtyFlags & 0x602L) != 0) {
                LiveData<Long> viewDataPlayCountLiveData = null;
                if (itemModel != null) {
                    // Slot 1 reads getDownloadedBytes; a nonzero value makes likeCountView and
                    // divider visible and feeds setLikeCount, so 2048 gives VISIBLE and
                    // setLikeCount(2048), while 0 or null hides both.
                    viewDataPlayCountLiveData = itemModel.getDownloadedBytes();
                }
                updateLiveDataRegistration(1, viewDataPlayCountLiveData);
                viewDataPlayCount = ViewDataBinding.safeUnbox(viewDataPlayCountLiveData != null ? viewDataPlayCountLiveData.getValue() : null);
                boolean viewDataHasPlayCount = viewDataPlayCount != 0L;
                if ((dirtyFlags & 0x602L) != 0) {
                    dirtyFlags |= viewDataHasPlayCount ? 0x4000L : 0x2000L;
                }
                likeCountVisibility = viewDataHasPlayCount ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x604L) != 0) {
                LiveData<Boolean> viewDataPlayingLiveData = null;
                if (itemModel != null) {
                    viewDataPlayingLiveData = itemModel.getSelected();
                }
                updateLiveDataRegistration(2, viewDataPlayingLiveData);
                viewDataPlaying = ViewDataBinding.safeUnbox(viewDataPlayingLiveData != null ? viewDataPlayingLiveData.getValue() : null);
            }
            if ((dirtyFlags & 0x608L) != 0) {
                LiveData<List<Integer>> viewDataHeadIdsLiveData = null;
                if (itemModel != null) {
                    // The list is passed on as it is, so a null LiveData or a null value reaches
                    // setHeadDrawableIds as null.
                    viewDataHeadIdsLiveData = itemModel.getSelectedIndexes();
                }
                updateLiveDataRegistration(3, viewDataHeadIdsLiveData);
                if (viewDataHeadIdsLiveData != null) {
                    viewDataHeadIds = viewDataHeadIdsLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x610L) != 0) {
                LiveData<Long> viewDataPlayPositionLiveData = null;
                if (itemModel != null) {
                    viewDataPlayPositionLiveData = itemModel.getLastPosition();
                }
                updateLiveDataRegistration(4, viewDataPlayPositionLiveData);
                Long viewDataPlayPositionValue = null;
                if (viewDataPlayPositionLiveData != null) {
                    viewDataPlayPositionValue = viewDataPlayPositionLiveData.getValue();
                }
                // One value feeds two setters: the long goes to the thumbnail and an int copy goes
                // to the title. The int copy stays 0 when the value is null, and intValue keeps
                // only the low 32 bits, so values past Integer.MAX_VALUE wrap.
                viewDataPlayPosition = ViewDataBinding.safeUnbox(viewDataPlayPositionValue);
                if (viewDataPlayPositionValue != null) {
                    viewDataPlayPositionInt = viewDataPlayPositionValue.intValue();
                }
            }
            if ((dirtyFlags & 0x620L) != 0) {
                LiveData<DownloadState> viewDataItemLiveData = null;
                if (itemModel != null) {
                    // A null download state is passed to bindDownloadState unchanged.
                    viewDataItemLiveData = itemModel.getDownloadState();
                }
                updateLiveDataRegistration(5, viewDataItemLiveData);
                if (viewDataItemLiveData != null) {
                    viewDataItem = viewDataItemLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x640L) != 0) {
                LiveData<Long> viewDataPlayedBeforeLiveData = null;
                if (itemModel != null) {
                    viewDataPlayedBeforeLiveData = itemModel.getDuration();
                }
                updateLiveDataRegistration(6, viewDataPlayedBeforeLiveData);
                // Any nonzero duration counts as played before; null or 0 gives false.
                viewDataPlayedBefore = ViewDataBinding.safeUnbox(viewDataPlayedBeforeLiveData != null ? viewDataPlayedBeforeLiveData.getValue() : null) != 0L;
                if ((dirtyFlags & 0x640L) != 0) {
                    dirtyFlags |= viewDataPlayedBefore ? 0x10000L : 0x8000L;
                }
            }
            if ((dirtyFlags & 0x680L) != 0) {
                LiveData<Boolean> viewDataLikedLiveData = null;
                if (itemModel != null) {
                    viewDataLikedLiveData = itemModel.getBookmarked();
                }
                updateLiveDataRegistration(7, viewDataLikedLiveData);
                viewDataLiked = ViewDataBinding.safeUnbox(viewDataLikedLiveData != null ? viewDataLikedLiveData.getValue() : null);
            }
            if ((dirtyFlags & 0x700L) != 0) {
                LiveData<Float> viewDataPercentLiveData = null;
                if (itemModel != null) {
                    viewDataPercentLiveData = itemModel.getProgress();
                }
                updateLiveDataRegistration(8, viewDataPercentLiveData);
                viewDataPercent = ViewDataBinding.safeUnbox(viewDataPercentLiveData != null ? viewDataPercentLiveData.getValue() : null);
            }
        }
        // The apply phase sets only the views whose inputs changed, and each test uses the same
        // mask as the read block that produced its value.
        if ((dirtyFlags & 0x620L) != 0) {
            DownloadStateBindings.bindDownloadState(this.downloadButton, viewDataItem);
        }
        if ((dirtyFlags & 0x700L) != 0) {
            this.downloadButton.setPercent(viewDataPercent);
        }
        // Everything here comes from the plain getters, so it changes only when the model is
        // replaced or everything is invalidated.
        if ((dirtyFlags & 0x600L) != 0) {
            this.downloadButton.setRestricted(itemModelRestricted);
            this.thumbnail.setPlayTimeMillis(itemModelPlayTimeMillis);
            this.thumbnail.setThumbnailUrl(itemModelImageUrl);
            this.durationView.setPlayTimeMillis(itemModelPlayTimeMillis);
            TextViewBindingAdapter.setText(this.titleView, itemModelEpisodeTitle);
            this.mboundView5.setVisibility(ViewBindingAdaptersKt.booleanToVisibility(itemModelHasPosition));
            this.playCountView.setVisibility(playCountVisibility);
            this.playCountView.setPlayCount(itemModelPosition);
            TextViewBindingAdapter.setText(this.dateText, itemModelApprovalDateText);
        }
        if ((dirtyFlags & 0x640L) != 0) {
            this.thumbnail.setIsPlayedBefore(viewDataPlayedBefore);
        }
        if ((dirtyFlags & 0x610L) != 0) {
            this.thumbnail.setPlayPositionMillis(viewDataPlayPosition);
            this.titleView.setPlayPosition(viewDataPlayPositionInt);
        }
        if ((dirtyFlags & 0x604L) != 0) {
            this.thumbnail.setPlaying(viewDataPlaying);
            this.titleView.setPlaying(viewDataPlaying);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            this.thumbnail.setShowPlayIcon(viewDataShowPlayIcon);
        }
        if ((dirtyFlags & 0x608L) != 0) {
            this.titleView.setHeadDrawableIds(viewDataHeadIds);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            // likeCountView and divider share one visibility, both driven by the slot 1 value.
            this.likeCountView.setVisibility(likeCountVisibility);
            this.likeCountView.setLikeCount(viewDataPlayCount);
            this.divider.setVisibility(likeCountVisibility);
        }
        if ((dirtyFlags & 0x680L) != 0) {
            this.likeCountView.setLiked(viewDataLiked);
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x400 before
     * the first pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): itemModel.showPlayIcon
        flag 1 (0x2L): itemModel.playCount
        flag 2 (0x4L): itemModel.playing
        flag 3 (0x8L): itemModel.headIds
        flag 4 (0x10L): itemModel.playPosition
        flag 5 (0x20L): itemModel.item
        flag 6 (0x40L): itemModel.playedBefore
        flag 7 (0x80L): itemModel.liked
        flag 8 (0x100L): itemModel.percent
        flag 9 (0x200L): itemModel
        flag 10 (0x400L): invalidateAll
    flag mapping end*/
}
