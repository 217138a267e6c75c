/*
 * Binds a SyncScriptViewModel's dalvaRix LiveData to a thumbnail image and two text views inside a
 * ConstraintLayout. setItem stores the item, sets bit 0x2 and asks for a rebind, while
 * onFieldChange sets bit 0x1 whenever the LiveData watched in slot 0 emits. executeBindings takes
 * the flags and clears them under the lock, re-registers the item's current LiveData in slot 0,
 * and writes the value's image URI, title and subtitle to the views. dirtyFlags is the state these
 * methods share, and every read or write of it is synchronized on this.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

import app.binding3.ImageBindings;
import app.image.ImageSizeSpec;
import app.synebex.SyncScriptViewModel;

/**
 * dirtyFlags bits: 0x1 means the dalvaRix LiveData emitted, 0x2 that item was replaced, and
 * 0x4 a full rebind; 0x7 covers all three.
 */
public class ChannelInfoBinding2 extends ThumbnailInfoBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  // data
  private long dirtyFlags = -1;

  /**
   * mapBindings walks the inflated root into a 4-slot array. Slot 0 is the root layout, 1 the
   * thumbnail, 2 the title and 3 the subtitle, which is the order the private constructor casts
   * them in.
   */
  public ChannelInfoBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ChannelInfoBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field: slot 0 observes the item's dalvaRix LiveData.
    super(bindingComponent, root, 1
        , (AudiSimpleDraweeView) bindings[1]
        , (TextView) bindings[3]
        , (TextView) bindings[2]);
    // Clears the tags that mapBindings used to find each bound view.
    this.thumbnail.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.titleView.setTag(null);
    this.subtitleView.setTag(null);
    setRootTag(root);
    // Runs last, once every view field is assigned, so the first executeBindings takes the full
    // path; with no item set yet, all three views receive null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, so any pending 0x1 or 0x2 bit is dropped; 0x4 alone still
        // passes every 0x7 check in executeBindings.
        dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit counts as pending, including the 0x4 left by the constructor before the
        // first bind.
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 24 is the variable id of item; any other id returns false so the caller knows it was not
    // handled here.
    if (24 == variableId) {
      setItem((SyncScriptViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable SyncScriptViewModel item) {
    this.item = item;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(24);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Slot 0 only ever holds the dalvaRix LiveData, so this cast matches what
        // updateLiveDataRegistration stored.
        return onLiveDataChanged((MutableLiveData<SyncScriptViewModel.DalvaRix>) object, fieldId);
    }
    return false;
  }
  /**
   * Only fieldId 0 marks the binding dirty and returns true; any other fieldId returns false and
   * leaves dirtyFlags alone.
   */
  private boolean onLiveDataChanged(MutableLiveData<SyncScriptViewModel.DalvaRix> LiveData, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copying and zeroing under the lock means a change that arrives while views are being written
    // sets fresh bits for the next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    SyncScriptViewModel item = this.item;
    java.lang.String dalvaRixImageUri = null;
    SyncScriptViewModel.DalvaRix dalvaRixValue = null;
    java.lang.String dalvaRixSubTitle = null;
    LiveData dalvaRix = null;
    java.lang.String dalvaRixTitle = null;

    // Every bit in use lies inside 0x7, so any nonzero snapshot enters here; for example, a
    // setItem alone gives 0x2 & 0x7 = 0x2.
    if ((dirtyFlags & 0x7L) != 0) {

        if (item != null) {
          // read item.dalvaRix
          dalvaRix = item.getDalvaRix();
        }
        // This also runs when dalvaRix is null, which clears slot 0 so a previous item's
        // LiveData no longer triggers rebinds.
        updateLiveDataRegistration(0, dalvaRix);

        // A null item gives a null dalvaRix, then a null value and three null strings, and those
        // nulls are written to the views below.
        if (dalvaRix != null) {
          // read item.dalvaRix.value
          dalvaRixValue = (SyncScriptViewModel.DalvaRix) dalvaRix.getValue();
        }

        if (dalvaRixValue != null) {
          // read item.dalvaRix.value.getSubTitle()
          dalvaRixSubTitle = dalvaRixValue.getSubTitle();
          // read item.dalvaRix.value.title
          dalvaRixTitle = dalvaRixValue.getTitle();
          // read item.dalvaRix.value.imageUri
          dalvaRixImageUri = dalvaRixValue.getImageUri();
        }
    }
    // Same mask as the read block, so the views are written exactly when the values above were
    // read.
    if ((dirtyFlags & 0x7L) != 0) {
      // The image is requested with the F_180_180 size spec.
      ImageBindings.setImageSrc(this.thumbnail, dalvaRixImageUri, ImageSizeSpec.F_180_180);
      TextViewBindingAdapter.setText(this.titleView, dalvaRixTitle);
      TextViewBindingAdapter.setText(this.subtitleView, dalvaRixSubTitle);
    }
  }
}
