/*
 * Binds a channel to a curation row. setChannel and setListItem store their values and set dirty
 * bits. executeBindings later reads the channel, derives text and visibilities, and writes them
 * into the profile image and five child views. Clicks on the root pass through an indexed listener
 * to onItemClick, which forwards the current channel to the adapter with the NORMAL button type.
 * Views are rewritten only for a channel change or the initial bind, because the adapter is read
 * only at click time.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding3.ImageBindings;
import app.image.ImageSizeSpec;
import app.ui.listeners.IndexedClickListener;
import app.util2.DateUtils2;
import app.util2.MathUtils;
import curation.ObmeVoAdapter;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.vo.ObmeVoChannelVO;
import com.naver.naveraudio.legacy.vo.ScheduleStatus;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public class ObmeVoChannelBinding extends ObmeVoChannelItemBinding implements IndexedClickListener.ItemClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The static dot and divider take slots 7 and 8. Slots 0 through 6 are the root and the
        // bound children, which the constructor hands to the superclass.
        sViewsWithIds.put(R.id.ic_list_dot, 7);
        sViewsWithIds.put(R.id.divider, 8);
    }


    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Created once in the constructor with index 1. It is attached to the root only on the initial
     * bind, and it reads the current fields when clicked.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    // bit 0: channel, bit 1: list item, bit 2: initial bind
    private long mDirtyFlags = -1L;

    public ObmeVoChannelBinding(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 9, sIncludes, sViewsWithIds));
    }

    private ObmeVoChannelBinding(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        super(_bindingComponent, _root, 0, (View) _bindings[8], (ImageView) _bindings[7], (AudiSimpleDraweeView) _bindings[1], (TextView) _bindings[2], (TextView) _bindings[6], (TextView) _bindings[3], (ImageView) _bindings[4], (TextView) _bindings[5]);
        this.profileImage.setTag(null);
        this.rootLayout = (ConstraintLayout) _bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.countText.setTag(null);
        this.badgeImage.setTag(null);
        this.descriptionText.setTag(null);
        setRootTag(_root);
        mCallback3 = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 (value 4) satisfies both the 0x5 mask and the 0x4 mask. The next
            // executeBindings therefore writes every channel-derived view and attaches the click
            // listener.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int _var, @Nullable Object _variable) {
        boolean _v = true;
        // Variable id 24 goes to the channel and id 1 to the adapter. Any other id returns false
        // to show it was not taken.
        if (24 == _var) {
            setChannel((ObmeVoChannelVO) _variable);
        } else if (1 == _var) {
            setListItem((ObmeVoAdapter) _variable);
        } else {
            _v = false;
        }
        return _v;
    }

    @Override
    protected boolean onFieldChange(int _localFieldId, Object _object, int _fieldId) {
        switch (_localFieldId) {
            default:
                return false;
        }
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and reset under the lock. A setter that runs during binding
            // then marks a fresh pending rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObmeVoChannelVO channel = mChannel;
        String channelImageUrl = null;
        String channelChannelName = null;
        String subscribersText = null;
        int badgeVisibility = 0;
        int recentIconVisibility = 0;
        String daysSinceRelativeDate = null;
        String channelBadgeText = null;
        int channelBadgeTextColor = 0;
        boolean hasChannelName = false;

        // Mask 0x5 means a channel change (bit 0) or the initial bind (bit 2). A change to the
        // adapter alone (bit 1) skips this block.
        if ((dirtyFlags & 0x5L) != 0) {
            long channelRecentEpisodeApprovalTimestamp = 0L;
            int channelSubscribedCount = 0;
            ScheduleStatus channelScheduleStatus = null;
            // With a null channel every value keeps its default: timestamp 0, count 0, null texts,
            // color 0 and a null schedule status, which hides the badge text.
            if (channel != null) {
                channelRecentEpisodeApprovalTimestamp = channel.getRecentEpisodeApprovalTimestamp();
                channelImageUrl = channel.getImageUrl();
                channelBadgeText = channel.getBadgeText();
                channelChannelName = channel.getChannelName();
                channelSubscribedCount = channel.getSubscribedCount();
                channelBadgeTextColor = channel.getBadgeTextColor();
                channelScheduleStatus = channel.getScheduleStatus();
            }
            int daysSince = DateUtils2.daysSinceInt(channelRecentEpisodeApprovalTimestamp);
            daysSinceRelativeDate = DateUtils2.relativeDate(channelRecentEpisodeApprovalTimestamp);
            hasChannelName = channelChannelName != null;
            String subscribedCountText = MathUtils.formatInt(channelSubscribedCount);
            boolean hasScheduleStatus = channelScheduleStatus != null;

            // The extra bits 0x8 through 0x100 are set only on the local copy and record which
            // branch was taken. Only 0x100, the has-name case, is read again, to decide whether to
            // trim the name.
            if ((dirtyFlags & 0x5L) != 0) {
                if (hasChannelName) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= hasScheduleStatus ? 0x10L : 0x8L;
            }
            // Example: if daysSinceInt returns 0 or less, isRecent is true, bit 0x40 is set and
            // the badge image becomes VISIBLE. A result of 3 sets 0x20 and hides it with GONE.
            boolean isRecent = daysSince <= 0;
            // The count is formatted first and passed as the argument of the string resource, so a
            // null channel yields the resource filled with the formatted 0.
            subscribersText = this.subtitleText.getResources().getString(R.string.cdata_subscribers_curation, subscribedCountText);
            badgeVisibility = hasScheduleStatus ? View.VISIBLE : View.GONE;
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= isRecent ? 0x40L : 0x20L;
            }
            recentIconVisibility = isRecent ? View.VISIBLE : View.GONE;
        }

        // The name is trimmed only when it is non-null, so a missing name leaves the count text
        // view with null instead of throwing.
        String channelChannelNameTrim = (dirtyFlags & 0x100L) != 0 && channelChannelName != null ? channelChannelName.trim() : null;
        String channelNameText = (dirtyFlags & 0x5L) != 0 ? (hasChannelName ? channelChannelNameTrim : null) : null;

        if ((dirtyFlags & 0x5L) != 0) {
            ImageBindings.setImageSrc(this.profileImage, channelImageUrl, ImageSizeSpec.A_200);
            // The title view shows the badge text in the badge color, and it is hidden when the
            // channel has no schedule status.
            this.titleText.setTextColor(channelBadgeTextColor);
            TextViewBindingAdapter.setText(this.titleText, channelBadgeText);
            this.titleText.setVisibility(badgeVisibility);
            TextViewBindingAdapter.setText(this.subtitleText, subscribersText);
            TextViewBindingAdapter.setText(this.countText, channelNameText);
            this.badgeImage.setVisibility(recentIconVisibility);
            TextViewBindingAdapter.setText(this.descriptionText, daysSinceRelativeDate);
        }
        // The listener is set only on the initial bind. Later changes don't need it set again,
        // because it reads mChannel and mListItem when clicked.
        if ((dirtyFlags & 0x4L) != 0) {
            this.rootLayout.setOnClickListener(mCallback3);
        }
    }

    @Override
    public final void onItemClick(int viewType, View callbackArg_0) {
        // The fields are read at click time, so the latest channel and adapter are used. Without
        // an adapter the click is ignored, but a null channel is still forwarded.
        ObmeVoChannelVO channel = mChannel;
        ObmeVoAdapter listItem = mListItem;
        if (listItem != null) {
            listItem.onItemClick(callbackArg_0, channel, ObmeVoAdapter.ButtonType.NORMAL);
        }
    }

    @Override
    public void setChannel(@Nullable ObmeVoChannelVO Channel) {
        // The value is stored and bit 0 is set before the rebind request, so the view writes wait
        // for executeBindings. Observers of id 24 are notified in between.
        this.mChannel = Channel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setListItem(@Nullable ObmeVoAdapter ListItem) {
        // Bit 1 matches neither view-writing mask, so this only stores the adapter for later
        // clicks. The rebind it requests leaves the views unchanged.
        this.mListItem = ListItem;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
}
