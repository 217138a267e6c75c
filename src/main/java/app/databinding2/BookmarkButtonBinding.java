/*
 * Binds a bookmark control row to two view models. The episode model's bookmark list LiveData
 * drives the badge count on labelText and the on/off list drawable on arrowImage. Three click
 * listeners route taps on iconImage, arrowImage and badgeImage through onItemClick to the view
 * models. Setters and the LiveData observer only set bits in mDirtyFlags and request a rebind;
 * executeBindings then reads and clears those bits under the object lock and updates just the
 * views whose inputs changed. Bit 0x1 marks a bookmark list change, 0x2 a new playbackState, 0x4 a
 * new episode and 0x8 a full invalidation.
 */
package app.databinding2;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.vo.Bookmark;

import java.util.List;

import app.binding3.ImageBindings2;
import app.binding3.TextViewBindings;
import app.ui.listeners.IndexedClickListener;
import dalvarix.DalvaRixViewModel;
import player.viewmodel.PlaybackViewModel;

public class BookmarkButtonBinding extends PlaybackInfoBinding implements IndexedClickListener.ItemClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    @NonNull
    private final ConstraintLayout root;

    /**
     * Dirty bits start all set; the constructor then replaces them with 0x8 through invalidateAll,
     * so the first pass wires the listeners and reads the bookmarks.
     */
    private long mDirtyFlags = -1L;

    public BookmarkButtonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects five slots, 0 to 4, by their binding tags; with no included layouts
        // and no ID map, every slot is found by tag.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private BookmarkButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots this binding tracks: slot 0 is the bookmark list
        // LiveData, matched by localFieldId 0 in onFieldChange.
        super(bindingComponent, root, 1
              , (ImageView) bindings[2]
              , (TextView) bindings[4]
              , (ImageView) bindings[3]
              , (ImageView) bindings[1]
        );
        this.iconImage.setTag(null);
        this.labelText.setTag(null);
        this.arrowImage.setTag(null);
        this.badgeImage.setTag(null);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // listeners
        mCallback14 = new IndexedClickListener(this, 2);
        mCallback15 = new IndexedClickListener(this, 3);
        mCallback16 = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void onItemClick(int callbackId, View view) {
        // The view model is read from the field at tap time, so a tap before a model is set, or
        // after it is set to null, does nothing.
        switch (callbackId) {
            case 1: {
                DalvaRixViewModel episode = this.episode;
                if (episode != null) {
                    episode.sendDismiss();
                }
                break;
            }
            case 2: {
                PlaybackViewModel playbackState = this.playbackState;
                if (playbackState != null) {
                    playbackState.addBookmark();
                }
                break;
            }
            case 3: {
                DalvaRixViewModel episode2 = this.episode;
                if (episode2 != null) {
                    episode2.sendRetry();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and reset under the lock, so a setter that runs during this pass sets
        // fresh bits for the next pass instead of having them cleared.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DalvaRixViewModel episode = this.episode;
        int episodeBookmarksSize = 0;
        java.util.List<Bookmark> episodeGetBookmarksValue = null;
        Drawable arrowImageDrawable = null;

        // Mask 0xd covers a list change (0x1), a new episode (0x4) and full invalidation (0x8); a
        // new playbackState alone (0x2) changes no view, because taps read it directly.
        if ((dirtyFlags & 0xdL) != 0) {
            LiveData<List<Bookmark>> episodeGetBookmarks = null;
            if (episode != null) {
                // read episode.bookmarks
                episodeGetBookmarks = episode.getBookmarks();
            }

            // Observing through slot 0 means a later change to this list arrives in onFieldChange
            // and sets bit 0x1.
            updateLiveDataRegistration(0, episodeGetBookmarks);

            if (episodeGetBookmarks != null) {
                // read episode.bookmarks.getValue()
                episodeGetBookmarksValue = episodeGetBookmarks.getValue();
            }

            // A null episode, null LiveData or null list all give a count of 0 and the "off"
            // drawable; for example, three bookmarks give 3, so the badge shows 3 and the "on"
            // drawable is picked.
            int episodeBookmarksSizeL0L0 = 0;
            if (episodeGetBookmarksValue != null) {
                // read episode.bookmarks.getValue().size()
                episodeBookmarksSizeL0L0 = episodeGetBookmarksValue.size();
            }
            boolean episodeBookmarksSizeL0L1 = ViewDataBinding.safeUnbox(Integer.valueOf(episodeBookmarksSizeL0L0)) > 0;
            if ((dirtyFlags & 0xdL) != 0) {
                if (episodeBookmarksSizeL0L1) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // the list icon is shown "on" while there is at least one bookmark
            arrowImageDrawable = AppCompatResources.getDrawable(arrowImage.getContext(),
                    episodeBookmarksSizeL0L1 ? R.drawable.ic_act_ic_bookmark_list_on_40 : R.drawable.ic_act_ic_bookmark_list_off_40);
            episodeBookmarksSize = episodeBookmarksSizeL0L0;
        }
        // Listeners never change, so they are attached only on full invalidation, which the
        // constructor triggers.
        if ((dirtyFlags & 0x8L) != 0) {
            // playbackState.addBookmark()
            iconImage.setOnClickListener(mCallback14);
            // episode.sendRetry()
            arrowImage.setOnClickListener(mCallback15);
            // episode.sendDismiss()
            badgeImage.setOnClickListener(mCallback16);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindings.setBadgeCount(labelText, episodeBookmarksSize);
            ImageBindings2.setSrcCompat(arrowImage, arrowImageDrawable);
        }
    }

    @Override
    public void setPlaybackState(@Nullable PlaybackViewModel PlaybackState) {
        this.playbackState = PlaybackState;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public void setEpisode(@Nullable DalvaRixViewModel Episode) {
        this.episode = Episode;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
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
    public void invalidateAll() {
        // The flags are replaced with 0x8 instead of ORed with it, and that is enough because 0x8
        // alone passes every mask executeBindings checks.
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the bookmark list, is observed; any other slot is ignored and reported as
        // no change.
        switch (localFieldId) {
            case 0: {
                return onChangeEpisodeBookmarks((MutableLiveData<java.util.List<Bookmark>>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeEpisodeBookmarks(MutableLiveData<java.util.List<Bookmark>> EpisodeBookmarks, int fieldId) {
        // Field id 0 stands for the LiveData value as a whole; this sets bit 0x1 and returns true
        // so that a rebind is scheduled.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for an unknown id so the caller can tell the variable is not part of this
        // layout.
        boolean variableSet = true;
        if (35 == variableId) {
            setPlaybackState((PlaybackViewModel) variable);
        } else if (53 == variableId) {
            setEpisode((DalvaRixViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
