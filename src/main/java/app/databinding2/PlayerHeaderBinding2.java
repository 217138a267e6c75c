/*
 * Binds a channel list screen to two view models, the end view model and the header view model.
 * The screen has a title bar, title and subtitle texts, an image, two view groups, a recycler and
 * a view stub. Each setter and each observed LiveData sets its own bit in bitField0 and requests a
 * rebind. executeBindings takes and clears those bits under the lock, reads only the values whose
 * inputs changed and writes only the views that depend on them. Six LiveData sources are
 * registered as local fields 0 to 5, and the stub's nested binding is run at the end of each pass.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.vo.ChannelVO;
import com.naver.naveraudio.ui.ends.EndTitleBar;

import java.util.List;

import app.binding3.RecyclerViewBindings;
import app.binding3.ViewBindingAdaptersKt;
import app.channel.LoadMoreController;
import app.mypage.MyPageInfo;
import app.subscribe.ChannelEventAdapter;
import app.subscribe.SubscribedChannelViewModel;
import app.tab.MyPageViewModel;
import app.ui.listeners.IndexedClickListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class PlayerHeaderBinding2 extends EndsFragmentBinding implements IndexedClickListener.ItemClickHandler {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Registers the two views reached by id, the stub at slot 8 and the barrier at slot 9, out of
    // the ten slots mapBindings fills.
    sViewsWithIds.put(R.id.topStackViewStub, 8);
    sViewsWithIds.put(R.id.barrier, 9);
  }

  @NonNull
  private final Group bottomGroup;

  @NonNull
  private final Group contentGroup;

  /**
   * Created once in the constructor and attached to subtitleText only when the full-invalidate bit
   * is set.
   */
  @Nullable
  private final View.OnClickListener mCallback1;

  /**
   * Created lazily in executeBindings and then reused; each header rebind replaces its view model.
   */
  private BackClickHandler backClickHandler;

  /**
   * Dirty bits: 0x1 query, 0x2 loading, 0x4 info, 0x8 status text, 0x10 channel list, 0x20
   * refreshing, 0x40 end view model, 0x80 header view model, 0x100 full invalidate; starting at -1
   * marks every bit dirty.
   */
  private long bitField0 = -1L;

  public PlayerHeaderBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private PlayerHeaderBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Six local fields are reserved for the LiveData registrations made in executeBindings; the
    // two groups are not passed up and are kept in this class.
    super(bindingComponent, root, 6
        , (Barrier) bindings[9]
        , (ConstraintLayout) bindings[0]
        , (ImageView) bindings[5]
        , (RecyclerView) bindings[7]
        , (TextView) bindings[2]
        , (EndTitleBar) bindings[1]
        , new ViewStubProxy((ViewStub) bindings[8])
        , (TextView) bindings[3]
        );
    this.rootLayout.setTag(null);
    this.imageView.setTag(null);
    this.bottomGroup = (Group) bindings[4];
    this.bottomGroup.setTag(null);
    this.contentGroup = (Group) bindings[6];
    this.contentGroup.setTag(null);
    this.recyclerView.setTag(null);
    this.titleText.setTag(null);
    this.titleBar.setTag(null);
    // Ties the stub to this binding so the binding it creates on inflation is linked to this one.
    this.stubProxy.setContainingBinding(this);
    this.subtitleText.setTag(null);
    setRootTag(root);
    mCallback1 = new IndexedClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Setting only 0x100 still matches every mask in executeBindings, so a full invalidation
        // recomputes and writes every view.
        bitField0 = 0x100L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (bitField0 != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable  Object variable)  {
    boolean variableSet = true;
    // Variable id 46 carries the end view model and 53 the header view model; any other id returns
    // false, and a wrong object type throws ClassCastException.
    if (46 == variableId) {
      setEndViewModel((MyPageViewModel) variable);
    } else if (53 == variableId) {
      setHeaderViewModel((SubscribedChannelViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Each case matches the local field id used by updateLiveDataRegistration in executeBindings;
    // an unknown id returns false so no rebind follows.
    switch (localFieldId) {
      case 0 :
        return onSubtitleChanged((MutableLiveData<String>) object, fieldId);
      case 1 :
        return onEnabledChanged((LiveData<Boolean>) object, fieldId);
      case 2 :
        return onInfoChanged((LiveData<MyPageInfo>) object, fieldId);
      case 3 :
        return onTitleChanged((LiveData<String>) object, fieldId);
      case 4 :
        return onChannelsChanged((MutableLiveData<List<ChannelVO>>) object, fieldId);
      case 5 :
        return onFlagChanged((MutableLiveData<Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onSubtitleChanged(MutableLiveData<String> subtitle, int fieldId) {
    // Only field id 0 counts as a change; returning true makes ViewDataBinding schedule a rebind,
    // and the bit limits that rebind to the views fed by the query.
    if (fieldId == 0) {
      synchronized(this) {
          bitField0 |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onEnabledChanged(LiveData<Boolean> enabled, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          bitField0 |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onInfoChanged(LiveData<MyPageInfo> info, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          bitField0 |= 0x4L;
      }
      return true;
    }
    return false;
  }
  /**
   * Bit 0x8 appears only in the masks 0x1fc and 0x148, so a new status text refreshes titleText
   * alone.
   */
  private boolean onTitleChanged(LiveData<String> title, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          bitField0 |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChannelsChanged(MutableLiveData<List<ChannelVO>> channels, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          bitField0 |= 0x10L;
      }
      return true;
    }
    return false;
  }
  /**
   * Bit 0x20 feeds four outputs: title bar and image visibility, bottom group visibility and the
   * allowLoadMore flag passed with the channel list.
   */
  private boolean onFlagChanged(MutableLiveData<Boolean> flag, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          bitField0 |= 0x20L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void onItemClick(int position, View view) {
    // Position and view are ignored; the click only asks a non-null header view model to update
    // subscription clips.
    SubscribedChannelViewModel headerViewModel = mHeaderViewModel;
    if (headerViewModel != null) {
      headerViewModel.updateSubscriptionClips();
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // Flags are copied and cleared in one locked step, so a change during this pass sets fresh
      // bits and requests another rebind instead of being lost.
      dirtyFlags = bitField0;
      bitField0 = 0L;
    }
    MyPageViewModel endViewModel = mEndViewModel;
    SubscribedChannelViewModel headerViewModel = mHeaderViewModel;
    String statusText;
    MyPageInfo info;
    // 0x1fc groups the values from the end view model; for example, a setHeaderViewModel call
    // alone leaves 0x80, which enters here and rereads info but skips the status text because 0x80
    // & 0x148 is zero.
    if ((0x1fcL & dirtyFlags) != 0L) {
      if ((dirtyFlags & 0x1f4L) != 0L) {
        LiveData<MyPageInfo> infoData;
        if (endViewModel != null) {
          infoData = endViewModel.getInfo();
        } else {
          infoData = null;
        }
        // Re-registering points local field 2 at the current LiveData so onInfoChanged follows the
        // new source; with no model the value falls back to null.
        updateLiveDataRegistration(2, infoData);
        if (infoData != null) {
          info = infoData.getValue();
        } else {
          info = null;
        }
      } else {
        info = null;
      }
      if ((dirtyFlags & 0x148L) != 0L) {
        LiveData<String> statusTextData;
        if (endViewModel != null) {
          statusTextData = endViewModel.getStatusTextLive();
        } else {
          statusTextData = null;
        }
        updateLiveDataRegistration(3, statusTextData);
        if (statusTextData != null) {
          statusText = statusTextData.getValue();
        } else {
          statusText = null;
        }
      } else {
        statusText = null;
      }
    } else {
      statusText = null;
      info = null;
    }
    ChannelEventAdapter eventDelegate;
    boolean contentVisible;
    int bottomGroupVisibility;
    List<ChannelVO> channels;
    View.OnClickListener viewStubListener;
    int titleBarVisibility;
    boolean allowLoadMore;
    String subtitle;
    BackClickHandler backClick;
    int imageVisibility;
    LoadMoreController loadingCallback;
    // This block computes the header-model values and runs for any dirty bit except the status
    // text's 0x8.
    if ((0x1f7L & dirtyFlags) != 0L) {
      if ((dirtyFlags & 0x181L) != 0L) {
        MutableLiveData<String> subtitleData;
        if (headerViewModel != null) {
          subtitleData = headerViewModel.getQuery();
        } else {
          subtitleData = null;
        }
        updateLiveDataRegistration(0, subtitleData);
        if (subtitleData != null) {
          subtitle = subtitleData.getValue();
        } else {
          subtitle = null;
        }
      } else {
        subtitle = null;
      }
      // The view stub listener and back handler are rebuilt only when the header model itself
      // changed or everything was invalidated, and stay null when the model is null.
      if ((dirtyFlags & 0x180L) != 0L && headerViewModel != null) {
        viewStubListener = headerViewModel.getViewStubDelegate();
        BackClickHandler handler = this.backClickHandler;
        if (handler == null) {
          handler = new BackClickHandler();
          this.backClickHandler = handler;
        }
        backClick = handler.withViewModel(headerViewModel);
      } else {
        backClick = null;
        viewStubListener = null;
      }
      if ((dirtyFlags & 0x1f4L) != 0L) {
        MutableLiveData<List<ChannelVO>> channelData;
        if (headerViewModel != null) {
          eventDelegate = headerViewModel.getEventDelegate();
          channelData = headerViewModel.getChannelList();
          loadingCallback = headerViewModel.getLoadingCallback();
        } else {
          channelData = null;
          loadingCallback = null;
          eventDelegate = null;
        }
        // Channels, event delegate and loading callback are read together because
        // RecyclerViewBindings.setChannelItems takes them all in one call.
        updateLiveDataRegistration(4, channelData);
        if (channelData != null) {
          channels = channelData.getValue();
        } else {
          channels = null;
        }
      } else {
        channels = null;
        loadingCallback = null;
        eventDelegate = null;
      }
      boolean loading;
      if ((dirtyFlags & 0x1a2L) != 0L) {
        LiveData<Boolean> loadingData;
        if (headerViewModel != null) {
          loadingData = headerViewModel.isLoading();
        } else {
          loadingData = null;
        }
        updateLiveDataRegistration(1, loadingData);
        // safeUnbox turns a missing model, a null LiveData or a null value into false.
        loading = ViewDataBinding.safeUnbox(loadingData != null ? loadingData.getValue() : null);
        if ((dirtyFlags & 0x182L) != 0L) {
          contentVisible = ViewDataBinding.safeUnbox(Boolean.valueOf(!loading));
        } else {
          contentVisible = false;
        }
      } else {
        loading = false;
        contentVisible = false;
      }
      if ((dirtyFlags & 0x1f6L) != 0L) {
        MutableLiveData<Boolean> refreshingData;
        if (headerViewModel != null) {
          refreshingData = headerViewModel.getRefreshing();
        } else {
          refreshingData = null;
        }
        updateLiveDataRegistration(5, refreshingData);
        boolean refreshing = ViewDataBinding.safeUnbox(refreshingData != null ? refreshingData.getValue() : null);
        if ((dirtyFlags & 0x1a0L) != 0L) {
          dirtyFlags |= refreshing ? 17408L : 8704L;
        }
        long bottomGroupFlags = dirtyFlags & 0x1a2L;
        if (bottomGroupFlags != 0L) {
          // The bottom group hides when either loading or refreshing; for example, loading true
          // with refreshing false gives 8 (View.GONE), while both false give 0 (View.VISIBLE).
          boolean hideBottomGroup = loading | refreshing;
          if (bottomGroupFlags != 0L) {
            dirtyFlags |= hideBottomGroup ? 4096L : 2048L;
          }
          bottomGroupVisibility = ViewDataBinding.safeUnbox(Integer.valueOf(hideBottomGroup ? 8 : 0));
        } else {
          bottomGroupVisibility = 0;
        }
        if ((dirtyFlags & 0x1f4L) != 0L) {
          // Load more is allowed only while not refreshing; a null refreshing value unboxes to
          // false, so load more is then allowed.
          allowLoadMore = ViewDataBinding.safeUnbox(Boolean.valueOf(!refreshing));
        } else {
          allowLoadMore = false;
        }
        if ((dirtyFlags & 0x1a0L) != 0L) {
          // The title bar and image swap: refreshing shows the title bar (0) and hides the image
          // (8), and not refreshing does the reverse.
          titleBarVisibility = refreshing ? 0 : 8;
          imageVisibility = refreshing ? 8 : 0;
        } else {
          titleBarVisibility = 0;
          imageVisibility = 0;
        }
      } else {
        titleBarVisibility = 0;
        bottomGroupVisibility = 0;
        allowLoadMore = false;
        imageVisibility = 0;
      }
    } else {
      // These defaults are never written, since every view update below checks masks that are all
      // clear on this path.
      titleBarVisibility = 0;
      backClick = null;
      viewStubListener = null;
      subtitle = null;
      bottomGroupVisibility = 0;
      contentVisible = false;
      imageVisibility = 0;
      channels = null;
      loadingCallback = null;
      allowLoadMore = false;
      eventDelegate = null;
    }
    // The subtitle text takes the image's visibility, so both hide together while refreshing.
    if ((dirtyFlags & 0x1a0L) != 0L) {
      this.imageView.setVisibility(imageVisibility);
      this.titleBar.setVisibility(titleBarVisibility);
      this.subtitleText.setVisibility(imageVisibility);
    }
    if ((dirtyFlags & 0x1a2L) != 0L) {
      this.bottomGroup.setVisibility(bottomGroupVisibility);
    }
    if ((0x182L & dirtyFlags) != 0L) {
      this.contentGroup.setVisibility(ViewBindingAdaptersKt.booleanToVisibility(contentVisible));
      this.recyclerView.setVisibility(ViewBindingAdaptersKt.booleanToVisibility(contentVisible));
    }
    if ((0x1f4L & dirtyFlags) != 0L) {
      // Info from the end view model travels with the header model's channel data, which is why
      // 0x1f4 includes both 0x4 and 0x10.
      RecyclerViewBindings.setChannelItems(this.recyclerView, channels, info, allowLoadMore, eventDelegate, loadingCallback);
    }
    if ((0x148L & dirtyFlags) != 0L) {
      TextViewBindingAdapter.setText(this.titleText, statusText);
    }
    if ((dirtyFlags & 0x180L) != 0L) {
      this.titleBar.setOnBackClickListener(backClick);
      // Variable 12 is set on the stub's binding only once it has been inflated; before that the
      // listener is skipped.
      if (this.stubProxy.isInflated()) {
        this.stubProxy.getBinding().setVariable(12, viewStubListener);
      }
    }
    if ((dirtyFlags & 0x181L) != 0L) {
      this.titleBar.setTitle(subtitle);
    }
    if ((dirtyFlags & 0x100L) != 0L) {
      this.subtitleText.setOnClickListener(mCallback1);
    }
    // Runs the inflated stub's pending bindings on every pass, whatever bits were dirty.
    if (this.stubProxy.getBinding() != null) {
      ViewDataBinding.executeBindingsOn(this.stubProxy.getBinding());
    }
  }

  @Override
  public void setHeaderViewModel(@Nullable SubscribedChannelViewModel headerViewModel) {
    // Marks bit 0x80 and notifies property 53, the same id setVariable routes here, then requests
    // a rebind.
    this.mHeaderViewModel = headerViewModel;
    synchronized(this) {
      bitField0 |= 0x80L;
    }
    notifyPropertyChanged(53);
    super.requestRebind();
  }

  @Override
  public void setEndViewModel(@Nullable MyPageViewModel endViewModel) {
    // Bit 0x40 reaches the info, status text and channel outputs but not header-only values such
    // as the subtitle, back handler or visibilities.
    this.mEndViewModel = endViewModel;
    synchronized(this) {
      bitField0 |= 0x40L;
    }
    notifyPropertyChanged(46);
    super.requestRebind();
  }

  // Back action for the title bar, delegating to the header view model.
  public static class BackClickHandler implements Function0<Unit> {
    private SubscribedChannelViewModel viewModel;

    @Override
    public Unit invoke() {
      // Reached through the title bar's back listener, which receives this handler only when
      // withViewModel got a non-null model.
      viewModel.markPendingUpdate();
      return null;
    }

    public BackClickHandler withViewModel(SubscribedChannelViewModel viewModel) {
      this.viewModel = viewModel;

      // Returns null for a null model so no listener is installed, while the null is still stored
      // in the shared instance.
      return (this.viewModel == null) ? null : this;
    }
  }
}
