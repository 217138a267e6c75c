/*
 * Binds one chapter row to an AudiobookEndChapter view model and three click listeners. Setters
 * and LiveData observers only set bits in dirtyFlags and ask for a rebind. executeBindings later
 * copies and clears those bits, then pushes only the affected values into the views. Plain
 * view-model properties such as title, lock state, file size and play time are read only when the
 * view model changes or everything is invalidated. Seven LiveData sources are re-registered and
 * re-read, each under its own bit. Every read and write of dirtyFlags happens under the binding's
 * own monitor, so a mark made while a pass is clearing the bits is not lost.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.binding3.ViewBindingAdaptersKt;
import app.download3.DownloadState;
import app.util2.TimeFormatter;
import audiobook.chapter.AudiobookEndChapter;
import audiobook.chapter.ChapterBindings;
import ui.bindings.DownloadStateBindings;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.ends.DownloadProgressButton;
import com.naver.naveraudio.ui.ends.audiobook.pages.chapters.ChapterTitleView;
import com.naver.naveraudio.ui.view.ProgressThumbnailView;

public class ChapterItemBinding2 extends ChapterItemBinding
{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Places three views that have no bound values into fixed slots 10, 11 and 12 of the bindings
     * array, so the private constructor can pass them on by index.
     */
    @Nullable private static final SparseIntArray VIEW_ID_MAP;

    static {
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.id.dim_chapter_lock, 10);
        VIEW_ID_MAP.put(R.id.iv_chapter_lock, 11);
        VIEW_ID_MAP.put(R.id.divider_bottom, 12);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Pending-change bits. 0x01 to 0x40 are the LiveData slots 0 to 6, 0x80 is the view model, and
     * 0x100, 0x200 and 0x400 are the item, delete and more listeners. 0x800 means a full
     * invalidation. Starting at -1 keeps hasPendingBindings true until the constructor's
     * invalidateAll replaces the value.
     */
    private long dirtyFlags = -1L;

    public ChapterItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {

        // mapBindings fills a 13-slot array from the root, and the private constructor casts each
        // slot to the view type the superclass expects, so slot numbers here and there must stay
        // in step.
        this(bindingComponent, root, ViewDataBinding.mapBindings(
            bindingComponent, root, 13, INCLUDES, VIEW_ID_MAP));
    }

    private ChapterItemBinding2(
        DataBindingComponent bindingComponent,
        View root,
        Object[] bindings) {

        // The 7 is the number of LiveData observer slots, matching the local field ids 0 to 6 used
        // by updateLiveDataRegistration and onFieldChange.
        super(
            bindingComponent,
            root,
            7,
            (DownloadProgressButton) bindings[4],
            (View)bindings[10],
            (View)bindings[12],
            (ImageView) bindings[6],
            (ImageView) bindings[8],
            (Group) bindings[2],
            (ImageView) bindings[11],
            (ProgressThumbnailView) bindings[1],
            (TextView) bindings[7],
            (TextView) bindings[5],
            (TextView) bindings[9],
            (ChapterTitleView) bindings[3]);

        downloadButton.setTag(null);
        ivThumbnail.setTag(null);
        iconEndsSpaceplay.setTag(null);
        progressGroup.setTag(null);
        progressThumbnail.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        tvTitle.setTag(null);
        tvSubtitle.setTag(null);
        tvPlaytime.setTag(null);
        tvChapterTitle.setTag(null);

        setRootTag(root);

        // Marks everything dirty so the first executeBindings pass pushes every value into the
        // views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {

        synchronized (this) {

            // Assigning instead of OR-ing is enough, because every mask tested in executeBindings
            // contains 0x800, so this one bit makes each block run.
            dirtyFlags = 0x800L;
        }

        // Schedules executeBindings for later rather than running it on this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {

        synchronized (this) {

            // Any set bit counts, including the -1 start value.
            if (dirtyFlags != 0) {
                return true;
            }

            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        boolean variableSet = true;

        // An unknown id returns false so the caller can tell the variable does not belong to this
        // layout; a wrong object type for a known id fails at the cast.
        if (24 == variableId) {

            setViewModel((AudiobookEndChapter) variable);
        }
        else if (29 == variableId) {

            setOnItemClickListener((View.OnClickListener) variable);
        }
        else if (31 == variableId) {

            setOnDeleteClickListener((View.OnClickListener) variable);
        }
        else if (32 == variableId) {

            setOnMoreClickListener((View.OnClickListener) variable);
        }
        else {

            variableSet = false;
        }

        return variableSet;
    }

    private boolean onChangeProgress(MutableLiveData<Float> localValue, int fieldId) {

        // Only fieldId 0, a change of the LiveData's own value, marks the row dirty; other ids
        // return false and are reported as unhandled.
        if (fieldId != 0) {

            return false;
        }

        synchronized (this) {

            // Bit 0x40 selects just the progress block: a new percentage reaches
            // downloadButton.setPercent without recomputing texts or visibilities.
            dirtyFlags |= 0x40L;
        }

        return true;
    }

    private boolean onChangeDownloadState(MutableLiveData<DownloadState> localValue, int fieldId) {

        if (fieldId != 0) {

            return false;
        }

        synchronized (this) {

            dirtyFlags |= 0x10L;
        }

        return true;
    }

    private boolean onChangeIsPlayedBefore(MutableLiveData<Boolean> localValue, int fieldId) {

        if (fieldId != 0) {

            return false;
        }

        synchronized (this) {

            dirtyFlags |= 0x02L;
        }

        return true;
    }

    private boolean onChangePlaying(MutableLiveData<Boolean> localValue, int fieldId) {

        if (fieldId != 0) {

            return false;
        }

        synchronized (this) {

            dirtyFlags |= 0x04L;
        }

        return true;
    }

    private boolean onChangePlayPosition(MutableLiveData<Long> localValue, int fieldId) {

        if (fieldId != 0) {

            return false;
        }

        synchronized (this) {

            dirtyFlags |= 0x08L;
        }

        return true;
    }

    private boolean onChangeDuration(MutableLiveData<Long> localValue, int fieldId) {

        if (fieldId != 0) {

            return false;
        }

        synchronized (this) {

            dirtyFlags |= 0x20L;
        }

        return true;
    }

    private boolean onChangeShowPlayIcon(MutableLiveData<Boolean> localValue, int fieldId) {

        if (fieldId != 0) {

            return false;
        }

        synchronized (this) {

            dirtyFlags |= 0x01L;
        }

        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {

        // localFieldId is the slot number given to updateLiveDataRegistration in executeBindings.
        // Each case must route to the handler whose bit guards that same registration, or the
        // wrong views would refresh.
        switch (localFieldId) {

            case 6:

                return onChangeProgress((MutableLiveData<Float>) observable, fieldId);

            case 4:

                return onChangeDownloadState((MutableLiveData<DownloadState>) observable, fieldId);

            case 1:

                return onChangeIsPlayedBefore((MutableLiveData<Boolean>) observable, fieldId);

            case 2:

                return onChangePlaying((MutableLiveData<Boolean>) observable, fieldId);

            case 3:

                return onChangePlayPosition((MutableLiveData<Long>) observable, fieldId);

            case 5:

                return onChangeDuration((MutableLiveData<Long>) observable, fieldId);

            case 0:

                return onChangeShowPlayIcon((MutableLiveData<Boolean>) observable, fieldId);

            default:

                return false;
        }
    }

    @Override
    public void setViewModel(@Nullable AudiobookEndChapter _viewModel) {

        // Bit 0x80 is part of every view-model mask (0x880, 0x881, 0x8a2, ...). So a new object
        // causes all seven LiveData sources to be fetched from it and re-registered, which drops
        // the observers on the old one.
        viewModel = _viewModel;

        synchronized(this) {
            dirtyFlags |= 0x80L;
        }

        notifyPropertyChanged(24);

        super.requestRebind();
    }

    @Override
    public void setOnItemClickListener(@Nullable View.OnClickListener _onItemClickListener) {

        onItemClickListener = _onItemClickListener;

        synchronized(this) {
            // Listener bits only drive their own setOnClickListener call further down; nothing is
            // recomputed for them.
            dirtyFlags |= 0x100L;
        }

        notifyPropertyChanged(29);

        super.requestRebind();
    }

    @Override
    public void setOnDeleteClickListener(@Nullable View.OnClickListener _onDeleteClickListener) {

        onDeleteClickListener = _onDeleteClickListener;

        synchronized(this) {
            dirtyFlags |= 0x200L;
        }

        notifyPropertyChanged(31);

        super.requestRebind();
    }

    @Override
    public void setOnMoreClickListener(@Nullable View.OnClickListener _onMoreClickListener) {

        onMoreClickListener = _onMoreClickListener;

        synchronized(this) {
            dirtyFlags |= 0x400L;
        }

        notifyPropertyChanged(32);

        super.requestRebind();
    }

    @Override
    protected void executeBindings() {

        long dirtyFlagsLocal;

        synchronized (this) {

            // Copying and clearing under the lock means a change arriving while views are being
            // updated sets a fresh bit and leads to another pass.
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0;
        }

        // Fields are read once into locals so one pass uses a single consistent set; a setter
        // called meanwhile is picked up by the next pass through its bit.
        AudiobookEndChapter viewModelLocal = viewModel;
        View.OnClickListener onItemClickListenerLocal = onItemClickListener;
        View.OnClickListener onDeleteClickListenerLocal = onDeleteClickListener;
        View.OnClickListener onMoreClickListenerLocal = onMoreClickListener;

        // Each value keeps its default unless its block below runs. Each is applied to views only
        // under the same mask that computes it, so a default from a skipped block never reaches a
        // view.
        float progressPercent = 0.0f;
        boolean isDownloadable = false;
        boolean hasDuration = false;
        boolean isCompleted = false;
        int sampleOnlyVisibility = 0;
        long playPosition = 0L;
        String fileSizeText = null;
        String viewModelImageUrlString = null;
        boolean isChecked = false;
        int downloadButtonVisibility = 0;
        long playTimeMillis = 0L;
        boolean isPlaying = false;
        boolean showPlayIcon = false;
        boolean isPlayedBefore = false;
        DownloadState downloadState = null;
        String sampleTimeText = null;
        String viewModelGetChapterTitleString = null;
        int lockVisibility = 0;
        String durationString = null;
        boolean isSampleOnly = false;

        // 0x8ff is the union of all data bits. A listener-only change such as 0x200 skips all
        // reading and goes straight to its setOnClickListener.
        if ((dirtyFlagsLocal & 0x8ffL) != 0) {

            if ((dirtyFlagsLocal & 0x880L) != 0) {

                boolean isLocked = false;
                long fileSize = 0L;
                String samplePlayType = null;

                // With a null view model these keep false, 0 and null. The lock and download views
                // get GONE, the text views get null, and the formatters receive 0.
                if (viewModelLocal != null) {

                    viewModelGetChapterTitleString = viewModelLocal.getChapterTitle();
                    isLocked = viewModelLocal.isLocked();
                    isDownloadable = viewModelLocal.isDownloadable();
                    playTimeMillis = viewModelLocal.getPlayTimeMillis();
                    viewModelImageUrlString = viewModelLocal.getImageUrl();
                    samplePlayType = viewModelLocal.getSamplePlayType();
                    fileSize = viewModelLocal.getFileSize();
                }

                if ((dirtyFlagsLocal & 0x880L) != 0) {

                    dirtyFlagsLocal = isLocked ? dirtyFlagsLocal | 0x2000L : dirtyFlagsLocal | 0x1000L;
                }

                if ((dirtyFlagsLocal & 0x880L) != 0) {

                    dirtyFlagsLocal = isDownloadable ? dirtyFlagsLocal | 0x020000L : dirtyFlagsLocal | 0x010000L;
                }

                lockVisibility = isLocked ? View.VISIBLE : View.GONE;
                // isDownloadable also drives ivThumbnail and tvTitle below through
                // booleanToVisibility, so all three follow the same flag.
                downloadButtonVisibility = isDownloadable ? View.VISIBLE : View.GONE;
                durationString = TimeFormatter.formatDuration(playTimeMillis);
                // The sample text depends on both the play time and samplePlayType, which is null
                // when there is no view model.
                sampleTimeText = TimeFormatter.formatSampleTime(playTimeMillis, samplePlayType);
                fileSizeText = TimeFormatter.formatFileSize(fileSize);
            }

            if ((dirtyFlagsLocal & 0x881L) != 0) {

                LiveData<Boolean> showPlayIconLiveData = viewModelLocal != null ? viewModelLocal.getPlayingLiveData() : null;

                // Slot 0 ties this LiveData's changes to bit 0x01 via onFieldChange; registering
                // null clears whatever the slot held before.
                updateLiveDataRegistration(0, showPlayIconLiveData);

                // safeUnbox turns a null or not-yet-set value into false.
                showPlayIcon = ViewDataBinding.safeUnbox(showPlayIconLiveData != null? ((Boolean) showPlayIconLiveData.getValue()) : null);
            }

            if ((dirtyFlagsLocal & 0x8a2L) != 0) {

                LiveData<Boolean> checkedLiveData = viewModelLocal != null ? viewModelLocal.getCheckedLiveData() : null;
                LiveData<Long> durationLiveData = viewModelLocal != null ? viewModelLocal.getDurationLiveData() : null;

                updateLiveDataRegistration(1, checkedLiveData);
                updateLiveDataRegistration(5, durationLiveData);

                Boolean checkedValue = checkedLiveData != null? ((Boolean) checkedLiveData.getValue()) : null;
                Long durationValue = durationLiveData != null? ((Long) durationLiveData.getValue()) : null;

                isChecked = ViewDataBinding.safeUnbox(checkedValue);
                // For example, a duration of null or 0 gives hasDuration false, while 185000 gives
                // true.
                hasDuration = ViewDataBinding.safeUnbox(durationValue) != 0L;

                if ((dirtyFlagsLocal & 0x8a0L) != 0) {

                    dirtyFlagsLocal = hasDuration ? dirtyFlagsLocal | 0x80000L : dirtyFlagsLocal | 0x040000L;
                }

                if ((dirtyFlagsLocal & 0x8a0L) != 0) {

                    isPlayedBefore = hasDuration;
                }
            }

            if ((dirtyFlagsLocal & 0x884L) != 0) {

                LiveData<Boolean> playingLiveData = viewModelLocal != null ? viewModelLocal.getCheckedLiveData() : null;

                updateLiveDataRegistration(2, playingLiveData);

                isPlaying = ViewDataBinding.safeUnbox(playingLiveData != null? ((Boolean) playingLiveData.getValue()) : null);
            }

            if ((dirtyFlagsLocal & 0x888L) != 0) {

                LiveData<Long> positionLiveData = viewModelLocal != null ? viewModelLocal.getPositionLiveData() : null;

                updateLiveDataRegistration(3, positionLiveData);

                playPosition = ViewDataBinding.safeUnbox(positionLiveData != null? ((Long) positionLiveData.getValue()) : null);
            }

            if ((dirtyFlagsLocal & 0x890L) != 0) {

                LiveData<DownloadState> downloadStateLiveData = null;

                if (viewModelLocal != null) {

                    downloadStateLiveData = viewModelLocal.getDownloadStateLiveData();
                    // isSampleOnly is re-read whenever the download state changes too, because
                    // bindSampleAndDownloaded below needs both values together.
                    isSampleOnly = viewModelLocal.isSampleOnly();
                }

                updateLiveDataRegistration(4, downloadStateLiveData);

                if ((dirtyFlagsLocal & 0x880L) != 0) {

                    dirtyFlagsLocal = isSampleOnly ? dirtyFlagsLocal | 0x8000L : dirtyFlagsLocal | 0x4000L;
                }

                downloadState = downloadStateLiveData != null? ((DownloadState) downloadStateLiveData.getValue()) : null;

                // Only COMPLETED counts; a null state, before any value is posted, is treated as
                // not completed.
                isCompleted = downloadState == DownloadState.COMPLETED;

                // Computed only under the view-model or full-invalidation bits, the same mask
                // under which it reaches iconEndsSpaceplay and tvPlaytime.
                if ((dirtyFlagsLocal & 0x880L) != 0) {

                    sampleOnlyVisibility = isSampleOnly ? View.VISIBLE : View.GONE;
                }
            }

            if ((dirtyFlagsLocal & 0x8c0L) != 0) {

                LiveData<Float> progressLiveData = viewModelLocal != null ? viewModelLocal.getProgressLiveData() : null;

                updateLiveDataRegistration(6, progressLiveData);

                // A null progress value becomes 0f.
                progressPercent = ViewDataBinding.safeUnbox(progressLiveData != null? ((Float) progressLiveData.getValue()) : null);
            }
        }

        // 0xa00 is the delete-listener bit 0x200 plus full invalidation; the download button
        // receives onDeleteClickListener.
        if ((dirtyFlagsLocal & 0xa00L) != 0) {

            downloadButton.setOnClickListener(onDeleteClickListenerLocal);
        }
        if ((dirtyFlagsLocal & 0x880L) != 0) {

            downloadButton.setVisibility(downloadButtonVisibility);
            ivThumbnail.setVisibility(ViewBindingAdaptersKt.booleanToVisibility(isDownloadable));
            iconEndsSpaceplay.setVisibility(sampleOnlyVisibility);
            progressGroup.setVisibility(lockVisibility);
            progressThumbnail.setPlayTimeMillis(playTimeMillis);
            progressThumbnail.setThumbnailUrl(viewModelImageUrlString);
            TextViewBindingAdapter.setText(tvTitle, fileSizeText);
            tvTitle.setVisibility(ViewBindingAdaptersKt.booleanToVisibility(isDownloadable));
            TextViewBindingAdapter.setText(tvSubtitle, durationString);
            TextViewBindingAdapter.setText(tvPlaytime, sampleTimeText);
            tvPlaytime.setVisibility(sampleOnlyVisibility);
            TextViewBindingAdapter.setText(tvChapterTitle, viewModelGetChapterTitleString);
        }
        // A download state change re-renders the button and also re-runs bindSampleAndDownloaded
        // on the chapter title with the new isCompleted.
        if ((dirtyFlagsLocal & 0x890L) != 0) {

            DownloadStateBindings.bindDownloadState(downloadButton, downloadState);
            ChapterBindings.bindSampleAndDownloaded(tvChapterTitle, isSampleOnly, isCompleted);
        }
        if ((dirtyFlagsLocal & 0x8c0L) != 0) {

            downloadButton.setPercent(progressPercent);
        }
        // 0xc00 is the more-listener bit plus full invalidation; that listener goes on
        // progressThumbnail.
        if ((dirtyFlagsLocal & 0xc00L) != 0) {

            progressThumbnail.setOnClickListener(onMoreClickListenerLocal);
        }
        if ((dirtyFlagsLocal & 0x8a0L) != 0) {

            progressThumbnail.setIsPlayedBefore(isPlayedBefore);
        }
        if ((dirtyFlagsLocal & 0x888L) != 0) {

            progressThumbnail.setPlayPositionMillis(playPosition);
        }
        if ((dirtyFlagsLocal & 0x884L) != 0) {

            progressThumbnail.setPlaying(isPlaying);
        }
        if ((dirtyFlagsLocal & 0x881L) != 0) {

            progressThumbnail.setShowPlayIcon(showPlayIcon);
        }
        // 0x900 is the item-listener bit plus full invalidation; a tap anywhere on the root row
        // uses it.
        if ((dirtyFlagsLocal & 0x900L) != 0) {

            rootLayout.setOnClickListener(onItemClickListenerLocal);
        }
        // This binding takes isChecked and hasDuration together, so its mask 0x8a2 covers both the
        // checked slot (0x02) and the duration slot (0x20).
        if ((dirtyFlagsLocal & 0x8a2L) != 0) {

            ChapterBindings.bindPlayingAndRecord(tvChapterTitle, isChecked, hasDuration);
        }
    }

}
