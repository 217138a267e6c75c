/*
 * Binds one recommended-channel row: a thumbnail, a title and a subtitle taken from a channel
 * object, plus a click on the whole row. setChannel and setRecommendInfo each store their value,
 * set a dirty bit, notify observers and request a rebind. executeBindings later reads the channel
 * and pushes its image URL, provider name and channel name into the views. Clicks go through an
 * indexed listener back to onItemClick, which forwards the current channel to the recommend
 * adapter at click time.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import channelinfo.RecommendedChannelAdapter;
import com.naver.naveraudio.legacy.vo.ChannelVO;
import app.image.ImageSizeSpec;
import app.binding3.ImageBindings;
import app.ui.listeners.IndexedClickListener;

public class ChannelItemBinding extends ChannelInfoRecommendBinding implements IndexedClickListener.ItemClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = null;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ChannelItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // viewIds is null, so only views tagged for binding are collected into the four slots: the
        // root, the thumbnail, the subtitle and the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIds));
    }

    private ChannelItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.naver.naveraudio.ui.view.AudiSimpleDraweeView) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
        );
        // The tags used to locate these views during mapping are cleared once the views are held
        // in fields.
        this.thumbnail.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new IndexedClickListener(this, 1);
        // Sets only bit 0x4, replacing the -1 initializer, so the first executeBindings fills all
        // three views and attaches the click listener.
        invalidateAll();
    }

    /**
     * Both fields are read at click time, so an adapter set after binding is still used. With no
     * adapter the click does nothing, and a null channel is passed through as is.
     */
    @Override
    public final void onItemClick(int index, android.view.View view) {
        // channel
        ChannelVO channel = mChannel;
        // recommendInfo
        RecommendedChannelAdapter recommendInfo = mRecommendInfo;
        // recommendInfo != null
        boolean recommendInfoJavaLangObjectNull = false;


        recommendInfoJavaLangObjectNull = (recommendInfo) != (null);
        if (recommendInfoJavaLangObjectNull) {


            recommendInfo.selectItem(channel);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // channel != null
        boolean channelJavaLangObjectNull = false;
        // channel.getImageUrl()
        java.lang.String channelImageUrl = null;
        // channel
        ChannelVO channel = mChannel;
        // channel.getCpName()
        java.lang.String channelCpName = null;
        // channel.getChannelName()
        java.lang.String channelChannelName = null;

        // Mask 0x5 covers a channel change (0x1) or a full refresh (0x4). A recommend-info change
        // (0x2) alone leaves the views untouched, because that value is only read on click.
        if ((dirtyFlags & 0x5L) != 0) {

            channelJavaLangObjectNull = (channel) != (null);
            // With a null channel all three strings stay null, so the image and both texts are set
            // from null.
            if (channelJavaLangObjectNull) {


                channelImageUrl = channel.getImageUrl();
                channelCpName = channel.getCpName();
                channelChannelName = channel.getChannelName();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            ImageBindings.setImageSrc(this.thumbnail, channelImageUrl, ImageSizeSpec.A_300);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, channelCpName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, channelChannelName);
        }
        // The row listener is attached only on a full refresh; later channel changes leave it in
        // place.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    /**
     * Bit 0x2 is not tested by executeBindings, so the rebind requested here only clears the
     * flags. Property id 1 is the same id setVariable maps to this setter.
     */
    @Override
    public void setRecommendInfo(@Nullable RecommendedChannelAdapter RecommendInfo) {
        this.mRecommendInfo = RecommendInfo;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Bit 0x1 makes the next executeBindings reread the channel. Property id 24 matches the id
     * setVariable routes here.
     */
    @Override
    public void setChannel(@Nullable ChannelVO Channel) {
        this.mChannel = Channel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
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
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Id 24 routes to setChannel and id 1 to setRecommendInfo; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (24 == variableId) {
            setChannel((ChannelVO) variable);
        } else if (1 == variableId) {
            setRecommendInfo((RecommendedChannelAdapter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
