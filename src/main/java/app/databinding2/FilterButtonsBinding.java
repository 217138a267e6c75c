/*
 * Drives three font-size buttons from a view model: executeBindings reads the model's current
 * FontSize LiveData, paints the matching button in a medium font and dark color and the other two
 * in a regular font and grey, and clicks go back through IndexedClickListener to onItemClick,
 * which reports S, M or L to the model. The dirtyFlags bit set is shared between the setters, the
 * LiveData callback and the binding pass, and access to it is guarded by synchronizing on the
 * binding. Setters only mark bits and request a rebind; all view writes happen in executeBindings.
 */
package app.databinding2;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding3.TextViewBindings;
import app.ui.listeners.IndexedClickListener;
import com.naver.naveraudio.R;
import script.font.SyncScriptFontViewModel;

public class FilterButtonsBinding extends ActionButtonsBinding implements IndexedClickListener.ItemClickHandler {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * Ids with no binding expression, placed at slots 5 and 6 of the seven-slot array that
   * mapBindings fills.
   */
  @Nullable
  private static final SparseIntArray viewIds = new SparseIntArray();

  /**
   * Bit 0x1 marks a FontSize LiveData change, 0x2 a new view model and 0x4 a full refresh; the
   * constructor replaces the initial -1 with 0x4 through invalidateAll.
   */
  private long dirtyFlags = -1;

  @NonNull
  private final ConstraintLayout root;

  @Nullable
  private final View.OnClickListener smallClickListener;

  @Nullable
  private final View.OnClickListener largeClickListener;

  @Nullable
  private final View.OnClickListener mediumClickListener;

  static {
    viewIds.put(R.id.view_divider_01, 5);
    viewIds.put(R.id.view_divider_confirm, 6);
  }

