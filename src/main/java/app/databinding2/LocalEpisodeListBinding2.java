/*
 * Binds a subscribed-clip list screen to SubscribedUpdateClipViewModel. setModel stores the model
 * and marks it dirty, and executeBindings reads four LiveData values from it: total count,
 * loading, episodes and status text. Each value is observed under its own local field id, so a
 * later change sets one dirty bit and triggers another pass. The loading flag shows or hides the
 * status text, a second text view and the recycler together, while episodes, count, page size,
 * event delegate and load-more controller all go to one RecyclerViewBindings call. Three click
 * listeners route through onItemClick, and the top view stub receives the model's stub delegate
 * once it is inflated.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding3.RecyclerViewBindings;
import app.channel.LoadMoreController;
import app.playhistory.list.PlayHistoryView;
import app.ui.listeners.IndexedClickListener;

import com.naver.naveraudio.R;
import mypage.SubscribedUpdateClipViewModel;

public class LocalEpisodeListBinding2 extends ListItemBinding implements IndexedClickListener.ItemClickHandler {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.topStackViewStub, 6);
    sViewsWithIds.put(R.id.underLine, 7);
  }
  /**
   * Dirty bits: 0x1 count, 0x2 loading, 0x4 episodes, 0x8 status text, 0x10 model, 0x20 full
   * invalidation. The field starts at all ones until the constructor's invalidateAll replaces it
   * with 0x20.
   */
  private long mDirtyFlags = -1L;
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  @NonNull
  private final android.widget.TextView mboundView3;
  @NonNull
  private final android.widget.TextView mboundView4;
  @Nullable
  private final android.view.View.OnClickListener mCallback17;
  @Nullable
  private final android.view.View.OnClickListener mCallback16;
  @Nullable
  private final android.view.View.OnClickListener mCallback18;

  public LocalEpisodeListBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has 8 slots. Slot 0 is the root, 1 to 5 are the bound views, and the stub and
    // underline come from sViewsWithIds as slots 6 and 7.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private LocalEpisodeListBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 4
        , (android.widget.ImageView) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[5]
        , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[6])
        , (android.widget.TextView) bindings[2]
        , (android.view.View) bindings[7]
        );
    // Clears the tag on each view that mapBindings located by tag rather than by id.
    this.imageView.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView3 = (android.widget.TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (android.widget.TextView) bindings[4];
    this.mboundView4.setTag(null);
    this.recyclerView.setTag(null);
    // Ties the stub's own binding, once inflated, to this one so that executeBindings can drive
    // it.
    this.stubProxy.setContainingBinding(this);
    this.textView.setTag(null);
    setRootTag(root);
    // Source ids route clicks in onItemClick: 1 is close, 2 is title and 3 is
    // mboundView4.
    mCallback17 = new IndexedClickListener( this, 2);
    mCallback16 = new IndexedClickListener( this, 1);
    mCallback18 = new IndexedClickListener( this, 3);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // 0x20 matches every mask in executeBindings, so the next pass re-reads all model values. It
    // also attaches the click listeners, which are set only under this bit.
    synchronized(this) {
      mDirtyFlags = 0x20L;
    }
    requestRebind();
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 53 is the model variable id; any other id is rejected with false.
    if (53 == variableId) {
      setModel((SubscribedUpdateClipViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable SubscribedUpdateClipViewModel Model) {
    this.model = Model;
    // Sets only the model bit. Since 0x10 is inside every model-dependent mask, a new model
    // refreshes all views except the click listeners.
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(53);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field ids match the updateLiveDataRegistration calls in executeBindings: 0 count, 1
    // loading, 2 episodes, 3 status text. Returning true asks for a rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeCount((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
      case 1 :
        return onChangeLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
      case 2 :
        return onChangeEpisodes((androidx.lifecycle.MutableLiveData<java.util.List<com.naver.naveraudio.legacy.vo.LocalEpisodeVO>>) object, fieldId);
      case 3 :
        return onChangeTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeCount(androidx.lifecycle.MutableLiveData<java.lang.Integer> Count, int fieldId) {
    // Only fieldId 0 counts as a change; any other id leaves the flags alone and returns false.
    // The three handlers below follow the same rule, each with its own bit.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLoading(androidx.lifecycle.LiveData<java.lang.Boolean> Loading, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeEpisodes(androidx.lifecycle.MutableLiveData<java.util.List<com.naver.naveraudio.legacy.vo.LocalEpisodeVO>> Episodes, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeTitle(androidx.lifecycle.LiveData<java.lang.String> Title, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Takes and clears the flags under the lock, so a change that arrives during this pass sets
    // fresh bits for the next one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    androidx.lifecycle.LiveData<java.lang.Boolean> loading = null;
    java.lang.String title = null;
    int viewModelLoadingGoneAndroidViewViewGoneViewVisible = 0;
    androidx.lifecycle.MutableLiveData<java.lang.Integer> count = null;
    PlayHistoryView viewModelDelegates = null;
    androidx.lifecycle.MutableLiveData<java.util.List<com.naver.naveraudio.legacy.vo.LocalEpisodeVO>> episodes = null;
    LoadMoreController viewModelLoadMoreController = null;
    SubscribedUpdateClipViewModel model = this.model;
    java.lang.Integer countGetValue = null;
    int viewModelLoadingCount0 = 0;
    java.util.List<com.naver.naveraudio.legacy.vo.LocalEpisodeVO> episodesGetValue = null;
    android.view.View.OnClickListener viewModelRam2 = null;
    androidx.lifecycle.LiveData<java.lang.String> title11 = null;
    boolean loadingGetValue = false;

    // Worked case: if only loading changed, dirtyFlags is 0x2. It passes 0x3f and 0x32 but not
    // 0x35, 0x30 or 0x38, so only the three views' visibility is recomputed.
    if ((dirtyFlags & 0x3fL) != 0) {

        if ((dirtyFlags & 0x35L) != 0) {

                if (model != null) {
                    count = model.getTotalCount();
                    viewModelLoadingCount0 = model.getPageSize();
                    viewModelDelegates = model.getEventDelegate();
                    episodes = model.getEpisodes();
                    viewModelLoadMoreController = model.getLoadingCallback();
                }
                // Registers even when the model is null, replacing any earlier observed LiveData;
                // a null LiveData gives a null value to the adapter call below.
                updateLiveDataRegistration(0, count);
                updateLiveDataRegistration(2, episodes);

                countGetValue = count != null ? count.getValue() : null;
                episodesGetValue = episodes != null ? episodes.getValue() : null;
        }
        if ((dirtyFlags & 0x30L) != 0) {

                if (model != null) {
                    viewModelRam2 = model.getViewStubDelegate();
                }
        }
        if ((dirtyFlags & 0x32L) != 0) {

                if (model != null) {
                    loading = model.isLoading();
                }
            updateLiveDataRegistration(1, loading);

                // safeUnbox turns a null loading value into false, so an absent flag leaves the
                // three views visible.
                loadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(loading != null ? loading.getValue() : null);
            if((dirtyFlags & 0x32L) != 0) {
                if(loadingGetValue) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                viewModelLoadingGoneAndroidViewViewGoneViewVisible = ((loadingGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x38L) != 0) {

                if (model != null) {
                    title11 = model.getStatusText();
                }

                updateLiveDataRegistration(3, title11);

                // The status text stays null when either the model or its LiveData is null, and
                // setText then receives null.
                if (title11 != null) {
                    title = title11.getValue();
                }
        }
    }

    if ((dirtyFlags & 0x20L) != 0) {

        this.imageView.setOnClickListener(mCallback16);
        this.mboundView4.setOnClickListener(mCallback18);
        this.textView.setOnClickListener(mCallback17);
    }
    if ((dirtyFlags & 0x38L) != 0) {

        TextViewBindingAdapter.setText(this.mboundView3, title);
    }
    if ((dirtyFlags & 0x32L) != 0) {

        this.mboundView3.setVisibility(viewModelLoadingGoneAndroidViewViewGoneViewVisible);
        this.mboundView4.setVisibility(viewModelLoadingGoneAndroidViewViewGoneViewVisible);
        this.recyclerView.setVisibility(viewModelLoadingGoneAndroidViewViewGoneViewVisible);
    }
    if ((dirtyFlags & 0x35L) != 0) {

        // Count and episodes share this one call, so a change to either re-submits both, along
        // with page size, delegate and controller.
        RecyclerViewBindings.setClipItems(this.recyclerView, episodesGetValue, countGetValue, viewModelDelegates, viewModelLoadMoreController, viewModelLoadingCount0);
    }
    if ((dirtyFlags & 0x30L) != 0) {
        // Variable 12 can be set only after inflation. Before that, the value read above is
        // dropped and is set again only on a later pass carrying bit 0x10 or 0x20.
        if(this.stubProxy.isInflated()) {
            this.stubProxy.getBinding().setVariable(12, viewModelRam2);
        }
    }
    // Runs the stub binding's pending work in this same pass once it exists, whatever bits were
    // dirty.
    if (this.stubProxy.getBinding() != null) {
        executeBindingsOn(this.stubProxy.getBinding());
    }
}

  @Override
  public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
    // A null model makes every click a no-op. Ids 1 and 2 both go back; only id 3 reaches the
    // subscribed-channel handler.
    switch(sourceId) {
        case 2: {
            SubscribedUpdateClipViewModel model = this.model;

            if (model != null) {
                model.onBackPressed();
            }

            break;
        }
        case 1: {
            SubscribedUpdateClipViewModel model = this.model;

            if (model != null) {
                model.onBackPressed();
            }

            break;
        }
        case 3: {
            SubscribedUpdateClipViewModel model = this.model;

            if (model != null) {
                model.onSubscribedChannelEvent();
            }

            break;
        }
    }
  }
}
