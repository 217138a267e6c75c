/*
 * Renders play, heart and favorite counts, an elapsed-time label and a dot group from six nullable
 * values. Each setter stores its value, sets one dirty bit and requests a rebind; executeBindings
 * then takes and clears the bits under the lock and updates only the views whose inputs changed.
 * No inputs are observables, so the binding refreshes only through the setters or invalidateAll.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding3.TextViewBindings;
import app.util2.DateUtils2;
import com.naver.naveraudio.R;

public class HeartCountBinding extends MoreDialogStatsBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;

  @Nullable
  private static final SparseIntArray viewIds = new SparseIntArray();

  /**
   * Bits: 0x1 dotVisible, 0x2 playCount, 0x4 favorite, 0x8 duration, 0x10 favoriteCount, 0x20
   * heartCount, 0x40 full refresh; the constructor's invalidateAll replaces the initial -1 with
   * 0x40.
   */
  private long dirtyFlags = -1;

  @NonNull
  private final ConstraintLayout root;

  static {
    // Views with no expression of their own, given slots 6 to 9 of the ten-slot array mapBindings
    // fills.
    viewIds.put(R.id.dot_1, 6);
    viewIds.put(R.id.iv_dialog_playcount, 7);
    viewIds.put(R.id.dot_2, 8);
    viewIds.put(R.id.iv_multi_heart, 9);
  }

  public HeartCountBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewIds));
  }

  private HeartCountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 0 means nothing is observed, which is why onFieldChange always
    // returns false.
    super(bindingComponent, root, 0, (View) bindings[6], (View) bindings[8],
        (Group) bindings[3], (ImageView) bindings[7],
        (ImageView) bindings[9], (TextView) bindings[4], (TextView) bindings[2],
        (TextView) bindings[1], (TextView) bindings[5]);
    this.dotGroup.setTag(null);
    this.root = (ConstraintLayout) bindings[0];
    this.root.setTag(null);
    this.tvPlayCount.setTag(null);
    this.tvHeartCount.setTag(null);
    this.tvFavoriteCount.setTag(null);
    this.tvDuration.setTag(null);
    // setRootTag attaches this binding to the root view so it can later be retrieved from that
    // view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x40L;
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
    // Each generated id maps to one setter; the casts throw ClassCastException for a value of the
    // wrong type, and unknown ids return false.
    if (16 == variableId) {
      setDotVisible((Boolean) variable);
    }
    else if (25 == variableId) {
      setPlayCount((Long) variable);
    }
    else if (47 == variableId) {
      setFavorite((Boolean) variable);
    }
    else if (42 == variableId) {
      setDuration((Long) variable);
    }
    else if (34 == variableId) {
      setFavoriteCount((Long) variable);
    }
    else if (33 == variableId) {
      setHeartCount((Long) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setDotVisible(@Nullable Boolean DotVisible) {
    this.mDotVisible = DotVisible;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(16);
    super.requestRebind();
  }

  @Override
  public void setPlayCount(@Nullable Long PlayCount) {
    this.mPlayCount = PlayCount;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(25);
    super.requestRebind();
  }

  @Override
  public void setFavorite(@Nullable Boolean Favorite) {
    this.mFavorite = Favorite;
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(47);
    super.requestRebind();
  }

  @Override
  public void setDuration(@Nullable Long Duration) {
    this.mDuration = Duration;
    synchronized(this) {
      dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(42);
    super.requestRebind();
  }

  @Override
  public void setFavoriteCount(@Nullable Long FavoriteCount) {
    this.mFavoriteCount = FavoriteCount;
    synchronized(this) {
      dirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(34);
    super.requestRebind();
  }

  @Override
  public void setHeartCount(@Nullable Long HeartCount) {
    this.mHeartCount = HeartCount;
    synchronized(this) {
      dirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(33);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Taking and clearing the flags in one synchronized block keeps a setter that races with this
    // pass from losing its update.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.Boolean dotVisible = mDotVisible;
    java.lang.Long playCount = mPlayCount;
    java.lang.Boolean favorite = mFavorite;
    java.lang.Long duration = mDuration;
    java.lang.Long favoriteCount = mFavoriteCount;
    java.lang.Long heartCount = mHeartCount;
    java.lang.String durationStringUtilsRelativeDateTextDurationJavaLangLongLong = null;
    int dotVisibleViewVISIBLEViewGONE = 0;
    long playCountLong = 0;
    int durationViewVISIBLEViewGONE = 0;
    boolean favoriteBoolean = false;
    long favoriteCountLong = 0;
    long heartCountLong = 0;
    boolean durationNull = false;

    if ((dirtyFlags & 0x41L) != 0) {
      // safeUnbox turns null into false, so an unset dotVisible hides the dot group.
      boolean dotVisibleBoolean = ViewDataBinding.safeUnbox(dotVisible);
      if ((dirtyFlags & 0x41L) != 0) {
        if (dotVisibleBoolean) {
            dirtyFlags |= 0x100L;
        }
        else {
            dirtyFlags |= 0x80L;
        }
      }

      // dotVisible ? View.VISIBLE : View.GONE
      dotVisibleViewVISIBLEViewGONE = ((dotVisibleBoolean) ? (View.VISIBLE) : (View.GONE));
    }
    if ((dirtyFlags & 0x42L) != 0) {
      // A null count becomes 0 before it reaches setCountText.
      playCountLong = ViewDataBinding.safeUnbox(playCount);
    }
    // Mask 0x54 is favorite, favoriteCount or full refresh, because tvFavoriteCount is drawn from
    // both values: setting only favorite still re-reads favoriteCount.
    if ((dirtyFlags & 0x54L) != 0) {
      favoriteBoolean = ViewDataBinding.safeUnbox(favorite);
      favoriteCountLong = ViewDataBinding.safeUnbox(favoriteCount);
    }
    if ((dirtyFlags & 0x48L) != 0) {
      // A null duration hides tvDuration, but relativeDateText still runs, with 0 from safeUnbox,
      // so the hidden view is given the text for 0.
      durationNull = (duration) == (null);
      if ((dirtyFlags & 0x48L) != 0) {
        if (durationNull) {
            dirtyFlags |= 0x400L;
        }
        else {
            dirtyFlags |= 0x200L;
        }
      }

      // duration != null ? View.VISIBLE : View.GONE
      durationViewVISIBLEViewGONE = ((durationNull) ? (View.GONE) : (View.VISIBLE));

      durationStringUtilsRelativeDateTextDurationJavaLangLongLong = DateUtils2.relativeDateText(ViewDataBinding.safeUnbox(duration));
    }
    // Mask 0x60 combines the heartCount bit 0x20 with the full-refresh bit 0x40.
    if ((dirtyFlags & 0x60L) != 0) {
      heartCountLong = ViewDataBinding.safeUnbox(heartCount);
    }
    // Each view write repeats its computing block's mask, so views whose inputs are unchanged are
    // left alone; for example, setPlayCount alone sets 0x2 and only tvPlayCount is rewritten.
    if ((dirtyFlags & 0x41L) != 0) {
      this.dotGroup.setVisibility(dotVisibleViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x42L) != 0) {
      TextViewBindings.setCountText(this.tvPlayCount, playCountLong);
    }
    if ((dirtyFlags & 0x60L) != 0) {
      TextViewBindings.setCountText(this.tvHeartCount, heartCountLong);
    }
    if ((dirtyFlags & 0x54L) != 0) {
      TextViewBindings.setTimeText(this.tvFavoriteCount, favoriteCountLong, favoriteBoolean);
    }
    if ((dirtyFlags & 0x48L) != 0) {
      TextViewBindingAdapter.setText(this.tvDuration, durationStringUtilsRelativeDateTextDurationJavaLangLongLong);
      this.tvDuration.setVisibility(durationViewVISIBLEViewGONE);
    }
  }
}
