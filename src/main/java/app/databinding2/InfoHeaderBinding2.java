/*
 * Binds an info header screen to a RecentlyPlayedViewModel by observing its loading, title and
 * has-clips LiveData. executeBindings turns those values into the choice header's enabled state
 * and title, the list's visibility, and the click listener passed to an inflated top stub. Image
 * and title taps both call the model's goBack. Dirty bits, guarded by the binding's lock, decide
 * which reads and view updates run on each pass, and LiveData slots are re-registered on each pass
 * that reads them.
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.InfoHeaderChoiceView;

import app.binding3.InfoHeaderChoiceBindings;
import app.binding3.ViewBindingAdaptersKt;
import app.ui.listeners.IndexedClickListener;
import app.playhistory.RecentlyPlayedViewModel;

public class InfoHeaderBinding2 extends ImageInfoListBinding implements IndexedClickListener.ItemClickHandler {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  /**
   * Only the stub is looked up by id, at slot 5; mapBindings fills slots 0 to 4 from the layout
   * itself.
   */
  @Nullable
  private static final SparseIntArray VIEW_IDS = new SparseIntArray();
  static {
    VIEW_IDS.put(R.id.topStackViewStub, 5);
  }

  @NonNull
  private final ConstraintLayout mboundView0;
  @Nullable
  private final View.OnClickListener mCallback4;
  @Nullable
  private final View.OnClickListener mCallback5;

  /**
   * Bits: 0x1 isLoading, 0x2 title, 0x4 hasClips changed, 0x8 model replaced, 0x10 full
   * invalidation; 0x20 and 0x40 record during executeBindings whether hasClips read false or true.
   */
  private long dirtyFlags = -1L;

  public InfoHeaderBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, INCLUDES, VIEW_IDS));
  }

  private InfoHeaderBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Three observed local fields: slot 0 isLoading, slot 1 title and slot 2 hasClips, matching
    // onFieldChange.
    super(bindingComponent, root, 3
        , (ImageView) bindings[1]
        , (InfoHeaderChoiceView) bindings[3]
        , (RecyclerView) bindings[4]
        , new ViewStubProxy((ViewStub) bindings[5])
        , (TextView) bindings[2]
        );
    this.imageView.setTag(null);
    this.infoHeader.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.recyclerView.setTag(null);
    this.stubView.setContainingBinding(this);

    this.titleView.setTag(null);
    setRootTag(root);
    // Index 1 goes on the image view and index 2 on the title view in executeBindings; onItemClick
    // tells them apart by that index.
    mCallback4 = new IndexedClickListener(this, 1);
    mCallback5 = new IndexedClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x10L;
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
      if (53 == variableId) {
        setModel((RecentlyPlayedViewModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable RecentlyPlayedViewModel Model) {
    this.mModel = Model;
    synchronized(this) {
      dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(53);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeModelIsLoading((LiveData<Boolean>) object, fieldId);
      case 1 :
        return onChangeModelTitle((LiveData<java.lang.String>) object, fieldId);
      case 2 :
        return onChangeModelHasClips((LiveData<Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeModelIsLoading(LiveData<Boolean> IsLoading, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeModelTitle(LiveData<java.lang.String> Title, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeModelHasClips(LiveData<Boolean> HasClips, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    RecentlyPlayedViewModel model = this.mModel;
    boolean modelHasClipsAndNotLoading = false;
    LiveData<java.lang.Boolean> modelIsLoading;
    java.lang.Boolean modelIsLoadingGetValue;
    boolean modelNotLoading;
    java.lang.String modelTitle;
    boolean modelHasClipsGetValue;
    View.OnClickListener viewModelClickListener;

    if ((dirtyFlags & 0x1fL) != 0) {
        viewModelClickListener = null;
        // The model's click listener is read only when the model was replaced or everything was
        // invalidated, since no observed LiveData can change it.
        if ((dirtyFlags & 0x18L) != 0 && model != null) {
            // read model.getClickListener()
            viewModelClickListener = model.getClickListener();
        }
        if ((dirtyFlags & 0x19L) != 0) {
            if (model != null) {
                // read model.isLoading()
                modelIsLoading = model.isLoading();
            } else {
                modelIsLoading = null;
            }
            updateLiveDataRegistration(0, modelIsLoading);
            if (modelIsLoading != null) {
                // read model.isLoading().getValue()
                modelIsLoadingGetValue = modelIsLoading.getValue();
            } else {
                modelIsLoadingGetValue = null;
            }
            // read !safeUnbox(model.isLoading().getValue())
            modelNotLoading = ViewDataBinding.safeUnbox(java.lang.Boolean.valueOf(!ViewDataBinding.safeUnbox(modelIsLoadingGetValue)));
        } else {
            modelNotLoading = false;
            modelIsLoading = null;
            modelIsLoadingGetValue = null;
        }
        LiveData<java.lang.String> modelTitle1;
        LiveData<java.lang.Boolean> modelHasClips;
        // Title and hasClips are re-read on any dirty bit in 0x1f, not only their own, because
        // every header update needs both.
        if (model != null) {
            // read model.getTitle() and model.getHasClips()
            modelTitle1 = model.getTitle();
            modelHasClips = model.getHasClips();
        } else {
            modelTitle1 = null;
            modelHasClips = null;
        }
        updateLiveDataRegistration(1, modelTitle1);
        updateLiveDataRegistration(2, modelHasClips);
        modelTitle = modelTitle1 != null ? modelTitle1.getValue() : null;
        modelHasClipsGetValue = ViewDataBinding.safeUnbox(modelHasClips != null ? modelHasClips.getValue() : null);
        if (modelHasClipsGetValue) {
            dirtyFlags |= 0x40L;
        }
        else {
            dirtyFlags |= 0x20L;
        }
    } else {
        modelHasClipsGetValue = false;
        modelNotLoading = false;
        modelTitle = null;
        viewModelClickListener = null;
        modelIsLoading = null;
        modelIsLoadingGetValue = null;
    }
    // the loading state is only needed when the model has clips
    if ((dirtyFlags & 0x40L) != 0) {
        // Re-reads isLoading even when only title or hasClips changed, so the combined header flag
        // uses a current value; this branch is reached only with a non-null model, because a null
        // model makes hasClips false.
        if (model != null) {
            modelIsLoading = model.isLoading();
        }
        updateLiveDataRegistration(0, modelIsLoading);
        modelNotLoading = ViewDataBinding.safeUnbox(java.lang.Boolean.valueOf(!ViewDataBinding.safeUnbox(modelIsLoading != null
                ? modelIsLoading.getValue() : modelIsLoadingGetValue)));
    }
    long headerDirtyFlags = dirtyFlags & 0x1fL;
    // Example: hasClips true and isLoading false gives true; hasClips true and isLoading true
    // gives false; hasClips false gives false whatever loading says.
    if (headerDirtyFlags != 0 && modelHasClipsGetValue) {
        modelHasClipsAndNotLoading = modelNotLoading;
    }
    if ((dirtyFlags & 0x10L) != 0) {
        // These listeners never change, so they are attached only on a full invalidation.
        this.imageView.setOnClickListener(mCallback4);
        this.titleView.setOnClickListener(mCallback5);
    }
    if (headerDirtyFlags != 0) {
        InfoHeaderChoiceBindings.setChoiceHeader(this.infoHeader, modelHasClipsAndNotLoading, modelTitle, null, java.lang.Boolean.TRUE);
    }
    if ((dirtyFlags & 0x19L) != 0) {
        // Runs only when loading state, model or everything was marked, not on a title or hasClips
        // change alone.
        this.recyclerView.setVisibility(ViewBindingAdaptersKt.booleanToVisibility(modelNotLoading));
    }
    if ((dirtyFlags & 0x18L) != 0 && this.stubView.isInflated()) {
        // Variable id 12 of the stub's binding receives the model's listener, which is null when
        // the model is null; nothing is pushed while the stub is not inflated.
        this.stubView.getBinding().setVariable(12, viewModelClickListener);
    }
    if (stubView.getBinding() != null)   { executeBindingsOn(stubView.getBinding());

    }
  }

  @Override
  public final void onItemClick(int position, View do_not_bind_me) {
    if (position != 1) {
      if (position == 2) {
        // model
        RecentlyPlayedViewModel model = mModel;
        // model != null
        boolean modelJavaLangObjectNull1 = false;
        modelJavaLangObjectNull1 = model != null;
        if (modelJavaLangObjectNull1) {
          model.goBack();
        }
      }
    } else {
      // model
      RecentlyPlayedViewModel model = mModel;
      // model != null
      boolean modelJavaLangObjectNull = false;
      modelJavaLangObjectNull = model != null;
      if (modelJavaLangObjectNull) {
        model.goBack();
      }
    }
  }
}
