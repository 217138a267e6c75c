/*
 * Binds a label and an icon to two LiveData inputs, a title string and a SortOrder category, for a
 * layout with several root views. Each setter registers its LiveData in an observed slot, stores
 * it and sets a dirty bit; later value changes arrive through onFieldChange and set the same bits.
 * executeBindings copies the text into the label and hides the icon when the category has no value
 * or is UNKNOWN.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import android.widget.ImageView;
import android.widget.TextView;

import app.home.sort.SortOrder;

public class TextStateBinding extends CategorySortBinding3 {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  @Nullable
  private static final SparseIntArray VIEW_IDS = null;

  /**
   * Bits: 0x1 title, 0x2 category, 0x4 full invalidation; 0x8 to 0x40 are set only locally in
   * executeBindings to record which branch of the icon decision was taken.
   */
  private long dirtyFlags = -1L;

  public TextStateBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
    // The layout has several top-level views; the first serves as the binding's root, and three
    // slots are mapped with no includes or id lookups.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3, INCLUDES, VIEW_IDS));
  }

  private TextStateBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    super(bindingComponent, roots[0], 2
        , (Barrier) bindings[1]
        , (ImageView) bindings[2]
        , (TextView) bindings[0]
        );
    this.barrier.setTag(null);
    this.iconView.setTag(null);
    this.labelText.setTag(null);
    setRootTag(roots);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
      if (11 == variableId) {
        setTitle((MutableLiveData<String>) variable);
      }
      else if (52 == variableId) {
        setCategory((MutableLiveData<SortOrder>) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setTitle(@Nullable MutableLiveData<String> Title) {
    // Registered before the field is stored, so later value changes of this LiveData reach
    // onChangeTitle through slot 0.
    updateLiveDataRegistration(0, (MutableLiveData<String>) Title);
    this.titleData = Title;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }
  @Override
  public void setCategory(@Nullable MutableLiveData<SortOrder> Category) {
    // Same pattern in slot 1, so later category changes reach onChangeState.
    updateLiveDataRegistration(1, (MutableLiveData<SortOrder>) Category);
    this.categoryData = Category;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(52);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeTitle((MutableLiveData<String>) object, fieldId);
      case 1 :
        return onChangeState((MutableLiveData<SortOrder>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeTitle(MutableLiveData<String> Title, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeState(MutableLiveData<SortOrder> Category, int fieldId) {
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
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String titleText = null;
    MutableLiveData<java.lang.String> Title = titleData;
    int iconVisibility = View.VISIBLE;
    SortOrder categoryGetValue = null;
    boolean categoryNullOrUnknown = true;
    boolean stateGetValueUnknown = false;
    MutableLiveData<SortOrder> Category = categoryData;
    boolean categoryGetValueNull = false;

    // Refreshed on a title change or full invalidation; a null LiveData leaves the text null.
    if ((dirtyFlags & 0x5L) != 0) {
        if (Title != null) {
          // read Title.getValue()
          titleText = Title.getValue();
        }
    }
    if ((dirtyFlags & 0x6L) != 0) {
        if (Category != null) {
          // read Category.getValue()
          categoryGetValue = Category.getValue();
        }

        // read Category.getValue() == null
        categoryGetValueNull = ((categoryGetValue) == (null));
        if(categoryGetValueNull) {
              dirtyFlags |= 0x40L;
        }
        else {
              dirtyFlags |= 0x20L;
        }
    }
    // Category.getValue() == SortOrder.UNKNOWN, only read when the value is not null
    stateGetValueUnknown = (dirtyFlags & 0x20L) != 0 && ((categoryGetValue) == (SortOrder.UNKNOWN));
    if ((dirtyFlags & 0x6L) != 0) {
        // read Category.getValue() == null ? true : Category.getValue() == SortOrder.UNKNOWN
        if (!categoryGetValueNull) {
          // Example: a null value keeps categoryNullOrUnknown true, UNKNOWN sets it true, and any
          // other SortOrder sets it false; true hides the icon with GONE, false leaves it VISIBLE.
          categoryNullOrUnknown = stateGetValueUnknown;
        }
        if(categoryNullOrUnknown) {
              dirtyFlags |= 0x10L;
        }
        else {
              dirtyFlags |= 0x8L;
        }
        if (categoryNullOrUnknown) {
          iconVisibility = View.GONE;
        }
    }
    if ((dirtyFlags & 0x6L) != 0) {
        // Icon and label are written only when their own input or a full invalidation marked them,
        // so a title change never touches the icon.
        this.iconView.setVisibility(iconVisibility);
    }
    if ((dirtyFlags & 0x5L) != 0) {
        TextViewBindingAdapter.setText(this.labelText, titleText);
    }
  }
}
