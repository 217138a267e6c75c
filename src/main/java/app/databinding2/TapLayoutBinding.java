/*
 * Binds a PurchasedAudiobookTabViewModel to a two-tab switch, giving the available and expired
 * tabs their text, click listener, background and text color. setModel and the tab LiveData's
 * change callback set bits in dirtyFlags. executeBindings takes those bits, re-reads the selected
 * TabType and restyles both tabs: the selected one gets the selected shape and color aL4, the
 * other aL3. Tab clicks pass through two IndexedClickListener instances to onItemClick, which asks
 * the model to select the matching tab.
 */
package app.databinding2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewStubProxy;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.binding3.TextViewBindings;
import app.ui.listeners.IndexedClickListener;
import livedata.ObservableValue;
import app.purchase.PurchasedAudiobookTabViewModel;

import com.naver.naveraudio.R;

public class TapLayoutBinding extends FrameStubBinding2 implements IndexedClickListener.ItemClickHandler {

  @Nullable
  private static final IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slots 3, 4 and 5 of the bindings array hold the tab container, the content frame and the
    // stub, matching the casts in the constructor.
    sViewsWithIds.put(R.id.tap_layout, 3);
    sViewsWithIds.put(R.id.content_container, 4);
    sViewsWithIds.put(R.id.topStackViewStub, 5);
  }

  /**
   * Bits: 0 tab LiveData changed, 1 model set, 2 rebind all. The initial -1 is replaced by
   * invalidateAll at the end of the constructor.
   */
  private long dirtyFlags = -1;

  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  private final TextView availableTab;

  @NonNull
  private final TextView expiredTab;

  @Nullable
  private final android.view.View.OnClickListener availableClickListener;

  @Nullable
  private final android.view.View.OnClickListener expiredClickListener;

  public TapLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private TapLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the number of observed LiveData slots; slot 0 holds the model's tab LiveData.
    super(bindingComponent, root, 1
        , (FrameLayout) bindings[4]
        , (LinearLayout) bindings[3]
        , new ViewStubProxy((ViewStub) bindings[5])
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.availableTab = (TextView) bindings[1];
    this.availableTab.setTag(null);
    this.expiredTab = (TextView) bindings[2];
    this.expiredTab.setTag(null);
    this.stub.setContainingBinding(this);
    setRootTag(root);
    // listeners
    this.availableClickListener = new IndexedClickListener(this, 1);
    this.expiredClickListener = new IndexedClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 2 alone reaches every branch because it lies in both the 0x4 and 0x7 masks, so a full
      // pass sets the texts, listeners and styles.
      dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only ID 53 is handled; any other ID returns false and nothing is stored.
    if (53 == variableId) {
      setModel((PurchasedAudiobookTabViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable PurchasedAudiobookTabViewModel Model) {
    this.model = Model;
    synchronized(this) {
      // Bit 1 lies only in the 0x7 mask, so a new model restyles the tabs but leaves their texts
      // and listeners unchanged.
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(53);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the tab LiveData registered in executeBindings; changes in any other slot are not
    // handled.
    switch (localFieldId) {
      case 0 :
        return onChangeStatusData((ObservableValue<PurchasedAudiobookTabViewModel.TabType>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeStatusData(ObservableValue<PurchasedAudiobookTabViewModel.TabType> StatusData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Takes and clears the flags under the lock, so updates during this pass trigger a later one.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    PurchasedAudiobookTabViewModel model = this.model;
    int expiredTabTextRes;
    int availableTabTextRes;
    // The tab texts depend on no input, so they are read only on a full pass; on other passes the
    // zeros are unused because the 0x4 branch below is skipped.
    if ((dirtyFlags & 0x4L) != 0) {
      expiredTabTextRes = PurchasedAudiobookTabViewModel.TabType.EXPIRED.getTabResId();
      availableTabTextRes = PurchasedAudiobookTabViewModel.TabType.AVAILABLE.getTabResId();
    } else {
      expiredTabTextRes = 0;
      availableTabTextRes = 0;
    }
    long modelFlags = dirtyFlags & 0x7L;
    Drawable availableTabBackground = null;
    Drawable expiredTabBackground;
    int expiredTabTextColor;
    int availableTabTextColor;

    if (modelFlags != 0) {
      LiveData<PurchasedAudiobookTabViewModel.TabType> modelTabLiveData;
      if (model != null) {
        modelTabLiveData = model.getTabLiveData();
      } else {
        modelTabLiveData = null;
      }
      // Registering again follows the model's current LiveData, replacing the observer held in
      // slot 0 when the model changes or becomes null.
      updateLiveDataRegistration(0, modelTabLiveData);
      PurchasedAudiobookTabViewModel.TabType modelTabLiveDataGetValue = null;
      if (modelTabLiveData != null) {
        modelTabLiveDataGetValue = modelTabLiveData.getValue();
      }
      // Compares enum constants by reference. A null model, LiveData or value leaves both flags
      // false, so both tabs take the unselected shape and color aL3.
      boolean expiredSelected = safeUnbox(Boolean.valueOf(modelTabLiveDataGetValue == PurchasedAudiobookTabViewModel.TabType.EXPIRED));
      boolean availableSelected = safeUnbox(Boolean.valueOf(modelTabLiveDataGetValue == PurchasedAudiobookTabViewModel.TabType.AVAILABLE));
      if (modelFlags != 0) {
        dirtyFlags |= expiredSelected ? 0x500L : 0x280L;
      }
      if ((dirtyFlags & 0x7L) != 0) {
        dirtyFlags |= availableSelected ? 0x50L : 0x28L;
      }
      // Example: a value of EXPIRED makes expiredSelected true, so the expired tab gets the
      // selected right-tab shape and aL4, while the available tab gets the plain left-tab shape
      // and aL3.
      expiredTabBackground = AppCompatResources.getDrawable(this.expiredTab.getContext(),
          expiredSelected ? R.drawable.shape_audio_type_right_tab_item_selected
          : R.drawable.shape_audio_type_right_tab_item);
      expiredTabTextColor = expiredSelected ? getColorFromResource(this.expiredTab, R.color.aL4)
          : getColorFromResource(this.expiredTab, R.color.aL3);
      availableTabTextColor = availableSelected ? getColorFromResource(this.availableTab, R.color.aL4)
          : getColorFromResource(this.availableTab, R.color.aL3);
      Context availableTabContext;
      int availableTabBackgroundRes;
      if (availableSelected) {
        availableTabContext = this.availableTab.getContext();
        availableTabBackgroundRes = R.drawable.shape_audio_type_left_tab_item_selected;
      } else {
        availableTabContext = this.availableTab.getContext();
        availableTabBackgroundRes = R.drawable.shape_audio_type_left_tab_item;
      }
      availableTabBackground = AppCompatResources.getDrawable(availableTabContext, availableTabBackgroundRes);
    } else {
      expiredTabBackground = null;
      expiredTabTextColor = 0;
      availableTabTextColor = 0;
    }
    // Backgrounds and colors for both tabs are applied together, so at most one tab is styled as
    // selected after any pass.
    if ((dirtyFlags & 0x7L) != 0) {
      ViewBindingAdapter.setBackground(this.availableTab, availableTabBackground);
      this.availableTab.setTextColor(availableTabTextColor);
      ViewBindingAdapter.setBackground(this.expiredTab, expiredTabBackground);
      this.expiredTab.setTextColor(expiredTabTextColor);
    }
    // Listeners and text resources are set only on a full pass, since neither depends on the
    // model.
    if ((dirtyFlags & 0x4L) != 0) {
      this.availableTab.setOnClickListener(this.availableClickListener);
      TextViewBindings.setTextRes(this.availableTab, availableTabTextRes);
      this.expiredTab.setOnClickListener(this.expiredClickListener);
      TextViewBindings.setTextRes(this.expiredTab, expiredTabTextRes);
    }
    // Runs pending bindings of the inflated stub as part of this pass; an uninflated stub is
    // skipped.
    if ((stub.getBinding()) != null) {
      executeBindingsOn(this.stub.getBinding());
    }
  }

  @Override
  public final void onItemClick(int listenerId, android.view.View v) {
    switch(listenerId) {
      case 1 : {
        PurchasedAudiobookTabViewModel model = this.model;
        if (model != null) {
          model.selectTab(PurchasedAudiobookTabViewModel.TabType.AVAILABLE);
        }
        break;
      }
      case 2 : {
        PurchasedAudiobookTabViewModel model = this.model;
        if (model != null) {
          model.selectTab(PurchasedAudiobookTabViewModel.TabType.EXPIRED);
        }
        break;
      }
    }
  }
}
