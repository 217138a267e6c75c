/*
 * Binds an AudiobookViewModel and a ChapterListAdapter to a choice header, a RecyclerView and a
 * stub layout. The setters and the LiveData change callbacks only set bits in dirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the lock, re-reads
 * only the inputs whose bits are set and pushes the results into the views. The title, loading and
 * hasChapters LiveData use observer slots 0, 1 and 2, matching the switch in onFieldChange. The
 * constructor ends with invalidateAll, so the first pass binds everything.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import audiobook.AudiobookViewModel;
import audiobook.ChapterListAdapter;
import app.binding3.InfoHeaderChoiceBindings;
import app.binding3.ViewBindingAdaptersKt;
import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.InfoHeaderChoiceView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class InfoHeaderChoiceBinding5 extends InfoHeaderChoiceBinding4 {

  @Nullable
  private static final IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Puts the stub's view ID at slot 3 of the bindings array that mapBindings fills; the
    // constructor wraps that slot in a ViewStubProxy.
    sViewsWithIds.put(R.id.topStackViewStub, 3);
  }

  /**
   * Created once and reused on later passes; withViewModel points it at the current view model
   * each time.
   */
  private DeleteAllAction deleteAllAction;

  // bits: 0 title, 1 loading, 2 hasChapters, 3 state, 4 viewModel, 5 rebind all
  private long dirtyFlags = -1;

  @NonNull
  private final ConstraintLayout rootLayout;

  public InfoHeaderChoiceBinding5(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings collects four views: slot 0 is the ConstraintLayout root, 1 the header, 2 the
    // RecyclerView and 3 the stub, matching the casts below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private InfoHeaderChoiceBinding5(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 3 is the number of LiveData slots this binding observes: title, loading and hasChapters.
    super(bindingComponent, root, 3
        , (InfoHeaderChoiceView) bindings[1]
        , (RecyclerView) bindings[2]
        , new ViewStubProxy((ViewStub) bindings[3])
        );
    this.header.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.recyclerView.setTag(null);
    // Links the stub to this binding, so the stub's own binding, once inflated, belongs to this
    // one.
    this.stubContainer.setContainingBinding(this);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Setting only bit 5 is enough, because every mask tested in executeBindings (0x37, 0x30,
      // 0x35, 0x32, 0x28) contains 0x20, so every branch runs.
      dirtyFlags = 0x20L;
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
    // Only IDs 1 and 53 are handled; any other ID returns false and stores nothing. A value of the
    // wrong type throws ClassCastException in the cast.
    if (1 == variableId) {
      setState((ChapterListAdapter) variable);
    }
    else if (53 == variableId) {
      setViewModel((AudiobookViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setState(@Nullable ChapterListAdapter State) {
    // Sets bit 3 (0x8), which only the 0x28 mask in executeBindings contains, so a new adapter
    // re-runs setAdapter and nothing else.
    this.viewModel = State;
    synchronized(this) {
      dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  @Override
  public void setViewModel(@Nullable AudiobookViewModel ViewModel) {
    // Sets bit 4 (0x10), which lies in the 0x37, 0x30, 0x35 and 0x32 masks but not in 0x28. A new
    // view model therefore refreshes the listeners, the header, the LiveData registrations and the
    // list visibility, but not the adapter.
    this.model = ViewModel;
    synchronized(this) {
      dirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(53);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot passed to updateLiveDataRegistration: 0 title, 1 loading, 2
    // hasChapters; any other slot reports no change.
    switch (localFieldId) {
      case 0 :
        return onChangeTitleData((LiveData<String>) object, fieldId);
      case 1 :
        return onChangeLoadingData((LiveData<Boolean>) object, fieldId);
      case 2 :
        return onChangeEnabledData((LiveData<Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeTitleData(LiveData<String> TitleData, int fieldId) {
    // Only fieldId 0 marks the title bit; returning true reports that this binding must rebind.
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLoadingData(LiveData<Boolean> LoadingData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeEnabledData(LiveData<Boolean> EnabledData, int fieldId) {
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
    // Copies and clears the flags in one locked step, so changes that arrive during this pass set
    // new bits for a later pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    ChapterListAdapter state = this.viewModel;
    AudiobookViewModel viewModel = this.model;
    boolean loadingDataBooleanGet = false;
    android.view.View.OnClickListener loginClickListener;
    InfoHeaderChoiceBinding5.DeleteAllAction viewModelClearEventAndroidViewViewOnClickListener;
    java.lang.String activityInfoHeaderChoiceTitle;
    java.lang.Boolean enabledDataGetValue;

    if ((dirtyFlags & 0x37L) != 0) {

      // Listeners are built only when bit 4 or 5 is set and a view model exists. Otherwise both
      // stay null, and because the header and stub are updated under the same 0x30 mask, a null
      // view model clears their listeners.
      if ((dirtyFlags & 0x30L) != 0 && viewModel != null) {
        loginClickListener = viewModel.getLoginClickListener();
        InfoHeaderChoiceBinding5.DeleteAllAction action = this.deleteAllAction;
        if (action == null) {
          action = new InfoHeaderChoiceBinding5.DeleteAllAction();
          this.deleteAllAction = action;
        }
        viewModelClearEventAndroidViewViewOnClickListener = action.withViewModel(viewModel);
      } else {
        loginClickListener = null;
        viewModelClearEventAndroidViewViewOnClickListener = null;
      }
      // Title and hasChapters share this branch on bits 0, 2, 4 or 5. Registering again follows
      // whatever LiveData the current view model returns and replaces the observer held in that
      // slot.
      if ((dirtyFlags & 0x35L) != 0) {
        LiveData<String> titleData;
        LiveData<Boolean> enabledData;
        if (viewModel != null) {
          titleData = viewModel.getTitle();
          enabledData = viewModel.getHasChapters();
        } else {
          titleData = null;
          enabledData = null;
        }
        updateLiveDataRegistration(0, titleData);
        updateLiveDataRegistration(2, enabledData);
        activityInfoHeaderChoiceTitle = titleData != null ? titleData.getValue() : null;
        if (enabledData != null) {
          enabledDataGetValue = enabledData.getValue();
        } else {
          enabledDataGetValue = null;
        }
      } else {
        activityInfoHeaderChoiceTitle = null;
        enabledDataGetValue = null;
      }
      if ((dirtyFlags & 0x32L) != 0) {
        LiveData<Boolean> loadingData;
        if (viewModel != null) {
          loadingData = viewModel.getLoading();
        } else {
          loadingData = null;
        }
        // Example: a loading value of true gives false, which hides the list through
        // booleanToVisibility. A null LiveData or null value unboxes to false, so the list is
        // shown.
        updateLiveDataRegistration(1, loadingData);
        // the list is shown while not loading
        loadingDataBooleanGet = safeUnbox(Boolean.valueOf(!safeUnbox(loadingData != null ? loadingData.getValue() : null)));
      }
    } else {
      loginClickListener = null;
      activityInfoHeaderChoiceTitle = null;
      viewModelClearEventAndroidViewViewOnClickListener = null;
      enabledDataGetValue = null;
    }
    if ((dirtyFlags & 0x30L) != 0) {
      this.header.setDeleteAllClickListener(viewModelClearEventAndroidViewViewOnClickListener);
      // The stub binding exists only after inflation. If the stub inflates later, the login
      // listener reaches it only on a later pass with bit 4 or 5 set.
      if (this.stubContainer.isInflated()) {
          this.stubContainer.getBinding().setVariable(12, loginClickListener);
      }
    }
    if ((dirtyFlags & 0x35L) != 0) {
      // The last two arguments are null on every pass; only the enabled flag and the title vary.
      InfoHeaderChoiceBindings.setChoiceHeader(this.header, enabledDataGetValue, activityInfoHeaderChoiceTitle, null, null);
    }
    if ((dirtyFlags & 0x32L) != 0) {
      this.recyclerView.setVisibility(ViewBindingAdaptersKt.booleanToVisibility(loadingDataBooleanGet));
    }
    // The adapter is replaced only on bit 3 (setState) or bit 5 (invalidateAll).
    if ((dirtyFlags & 0x28L) != 0) {
      this.recyclerView.setAdapter(state);
    }
    // Runs any pending bindings of the inflated stub as part of this pass; an uninflated stub is
    // skipped.
    if ((stubContainer.getBinding()) != null) {
      executeBindingsOn(this.stubContainer.getBinding());
    }
  }
  // Listener Stub Implementations
  public static class DeleteAllAction implements Function0<Unit> {
    /**
     * Holds the view model from the last withViewModel call; invoke calls clearEvents on it.
     */
    private AudiobookViewModel value;
    public DeleteAllAction withViewModel(AudiobookViewModel value) {
      this.value = value;
      // Returns null for a null model, so the header then receives no delete-all action.
      return value == null ? null : this;
    }
    @Override
    public Unit invoke() {
      value.clearEvents();
      return null;
    }
  }
}
