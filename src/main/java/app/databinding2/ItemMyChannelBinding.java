/*
 * Binds a ChannelVO into item_my_channel's name text and thumbnail. setChannel, or setVariable
 * with id 4, stores the channel, sets dirty bit 0x1, notifies property 4 and requests a rebind;
 * invalidateAll sets bit 0x2 for a full pass. executeBindings takes and clears the flags under the
 * lock, then writes the name and either loads the image URL or clears the image, so a reused view
 * never keeps an earlier channel's picture.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.vo.ChannelVO;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

/**
 * item_my_channel: one of the user's channels, its image and name bound from the channel.
 */
public class ItemMyChannelBinding extends ViewDataBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_thumbnail, 1);
    sViewsWithIds.put(R.id.tv_title, 2);
  }

  @NonNull
  public final AudiSimpleDraweeView ivThumbnail;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected ChannelVO channel;

  /**
   * Starts with all bits set; the constructor's invalidateAll then replaces this with 0x2.
   */
  private long mDirtyFlags = -1L;

  public ItemMyChannelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 3 covers the root plus the two mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ItemMyChannelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.ivThumbnail = (AudiSimpleDraweeView) bindings[1];
    this.tvTitle = (TextView) bindings[2];
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Nullable
  public ChannelVO getChannel() {
    return channel;
  }

  public void setChannel(@Nullable ChannelVO channel) {
    this.channel = channel;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    // Lets observers of this binding know that property 4 changed.
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only id 4 is accepted; any other id returns false.
    if (4 == variableId) {
      setChannel((ChannelVO) variable);
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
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
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      // Clearing inside the lock means a setChannel during this pass leaves the binding dirty for
      // the next one.
      mDirtyFlags = 0;
    }
    // Either bit starts a full write. Example: a null channel gives null text and a cleared image,
    // and a channel with a null image URL keeps its name but also gets a cleared image.
    if ((dirtyFlags & 0x3L) != 0) {
      ChannelVO item = channel;
      tvTitle.setText(item != null ? item.getChannelName() : null);
      if (item != null && item.getImageUrl() != null) {
        ivThumbnail.setImageURI(item.getImageUrl());
      } else {
        ivThumbnail.clearImage();
      }
    }
  }
}
