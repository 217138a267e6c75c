/*
 * Binds a CreatorMoreDialogViewModel to a bottom-sheet layout whose root holds an included stats
 * header, a thumbnail, an action bar and several text views. Setting the model, or a change in one
 * of its LiveData values, sets bits in mDirtyFlags and asks for a rebind. executeBindings then
 * takes and clears those bits, re-reads only the affected values, registers each LiveData under a
 * fixed slot number (0 to 18), and pushes the results into the views. Clicks from the thumbnail,
 * detail text and scroll view come back through onItemClick by source id, and the share action
 * comes back through create. The remaining actions go through small listener classes that hold the
 * current model, and the private constructor must wire views and callbacks before its closing
 * invalidateAll schedules the first full bind.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.naver.naveraudio.legacy.customview.ElleleTextView;
import com.naver.naveraudio.legacy.customview.FoldingTextView;
import com.naver.naveraudio.ui.view.MaxHeightNestedScrollView;
import com.naver.naveraudio.ui.view.MoreDialogActionView;
import com.naver.naveraudio.ui.view.ProgressThumbnailView;

import app.binding3.TextViewBindings;
import app.episode2.CreatorMoreDialogViewModel;
import app.ui.listeners.IndexedClickListener;
import app.ui.listeners.IndexedSupplier;

/**
 * Implements both indexed interfaces so one binding instance can be the target of every
 * IndexedClickListener and IndexedSupplier it creates; the source id passed back tells which view
 * fired.
 */
public class TrackDetailBinding extends MoreBottomSheetCreatorBinding implements IndexedClickListener.ItemClickHandler, IndexedSupplier.IndexedFactory {

    /**
     * Describes the include inside the root (binding index 0): the stats layout becomes binding
     * slot 10, which the private constructor casts to MoreDialogStatsBinding for headerLayout. The
     * 17 matches the binding count given to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(0,
            new String[] {"layout_more_dialog_stats"},
            new int[] {10},
            new int[] {com.naver.naveraudio.R.layout.layout_more_dialog_stats});
        // Views that carry ids but no binding expressions are mapped to slots 11 to 16 so
        // mapBindings puts them where the constructor reads them, for example barrier_metadata at
        // 11 and container_snackbar at 16.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.naver.naveraudio.R.id.barrier_metadata, 11);
        sViewsWithIds.put(com.naver.naveraudio.R.id.guide_start, 12);
        sViewsWithIds.put(com.naver.naveraudio.R.id.guide_end, 13);
        sViewsWithIds.put(com.naver.naveraudio.R.id.divider_description, 14);
        sViewsWithIds.put(com.naver.naveraudio.R.id.space2, 15);
        sViewsWithIds.put(com.naver.naveraudio.R.id.container_snackbar, 16);
    }
    // variables
    private TrackDetailBinding.DownloadClickCallback mDownloadClickCallback;

    /**
     * The listener objects are created lazily in executeBindings and then reused; each later
     * rebind only changes the model they point at.
     */
    private TrackDetailBinding.CommentClickCallback mCommentClickCallback;

    private TrackDetailBinding.EditClickListener mEditClickListener;

    private TrackDetailBinding.LikeClickCallback mLikeClickCallback;

    private TrackDetailBinding.ReportClickListener mReportClickListener;

    // one bit per observed LiveData (0-18), the view model (19) and a full rebind (20)
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Fixed click listeners created in the constructor with source ids 4, 1 and 2; they call back
     * into onItemClick, and executeBindings attaches them only on a full rebind (bit 0x100000).
     */
    @Nullable
    private final View.OnClickListener mCallback8;
    @Nullable
    private final View.OnClickListener mCallback9;
    @Nullable
    private final View.OnClickListener mCallback14;
    /**
     * Share callback built with source id 3; it is routed to create, not to onItemClick.
     */
    @Nullable
    private final kotlin.jvm.functions.Function0 mShareClickCallback;