  public FilterButtonsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewIds));
  }

  private FilterButtonsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 reserves one observable slot, index 0, which executeBindings uses for the FontSize
    // LiveData.
    super(bindingComponent, root, 1, (Button) bindings[4], (Button) bindings[3], (Button) bindings[2], (View) bindings[1], (View) bindings[5], (View) bindings[6]);
    this.firstButton.setTag(null);
    this.secondButton.setTag(null);
    this.thirdButton.setTag(null);
    this.root = (ConstraintLayout) bindings[0];
    this.root.setTag(null);
    this.firstDivider.setTag(null);
    setRootTag(root);
    // The indices passed here are the positions onItemClick switches on: 1 is S, 2 is M and 3 is
    // L, so the first button, wired to the index-3 listener, selects the large size.
    smallClickListener = new IndexedClickListener(this, 1);
    largeClickListener = new IndexedClickListener(this, 3);
    mediumClickListener = new IndexedClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigning rather than OR-ing drops other pending bits, which is harmless because 0x4 alone
      // passes every mask in executeBindings.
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // 24 is the generated id for the viewModel variable; any other id leaves the binding untouched
    // and returns false.
    if (24 == variableId) {
      setViewModel((SyncScriptFontViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable SyncScriptFontViewModel ViewModel) {
    this.viewModel = ViewModel;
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
        // Slot 0 is the one registered in executeBindings, so this object is the FontSize LiveData
        // of the current view model.
        return onSelectionChanged((LiveData<SyncScriptFontViewModel.FontSize>) object, fieldId);
    }
    return false;
  }

  private boolean onSelectionChanged(LiveData<SyncScriptFontViewModel.FontSize> ViewModelFontSize, int fieldId) {
    // Only fieldId 0, a change of the whole value, marks the binding dirty.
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
    long dirtyFlags = 0;
    // Copying and clearing under the lock means a setter that runs during this pass sets fresh
    // bits and gets its own rebind instead of being lost.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    SyncScriptFontViewModel viewModel = this.viewModel;
    SyncScriptFontViewModel.FontSize fontSize = null;
    int firstButtonColor = 0;
    int secondButtonColor = 0;
    int thirdButtonColor = 0;
    String firstButtonFont = null;
    String secondButtonFont = null;
    String thirdButtonFont = null;

    if ((dirtyFlags & 0x7L) != 0) {
        LiveData<SyncScriptFontViewModel.FontSize> viewModelFontSize = null;
        if (viewModel != null) {
          viewModelFontSize = viewModel.getFontSize();
        }
        // Registering on every pass moves the observer to the current model's LiveData, and
        // passing null when the model is null drops the old observation.
        updateLiveDataRegistration(0, viewModelFontSize);

        if (viewModelFontSize != null) {
          fontSize = viewModelFontSize.getValue();
        }

        // A null model or LiveData value leaves all three flags false, so every button gets the
        // regular font and grey color; for M, only secondButton gets ns_medium and text_black.
        boolean isSmall = fontSize == SyncScriptFontViewModel.FontSize.S;
        boolean isMedium = fontSize == SyncScriptFontViewModel.FontSize.M;
        boolean isLarge = fontSize == SyncScriptFontViewModel.FontSize.L;
        if ((dirtyFlags & 0x7L) != 0) {
          if (isSmall) {
              dirtyFlags |= 0x4100L;
          }
          else {
              dirtyFlags |= 0x2080L;
          }
        }
        if ((dirtyFlags & 0x7L) != 0) {
          if (isMedium) {
              dirtyFlags |= 0x50L;
          }
          else {
              dirtyFlags |= 0x28L;
          }
        }
        if ((dirtyFlags & 0x7L) != 0) {
          if (isLarge) {
              dirtyFlags |= 0x1400L;
          }
          else {
              dirtyFlags |= 0xA00L;
          }
        }

        // the third button shows the small size, the second the medium, the first the large
        Resources thirdButtonResources = thirdButton.getResources();
        thirdButtonFont = isSmall ? thirdButtonResources.getString(R.string.ns_medium) : thirdButtonResources.getString(R.string.ns_regular);
        thirdButtonColor = isSmall ? ViewDataBinding.getColorFromResource(thirdButton, R.color.text_black)
            : ViewDataBinding.getColorFromResource(thirdButton, R.color.brownish_grey_three);
        secondButtonColor = isMedium ? ViewDataBinding.getColorFromResource(secondButton, R.color.text_black)
            : ViewDataBinding.getColorFromResource(secondButton, R.color.brownish_grey_three);
        secondButtonFont = isMedium ? secondButton.getResources().getString(R.string.ns_medium)
            : secondButton.getResources().getString(R.string.ns_regular);
        firstButtonFont = isLarge ? firstButton.getResources().getString(R.string.ns_medium)
            : firstButton.getResources().getString(R.string.ns_regular);
        firstButtonColor = isLarge ? ViewDataBinding.getColorFromResource(firstButton, R.color.text_black)
            : ViewDataBinding.getColorFromResource(firstButton, R.color.brownish_grey_three);
    }
    // Listeners and the divider tag never depend on the model, so they are written only on the
    // full-refresh pass that the constructor schedules.
    if ((dirtyFlags & 0x4L) != 0) {
      this.firstButton.setOnClickListener(largeClickListener);
      this.secondButton.setOnClickListener(mediumClickListener);
      this.thirdButton.setOnClickListener(smallClickListener);
      this.firstDivider.setTag(SyncScriptFontViewModel.FontSize.S);
    }
    if ((dirtyFlags & 0x7L) != 0) {
      this.firstButton.setTextColor(firstButtonColor);
      TextViewBindings.setFontFamily(this.firstButton, firstButtonFont);
      this.secondButton.setTextColor(secondButtonColor);
      TextViewBindings.setFontFamily(this.secondButton, secondButtonFont);
      this.thirdButton.setTextColor(thirdButtonColor);
      TextViewBindings.setFontFamily(this.thirdButton, thirdButtonFont);
    }
  }

  @Override
  public final void onItemClick(int position, View callbackArg_0) {
    // Clicks are ignored while no view model is set, and any position other than 1 to 3 does
    // nothing.
    switch(position) {
      case 1: {
        SyncScriptFontViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onFontSizeClick(callbackArg_0, SyncScriptFontViewModel.FontSize.S);
        }
        break;
      }
      case 2: {
        SyncScriptFontViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onFontSizeClick(callbackArg_0, SyncScriptFontViewModel.FontSize.M);
        }
        break;
      }
      case 3: {
        SyncScriptFontViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onFontSizeClick(callbackArg_0, SyncScriptFontViewModel.FontSize.L);
        }
        break;
      }
    }
  }
}
