/*
 * Binds an audiobook home layout to an AudioBookHomeViewModel. A view model set through setModel
 * or setVariable marks the binding dirty, and executeBindings later reads the model's banner
 * LiveData to show or hide the included banner footer and hand it the banner value. Dirty flags,
 * guarded by the binding's own lock, record which inputs changed between rebinds. The included
 * footer binding is invalidated, checked for pending work, given the lifecycle owner and rebound
 * together with this one. Clicks on the image view reach onItemClick, which asks the model to
 * refresh.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.naver.naveraudio.R;
import com.naver.naveraudio.ads.components.ContentsBannerSingleModel;

import home.AudioBookHomeViewModel;
import app.ui.listeners.IndexedClickListener;

public class AudiobookFragmentBinding extends AppBarListBinding implements IndexedClickListener.ItemClickHandler {
  /**
   * Eight binding slots; slot 1, the ConstraintLayout, includes the banner layout, whose binding
   * lands in slot 3.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(8);

  @Nullable
  private static final SparseIntArray VIEW_IDS = new SparseIntArray();

  static {
    INCLUDES.setIncludes(1, 
        new String[] {"holder_banner_single"},
        new int[] {3},
        new int[] { R.layout.holder_banner_single});
    VIEW_IDS.put(R.id.appbar, 4);
    VIEW_IDS.put(R.id.tv_label_title, 5);
    VIEW_IDS.put(R.id.audiobook_tab_list, 6);
    VIEW_IDS.put(R.id.audiobook_tab_top_stack_view_stub, 7);
  }

  @Nullable
  private final View.OnClickListener mCallback2;
  @NonNull
  private final CoordinatorLayout mboundView0;
  @NonNull
  private final ConstraintLayout mboundView1;

  /**
   * Bits: 0x1 footer changed, 0x2 banner value changed, 0x4 model replaced, 0x8 full invalidation;
   * 0x10 and 0x20 are only set locally in executeBindings. Starts at -1 until the constructor's
   * invalidateAll narrows it to 0x8.
   */
  private long dirtyFlags = -1L;

  public AudiobookFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, INCLUDES, VIEW_IDS));
  }

  private AudiobookFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 2 is the count of observed local fields: slot 0 is the included footer binding and slot
    // 1 the model's banner LiveData, matching the cases in onFieldChange.
    super(bindingComponent, root, 2
        , (AppBarLayout) bindings[4]
        , (RecyclerView) bindings[6]
        , new ViewStubProxy((ViewStub) bindings[7])
        , (ImageView) bindings[2]
        , (HolderBannerSingleBinding) bindings[3]
        , (TextView) bindings[5]
        );
    this.stubView.setContainingBinding(this);
    this.imageView.setTag(null);
    this.mboundView0 = (CoordinatorLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (ConstraintLayout) bindings[1];
    this.mboundView1.setTag(null);
    setContainedBinding(this.footerView);
    setRootTag(root);
    mCallback2 = new IndexedClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs, folding any narrower pending bits into one full pass; 0x8 falls
      // inside the 0xe mask, so the banner is re-read and the click listener set.
      dirtyFlags = 0x8L;
    }
    footerView.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    if (footerView.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Only variable id 24 is accepted; any other id changes nothing and returns false, so the
      // caller knows it was not handled.
      if (24 == variableId) {
        setModel((AudioBookHomeViewModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    footerView.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public void setModel(@Nullable AudioBookHomeViewModel Model) {
    this.mModel = Model;
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(24);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeFooterView((HolderBannerSingleBinding) object, fieldId);
      case 1 :
        return onChangeModelBannerModel((MutableLiveData<ContentsBannerSingleModel>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeFooterView(HolderBannerSingleBinding FooterView, int fieldId) {
    // Only fieldId 0, a change of the whole observed object, marks the footer dirty; other field
    // ids return false.
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeModelBannerModel(MutableLiveData<ContentsBannerSingleModel> ModelBannerModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copies and clears the flags under the lock, so a change arriving mid-bind sets fresh bits
    // and triggers another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    AudioBookHomeViewModel Model = this.mModel;
    LiveData<ContentsBannerSingleModel> ModelBannerModel = null;
    ContentsBannerSingleModel ModelBannerModelGetValue = null;
    int modelBannerModelVisibility = 0;
    boolean modelBannerModelGetValueNull = false;

    if ((dirtyFlags & 0xeL) != 0) {
        if (Model != null) {
          // read Model.getBannerModel()
          ModelBannerModel = Model.getBannerModel();
        }
        // Re-registered on every pass so that after a model swap slot 1 follows the new model's
        // LiveData.
        updateLiveDataRegistration(1, ModelBannerModel);

        if (ModelBannerModel != null) {
          // read Model.getBannerModel().getValue()
          ModelBannerModelGetValue = ModelBannerModel.getValue();
        }

        // read (Model.getBannerModel().getValue()) == (null)
        modelBannerModelGetValueNull = ((ModelBannerModelGetValue) == (null));
        if(modelBannerModelGetValueNull) {
              dirtyFlags |= 0x10L;
        }
        else {
              dirtyFlags |= 0x20L;
        }
        // read (Model.getBannerModel().getValue()) == (null) ? GONE : VISIBLE
        modelBannerModelVisibility = ((modelBannerModelGetValueNull) ? (View.GONE) : (View.VISIBLE));
    }
    if ((dirtyFlags & 0x8L) != 0) {
        // The listener never changes, so it is attached only on a full invalidation.
        this.imageView.setOnClickListener(mCallback2);
    }
    if ((dirtyFlags & 0xeL) != 0) {
        this.footerView.getRoot().setVisibility(modelBannerModelVisibility);
        this.footerView.setBannerModel(ModelBannerModelGetValue);
    }
    executeBindingsOn(footerView);
    if (this.stubView.getBinding() != null) { executeBindingsOn(this.stubView.getBinding());

    }
  }

  @Override
  public final void onItemClick(int position, View do_not_bind_me) {
    // Model
    AudioBookHomeViewModel model = mModel;
    // model != null
    boolean modelJavaLangObjectNull = false;
    modelJavaLangObjectNull = model != null;
    if (modelJavaLangObjectNull) {
      model.refresh();
    }
  }
}