    /**
     * mapBindings walks the inflated tree and fills a 17-slot array using sIncludes and
     * sViewsWithIds, which the private constructor then unpacks by index.
     */
    public TrackDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are copied and reset under the same lock the change handlers use, so a change that
        // arrives during this pass leaves a fresh bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // The model is read once into a local; with a null model every getter call below is
        // skipped and each LiveData is treated as absent.
        CreatorMoreDialogViewModel viewModel = bottomSheetModel;
        int titleVisibility;
        String detailString;
        EditClickListener editClickListener;
        ReportClickListener reportClickListener;
        long commentCount;
        long fileSize;
        long likeCount;
        int detailTextColor;
        String thumbnailUrl;
        int downloadState;
        String creatorNicknameText;
        int downloadPercent;
        LikeClickCallback likeClickCallback;
        DownloadClickCallback downloadClickCallback;
        boolean showPlayIcon;
        int progressColor;
        int topDividerVisibility;
        long playPosition;
        int secondMenuLabel;
        boolean playing;
        long playTimeMillis;
        Long playTime;
        String description;
        Long playCount;
        boolean liked;
        int firstMenuLabel;
        CommentClickCallback commentClickCallback;

        // 0x1fff7f covers bits 0 to 20 except bit 7, the header slot. A header-only change
        // therefore skips all value computation and takes the default branch, and no setter below
        // runs because none of their masks includes bit 7.
        if ((dirtyFlags & 0x1fff7fL) != 0L) {
            // Each group mask is its own slot bit plus the model bit 0x80000 and the full-rebind
            // bit 0x100000, so 0x180001 means the comment count changed, the model was replaced,
            // or everything was invalidated. Registering the LiveData in slot 0 routes its later
            // changes to onFieldChange with localFieldId 0, and safeUnbox turns a missing value
            // into 0.
            if ((dirtyFlags & 0x180001L) != 0L) {
                LiveData data = viewModel != null ? viewModel.getCommentCount() : null;
                updateLiveDataRegistration(0, data);
                commentCount = ViewDataBinding.safeUnbox(data != null ? (Long) data.getValue() : null);
            } else {
                commentCount = 0L;
            }
            if ((dirtyFlags & 0x180002L) != 0L) {
                LiveData data = viewModel != null ? viewModel.getPlayCount() : null;
                updateLiveDataRegistration(1, data);
                // The play count stays boxed so headerLayout.setPlayCount can receive null when
                // the LiveData or its value is absent.
                playCount = data != null ? (Long) data.getValue() : null;
            } else {
                playCount = null;
            }
            // The listeners depend only on the model, not on any LiveData, so they are rebound
            // only on a model change or a full rebind. With a null model each listener stays null
            // and the views lose their handlers.
            if ((dirtyFlags & 0x180000L) != 0L && viewModel != null) {
                CommentClickCallback commentCallback = mCommentClickCallback;
                if (commentCallback == null) {
                    commentCallback = new CommentClickCallback();
                    mCommentClickCallback = commentCallback;
                }
                // For a non-null model, bind returns the same instance, so a view keeps one
                // listener object across rebinds while the target behind it changes.
                commentClickCallback = commentCallback.bind(viewModel);
                EditClickListener editListener = mEditClickListener;
                if (editListener == null) {
                    editListener = new EditClickListener();
                    mEditClickListener = editListener;
                }
                editClickListener = editListener.bind(viewModel);
                LikeClickCallback likeCallback = mLikeClickCallback;
                if (likeCallback == null) {
                    likeCallback = new LikeClickCallback();
                    mLikeClickCallback = likeCallback;
                }
                likeClickCallback = likeCallback.bind(viewModel);
                ReportClickListener reportListener = mReportClickListener;
                if (reportListener == null) {
                    reportListener = new ReportClickListener();
                    mReportClickListener = reportListener;
                }
                reportClickListener = reportListener.bind(viewModel);
                DownloadClickCallback downloadCallback = mDownloadClickCallback;
                if (downloadCallback == null) {
                    downloadCallback = new DownloadClickCallback();
                    mDownloadClickCallback = downloadCallback;
                }
                downloadClickCallback = downloadCallback.bind(viewModel);
            } else {
                commentClickCallback = null;
                editClickListener = null;
                likeClickCallback = null;
                reportClickListener = null;
                downloadClickCallback = null;
            }
            if ((dirtyFlags & 0x180004L) != 0L) {
                LiveData data = viewModel != null ? viewModel.isNotDownloaded() : null;
                updateLiveDataRegistration(2, data);
                // A missing value becomes false, which hides the play icon on the thumbnail.
                showPlayIcon = ViewDataBinding.safeUnbox(data != null ? (Boolean) data.getValue() : null);
            } else {
                showPlayIcon = false;
            }
            if ((dirtyFlags & 0x180008L) != 0L) {
                LiveData data = viewModel != null ? viewModel.getFirstMenuLabel() : null;
                updateLiveDataRegistration(3, data);
                // The label is a string resource id; when the value is missing it becomes 0 and
                // reaches setTextRes as 0.
                firstMenuLabel = ViewDataBinding.safeUnbox(data != null ? (Integer) data.getValue() : null);
            } else {
                firstMenuLabel = 0;
            }
            if ((dirtyFlags & 0x180010L) != 0L) {
                // The value later passed to actionView.setLiked is read from isPlaying(), which is
                // observed in slot 4.
                LiveData data = viewModel != null ? viewModel.isPlaying() : null;
                updateLiveDataRegistration(4, data);
                liked = ViewDataBinding.safeUnbox(data != null ? (Boolean) data.getValue() : null);
            } else {
                liked = false;
            }
            if ((dirtyFlags & 0x180020L) != 0L) {
                LiveData data = viewModel != null ? viewModel.getPosition() : null;
                updateLiveDataRegistration(5, data);
                // The position in slot 5 goes to thumbnailView unchanged; a missing value becomes
                // 0.
                playPosition = ViewDataBinding.safeUnbox(data != null ? (Long) data.getValue() : null);
            } else {
                playPosition = 0L;
            }
            if ((dirtyFlags & 0x180040L) != 0L) {
                LiveData data = viewModel != null ? viewModel.getLikeCountValue() : null;
                updateLiveDataRegistration(6, data);
                likeCount = ViewDataBinding.safeUnbox(data != null ? (Long) data.getValue() : null);
            } else {
                likeCount = 0L;
            }
            if ((dirtyFlags & 0x180100L) != 0L) {
                LiveData data = viewModel != null ? viewModel.getSecondMenuLabel() : null;
                updateLiveDataRegistration(8, data);
                secondMenuLabel = ViewDataBinding.safeUnbox(data != null ? (Integer) data.getValue() : null);
            } else {
                secondMenuLabel = 0;
            }
            // Slot 9 observes isPublic() and inverts it. True gives GONE for topDivider; false, or
            // a missing value (safeUnbox gives false, which inverts to true), gives VISIBLE.
            long topDividerFlags = dirtyFlags & 0x180200L;
            if (topDividerFlags != 0L) {
                LiveData data = viewModel != null ? viewModel.isPublic() : null;
                updateLiveDataRegistration(9, data);
                boolean showTopDivider = !ViewDataBinding.safeUnbox(data != null ? (Boolean) data.getValue() : null);
                if (topDividerFlags != 0L) {
                    dirtyFlags |= showTopDivider ? 268435456L : 134217728L;
                }
                if (!showTopDivider) {
                    topDividerVisibility = View.GONE;
                } else {
                    topDividerVisibility = View.VISIBLE;
                }
            } else {
                topDividerVisibility = 0;
            }
            // Slot 10 drives three outputs from one flag: a null value counts as not playing.
            long playingFlags = dirtyFlags & 0x180400L;
            if (playingFlags != 0L) {
                LiveData data = viewModel != null ? viewModel.isPlayingFlag() : null;
                updateLiveDataRegistration(10, data);
                playing = ViewDataBinding.safeUnbox(data != null ? (Boolean) data.getValue() : null);
                if (playingFlags != 0L) {
                    dirtyFlags |= playing ? 20971520L : 10485760L;
                }
                // The colors are resolved through the target views' own resources. While playing,
                // the thumbnail progress uses aPoint and the detail text uses aL9; otherwise they
                // use aWhite and aL.
                progressColor = ViewDataBinding.getColorFromResource(thumbnailView,
                        playing ? com.naver.naveraudio.R.color.aPoint : com.naver.naveraudio.R.color.aWhite);
                if (playing) {
                    detailTextColor = ViewDataBinding.getColorFromResource(detailText, com.naver.naveraudio.R.color.aL9);
                } else {
                    detailTextColor = ViewDataBinding.getColorFromResource(detailText, com.naver.naveraudio.R.color.aL);
                }
            } else {
                detailTextColor = 0;
                playing = false;
                progressColor = 0;
            }
            if ((dirtyFlags & 0x180800L) != 0L) {
                // The duration is kept twice: boxed for the header, which may receive null, and
                // unboxed (null becomes 0) for thumbnailView.
                LiveData data = viewModel != null ? viewModel.getTotalDuration() : null;
                updateLiveDataRegistration(11, data);
                playTime = data != null ? (Long) data.getValue() : null;
                playTimeMillis = ViewDataBinding.safeUnbox(playTime);
            } else {
                playTime = null;
                playTimeMillis = 0L;
            }
            if ((dirtyFlags & 0x181000L) != 0L) {
                // The URL given to thumbnailView.setThumbnailUrl is read from getTitle(), which is
                // registered in slot 12.
                LiveData data = viewModel != null ? viewModel.getTitle() : null;
                updateLiveDataRegistration(12, data);
                thumbnailUrl = data != null ? (String) data.getValue() : null;
            } else {
                thumbnailUrl = null;
            }
            if ((dirtyFlags & 0x182000L) != 0L) {
                LiveData data = viewModel != null ? viewModel.getDescription() : null;
                updateLiveDataRegistration(13, data);
                description = data != null ? (String) data.getValue() : null;
            } else {
                description = null;
            }
            if ((dirtyFlags & 0x184000L) != 0L) {
                LiveData data = viewModel != null ? viewModel.getDownloadState() : null;
                updateLiveDataRegistration(14, data);
                downloadState = ViewDataBinding.safeUnbox(data != null ? (Integer) data.getValue() : null);
            } else {
                downloadState = 0;
            }
            long nicknameFlags = dirtyFlags & 0x188000L;
            // The text shown in titleText comes from getEpisodeName() in slot 15, passed through a
            // format string resource.
            if (nicknameFlags != 0L) {
                LiveData data = viewModel != null ? viewModel.getEpisodeName() : null;
                updateLiveDataRegistration(15, data);
                String nickname = data != null ? (String) data.getValue() : null;
                // The format string is applied even when the value is null, so titleText still
                // gets a formatted string in that case.
                creatorNicknameText = titleText.getResources().getString(com.naver.naveraudio.R.string.format_creator_nickname, nickname);
                // Only a non-null empty string hides titleText: "" gives GONE, while null or any
                // non-empty text gives VISIBLE.
                boolean nicknameEmpty = nickname != null && nickname.isEmpty();
                if (nicknameFlags != 0L) {
                    dirtyFlags |= nicknameEmpty ? 67108864L : 33554432L;
                }
                if (nicknameEmpty) {
                    titleVisibility = View.GONE;
                } else {
                    titleVisibility = View.VISIBLE;
                }
            } else {
                titleVisibility = 0;
                creatorNicknameText = null;
            }
            if ((dirtyFlags & 0x190000L) != 0L) {
                // The text of detailText comes from getCreatorUrl(), which is registered in slot
                // 16.
                LiveData data = viewModel != null ? viewModel.getCreatorUrl() : null;
                updateLiveDataRegistration(16, data);
                detailString = data != null ? (String) data.getValue() : null;
            } else {
                detailString = null;
            }
            if ((dirtyFlags & 0x1a0000L) != 0L) {
                // The download percent in slot 17 goes to actionView unchanged; a missing value
                // becomes 0.
                LiveData data = viewModel != null ? viewModel.getDownloadProgress() : null;
                updateLiveDataRegistration(17, data);
                downloadPercent = ViewDataBinding.safeUnbox(data != null ? (Integer) data.getValue() : null);
            } else {
                downloadPercent = 0;
            }
            if ((dirtyFlags & 0x1c0000L) != 0L) {
                // The value passed to actionView.setFileSize is read from getPlayCountValue(),
                // which is registered in slot 18.
                LiveData data = viewModel != null ? viewModel.getPlayCountValue() : null;
                updateLiveDataRegistration(18, data);
                fileSize = ViewDataBinding.safeUnbox(data != null ? (Long) data.getValue() : null);
            } else {
                fileSize = 0L;
            }
        } else {
            // Reached when no relevant bit is set, for example when only the header's bit 7
            // changed. These defaults only satisfy definite assignment, because every setter below
            // is guarded by a mask that is then zero.
            titleVisibility = 0;
            commentCount = 0L;
            downloadPercent = 0;
            topDividerVisibility = 0;
            downloadState = 0;
            playTimeMillis = 0L;
            creatorNicknameText = null;
            playCount = null;
            description = null;
            playTime = null;
            commentClickCallback = null;
            secondMenuLabel = 0;
            firstMenuLabel = 0;
            showPlayIcon = false;
            detailTextColor = 0;
            progressColor = 0;
            playing = false;
            playPosition = 0L;
            likeClickCallback = null;
            editClickListener = null;
            liked = false;
            downloadClickCallback = null;
            reportClickListener = null;
            thumbnailUrl = null;
            detailString = null;
            fileSize = 0L;
            likeCount = 0L;
        }
        // batch finished
        if ((dirtyFlags & 0x180002L) != 0L) {
            // Each setter block repeats its group's mask, so a view is written only when its value
            // was recomputed in this pass.
            headerLayout.setPlayCount(playCount);
        }
        if ((dirtyFlags & 0x180800L) != 0L) {
            headerLayout.setDuration(playTime);
            thumbnailView.setPlayTimeMillis(playTimeMillis);
        }
        // Only bit 0x100000 attaches the fixed click listeners and the share callback, because
        // they are created once in the constructor and never replaced.
        if ((dirtyFlags & 0x100000L) != 0L) {
            scrollView.setOnClickListener(mCallback8);
            actionView.setOnShareClick(mShareClickCallback);
            thumbnailView.setOnClickListener(mCallback9);
            detailText.setOnClickListener(mCallback14);
        }
        if ((dirtyFlags & 0x182000L) != 0L) {
            TextViewBindingAdapter.setText(descriptionText, description);
        }
        if ((dirtyFlags & 0x180200L) != 0L) {
            topDivider.setVisibility(topDividerVisibility);
        }
        if ((dirtyFlags & 0x188000L) != 0L) {
            TextViewBindingAdapter.setText(titleText, creatorNicknameText);
            titleText.setVisibility(titleVisibility);
        }
        // Comment count, download percent, download state, file size, like count and liked flag
        // each reach actionView only when their own slot, the model or the full-rebind bit is set.
        if ((dirtyFlags & 0x180001L) != 0L) {
            actionView.setCommentCount(commentCount);
        }
        if ((dirtyFlags & 0x1a0000L) != 0L) {
            actionView.setDownloadPercent(downloadPercent);
        }
        if ((dirtyFlags & 0x184000L) != 0L) {
            actionView.setDownloadState(downloadState);
        }
        if ((dirtyFlags & 0x1c0000L) != 0L) {
            actionView.setFileSize(fileSize);
        }
        if ((dirtyFlags & 0x180040L) != 0L) {
            actionView.setLikeCount(likeCount);
        }
        if ((dirtyFlags & 0x180010L) != 0L) {
            actionView.setLiked(liked);
        }
        // Installs the model-bound listeners, or nulls when no model is set, under the same mask
        // as their creation.
        if ((dirtyFlags & 0x180000L) != 0L) {
            actionView.setOnCommentClick(commentClickCallback);
            actionView.setOnDownloadClick(downloadClickCallback);
            actionView.setOnLikeClick(likeClickCallback);
            creatorNameText.setOnClickListener(editClickListener);
            subtitleText.setOnClickListener(reportClickListener);
        }
        if ((dirtyFlags & 0x180020L) != 0L) {
            thumbnailView.setPlayPositionMillis(playPosition);
        }
        if ((dirtyFlags & 0x180400L) != 0L) {
            // The playing flag and both colors derived from it are applied together so the
            // thumbnail and the detail text stay in step.
            thumbnailView.setPlaying(playing);
            thumbnailView.setProgressColor(progressColor);
            detailText.setTextColor(detailTextColor);
        }
        if ((dirtyFlags & 0x180004L) != 0L) {
            thumbnailView.setShowPlayIcon(showPlayIcon);
        }
        if ((dirtyFlags & 0x181000L) != 0L) {
            thumbnailView.setThumbnailUrl(thumbnailUrl);
        }
        if ((dirtyFlags & 0x180008L) != 0L) {
            // Both labels are resource ids that TextViewBindings resolves; a missing value reaches
            // it as 0.
            TextViewBindings.setTextRes(creatorNameText, firstMenuLabel);
        }
        if ((dirtyFlags & 0x180100L) != 0L) {
            TextViewBindings.setTextRes(subtitleText, secondMenuLabel);
        }
        if ((dirtyFlags & 0x190000L) != 0L) {
            TextViewBindingAdapter.setText(detailText, detailString);
        }
        // Always runs last so the included header flushes its own pending bindings in the same
        // pass, including after header-only changes that skipped everything above.
        ViewDataBinding.executeBindingsOn(headerLayout);
    }

    /**
     * Dispatches by the source ids set in the constructor. Id 1 (thumbnail) toggles the play
     * header, id 2 (detail text) reports a header click, and id 4 (scroll view) reports a more
     * click. Any other id, including the share id 3, does nothing, and no call is made while no
     * model is set.
     */
    @Override
    public final void onItemClick(int sourceId, View view) {
        // localize variables for thread safety
        if (sourceId != 1) {
            if (sourceId != 2) {
                if (sourceId == 4) {
                    CreatorMoreDialogViewModel viewModel = bottomSheetModel;
                    if (viewModel != null) {
                        viewModel.onMoreClicked();
                    }
                }
            } else {
                CreatorMoreDialogViewModel viewModel = bottomSheetModel;
                if (viewModel != null) {
                    viewModel.onPlayHeaderClicked();
                }
            }
        } else {
            CreatorMoreDialogViewModel viewModel = bottomSheetModel;
            if (viewModel != null) {
                viewModel.togglePlayHeader();
            }
        }
    }

    /**
     * Serves the share callback; the source id is not checked, so any supplier created with this
     * binding triggers onShareClicked. Returns null in place of Unit and does nothing without a
     * model.
     */
    @Override
    public final kotlin.Unit create(int sourceId) {
        CreatorMoreDialogViewModel viewModel = bottomSheetModel;
        if (viewModel != null) {
            viewModel.onShareClicked();
        }
        return null;
    }

    // Listener Stub Implementations
    public static class EditClickListener implements View.OnClickListener {
        private CreatorMoreDialogViewModel value;
        /**
         * bind stores the model and returns this for a non-null model, or null otherwise.
         * executeBindings calls it only with a non-null model, so onClick can dereference value
         * directly; the clicked view is passed on to onEditClicked.
         */
        public EditClickListener bind(CreatorMoreDialogViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onEditClicked(arg0);
        }
    }
    public static class CommentClickCallback implements kotlin.jvm.functions.Function0<kotlin.Unit> {
        private CreatorMoreDialogViewModel value;
        /**
         * Function form used by MoreDialogActionView's comment action, with the same bind contract
         * as EditClickListener; invoke returns null in place of Unit.
         */
        public CommentClickCallback bind(CreatorMoreDialogViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public kotlin.Unit invoke() {
            this.value.onCommentClicked();
            return null;
        }
    }
    public static class LikeClickCallback implements kotlin.jvm.functions.Function0<kotlin.Unit> {
        private CreatorMoreDialogViewModel value;
        /**
         * Same bind contract; used as the like action on actionView.
         */
        public LikeClickCallback bind(CreatorMoreDialogViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public kotlin.Unit invoke() {
            this.value.onLikeClicked();
            return null;
        }
    }
    public static class DownloadClickCallback implements kotlin.jvm.functions.Function0<kotlin.Unit> {
        private CreatorMoreDialogViewModel value;
        /**
         * Same bind contract; used as the download action on actionView.
         */
        public DownloadClickCallback bind(CreatorMoreDialogViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public kotlin.Unit invoke() {
            this.value.onDownloadClicked();
            return null;
        }
    }
    public static class ReportClickListener implements View.OnClickListener {
        private CreatorMoreDialogViewModel value;
        /**
         * Same bind contract; set on subtitleText and forwards the clicked view to
         * onReportClicked.
         */
        public ReportClickListener bind(CreatorMoreDialogViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onReportClicked(arg0);
        }
    }
    // Property Change Listener methods
    private boolean onChangeViewModelCommentCount(MutableLiveData<Long> viewModelCommentCount, int fieldId) {
        // Every slot handler follows one pattern: field id 0 sets that slot's dirty bit under the
        // lock and returns true so a rebind is requested, and any other id is reported as
        // unhandled.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            default:
                return false;
        }
    }
    private boolean onChangeViewModelPlayCount(MutableLiveData<Long> viewModelPlayCount, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            default:
                return false;
        }
    }
    private boolean onChangeViewModelShowPlayIcon(MutableLiveData<Boolean> viewModelShowPlayIcon, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            default:
                return false;
        }
    }
    private boolean onChangeViewModelFirstMenuLabel(MutableLiveData<Integer> viewModelFirstMenuLabel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            default:
                return false;
        }
    }
    private boolean onChangeViewModelLiked(MutableLiveData<Boolean> viewModelLiked, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            default:
                return false;
        }
    }
    private boolean onChangeViewModelPlayPosition(MutableLiveData<Long> viewModelPlayPosition, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            default:
                return false;
        }
    }
    private boolean onChangeViewModelLikeCount(MutableLiveData<Long> viewModelLikeCount, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            default:
                return false;
        }
    }
    /**
     * Slot 7 belongs to the included header binding. Its bit 0x80 only marks pending work:
     * executeBindings masks it out and relies on executeBindingsOn(headerLayout).
     */
    private boolean onChangeHeaderLayout(MoreDialogStatsBinding headerLayout, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            default:
                return false;
        }
    }
    private boolean onChangeViewModelSecondMenuLabel(MutableLiveData<Integer> viewModelSecondMenuLabel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            default:
                return false;
        }
    }
    /**
     * Handles slot 9, the LiveData that executeBindings registers from isPublic().
     */
    private boolean onChangeViewModelTopDividerHidden(MutableLiveData<Boolean> viewModelTopDividerHidden, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            default:
                return false;
        }
    }
    private boolean onChangeViewModelPlaying(MutableLiveData<Boolean> viewModelPlaying, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
            default:
                return false;
        }
    }
    private boolean onChangeViewModelPlayTime(MutableLiveData<Long> viewModelPlayTime, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x800L;
                }
                return true;
            default:
                return false;
        }
    }
    private boolean onChangeViewModelThumbnailUrl(MutableLiveData<String> viewModelThumbnailUrl, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1000L;
                }
                return true;
            default:
                return false;
        }
    }
    private boolean onChangeViewModelDescription(MutableLiveData<String> viewModelDescription, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x2000L;
                }
                return true;
            default:
                return false;
        }
    }
    private boolean onChangeViewModelDownloadState(MutableLiveData<Integer> viewModelDownloadState, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x4000L;
                }
                return true;
            default:
                return false;
        }
    }
    private boolean onChangeViewModelCreatorNickname(MutableLiveData<String> viewModelCreatorNickname, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x8000L;
                }
                return true;
            default:
                return false;
        }
    }
    private boolean onChangeViewModelDetailText(MutableLiveData<String> viewModelDetailText, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x10000L;
                }
                return true;
            default:
                return false;
        }
    }
    private boolean onChangeViewModelDownloadPercent(MutableLiveData<Integer> viewModelDownloadPercent, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x20000L;
                }
                return true;
            default:
                return false;
        }
    }
    private boolean onChangeViewModelFileSize(MutableLiveData<Long> viewModelFileSize, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x40000L;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Reports pending work if any of this binding's bits is set or if the header still has
     * unflushed bindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Assigns bit 0x100000 instead of ORing it in. Since every group mask contains that bit, the
     * next pass recomputes every value and re-attaches the fixed listeners; the header is
     * invalidated too so its values refresh.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x100000L;
        }
        headerLayout.invalidateAll();
        requestRebind();
    }

    /**
     * Maps the slot numbers used with updateLiveDataRegistration, plus 7 for the header, to their
     * handlers; an unknown slot returns false. Each cast assumes a slot only ever holds the object
     * registered for it.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeViewModelCommentCount((MutableLiveData<Long>) object, fieldId);
        case 1 :
            return onChangeViewModelPlayCount((MutableLiveData<Long>) object, fieldId);
        case 2 :
            return onChangeViewModelShowPlayIcon((MutableLiveData<Boolean>) object, fieldId);
        case 3 :
            return onChangeViewModelFirstMenuLabel((MutableLiveData<Integer>) object, fieldId);
        case 4 :
            return onChangeViewModelLiked((MutableLiveData<Boolean>) object, fieldId);
        case 5 :
            return onChangeViewModelPlayPosition((MutableLiveData<Long>) object, fieldId);
        case 6 :
            return onChangeViewModelLikeCount((MutableLiveData<Long>) object, fieldId);
        case 7 :
            return onChangeHeaderLayout((MoreDialogStatsBinding) object, fieldId);
        case 8 :
            return onChangeViewModelSecondMenuLabel((MutableLiveData<Integer>) object, fieldId);
        case 9 :
            return onChangeViewModelTopDividerHidden((MutableLiveData<Boolean>) object, fieldId);
        case 10 :
            return onChangeViewModelPlaying((MutableLiveData<Boolean>) object, fieldId);
        case 11 :
            return onChangeViewModelPlayTime((MutableLiveData<Long>) object, fieldId);
        case 12 :
            return onChangeViewModelThumbnailUrl((MutableLiveData<String>) object, fieldId);
        case 13 :
            return onChangeViewModelDescription((MutableLiveData<String>) object, fieldId);
        case 14 :
            return onChangeViewModelDownloadState((MutableLiveData<Integer>) object, fieldId);
        case 15 :
            return onChangeViewModelCreatorNickname((MutableLiveData<String>) object, fieldId);
        case 16 :
            return onChangeViewModelDetailText((MutableLiveData<String>) object, fieldId);
        case 17 :
            return onChangeViewModelDownloadPercent((MutableLiveData<Integer>) object, fieldId);
        case 18 :
            return onChangeViewModelFileSize((MutableLiveData<Long>) object, fieldId);
        }
        return false;
    }

    /**
     * Forwards the owner to the header so its LiveData observations follow the same lifecycle as
     * this binding's.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.headerLayout.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Only variable id 24 is accepted, the same id that setBottomSheetModel announces; any other
     * id returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            if (24 == variableId) {
                setBottomSheetModel((CreatorMoreDialogViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Any call, with the same model or with null, sets bit 0x80000, which is in every group mask.
     * The next pass then re-reads and re-registers all 18 model LiveData slots from the new model,
     * or passes null for each slot when the model is null.
     */
    @Override
    public void setBottomSheetModel(@Nullable CreatorMoreDialogViewModel viewModel) {
        this.bottomSheetModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80000L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    /**
     * The bindings indexes follow the layout: 0 is the root, 1 the thumbnail, 2 to 9 the other
     * bound views, 10 the included header and 11 to 16 the id-only views. The 19 is the number of
     * observable slots, 0 to 18.
     */
    private TrackDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 19
            , (MoreDialogStatsBinding) bindings[10]
            , (Barrier) bindings[11]
            , (MaxHeightNestedScrollView) bindings[5]
            , (FrameLayout) bindings[16]
            , (FoldingTextView) bindings[6]
            , (View) bindings[7]
            , (View) bindings[14]
            , (Guideline) bindings[13]
            , (Guideline) bindings[12]
            , (TextView) bindings[3]
            , (MoreDialogActionView) bindings[4]
            , (Space) bindings[15]
            , (ProgressThumbnailView) bindings[1]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (ElleleTextView) bindings[2]
            );
        // Marks the header as contained in this binding. The setTag(null) calls clear the
        // layout-time tags on the bound views, and setRootTag then tags the root with this
        // binding.
        setContainedBinding(this.headerLayout);
        this.scrollView.setTag(null);
        this.descriptionText.setTag(null);
        this.topDivider.setTag(null);
        this.titleText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.actionView.setTag(null);
        this.thumbnailView.setTag(null);
        this.creatorNameText.setTag(null);
        this.subtitleText.setTag(null);
        this.detailText.setTag(null);
        setRootTag(root);
        // These source ids must match the cases in onItemClick (4, 1, 2), and the supplier's 3
        // goes to create. They are built before invalidateAll so the first full pass has them to
        // attach.
        this.mCallback8 = new IndexedClickListener(this, 4);
        this.mCallback9 = new IndexedClickListener(this, 1);
        this.mCallback14 = new IndexedClickListener(this, 2);
        this.mShareClickCallback = new IndexedSupplier(this, 3);
        // Replaces the initial all-ones flags with the full-rebind bit and schedules the first
        // bind.
        invalidateAll();
    }
}
