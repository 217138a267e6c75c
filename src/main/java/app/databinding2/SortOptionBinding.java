/*
 * Binds a series sort header to ChannelSeriesTabViewModel. setSeriesHeader marks the model dirty,
 * executeBindings turns the model's current order into one of two label strings on titleView, and
 * a click on titleView calls toggleOrder. No observable field is registered, so the label changes
 * only when setSeriesHeader or invalidateAll runs again.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding3.ViewBindingAdaptersKt;
import app.channel.series.ChannelSeriesTabViewModel;
import app.channel.series.SeriesOrder;
import app.ui.listeners.IndexedClickListener;

import com.naver.naveraudio.R;

public class SortOptionBinding extends ChannelEndSeriesHeaderBinding implements IndexedClickListener.ItemClickHandler {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.tv_title, 2);
    sViewsWithIds.put(R.id.iv_align_down, 3);
  }
  /**
   * Bits: 0x1 model set, 0x2 full invalidation. invalidateAll replaces the starting all-ones value
   * with 0x2.
   */
  private long mDirtyFlags = -1L;
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  @Nullable
  private final android.view.View.OnClickListener mCallback19;

  public SortOptionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: 0 is the root, 1 is the view found by tag, and 2 and 3 come from sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private SortOptionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[3]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.titleView.setTag(null);
    setRootTag(root);
    mCallback19 = new IndexedClickListener( this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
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
    // Id 24 routes to setSeriesHeader; other ids return false.
    if (24 == variableId) {
      setSeriesHeader((ChannelSeriesTabViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setSeriesHeader(@Nullable ChannelSeriesTabViewModel SeriesHeader) {
    this.seriesHeader = SeriesHeader;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(24);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
        ChannelSeriesTabViewModel seriesHeader = this.seriesHeader;
        SeriesOrder seriesHeaderOrder10 = null;
        boolean seriesHeaderOrderUPDATE = false;
        java.lang.String textValueSeriesHeaderOrderEQSeriesHeaderOrderUPDATEChann = null;

        if ((dirtyFlags & 0x3L) != 0) {

                if (seriesHeader != null) {
                    seriesHeaderOrder10 = seriesHeader.getOrder();
                }

                // Compares by reference against the enum constant. A null model leaves the order
                // null, so the test is false and the clip-count label is shown.
                seriesHeaderOrderUPDATE = (seriesHeaderOrder10) == (SeriesOrder.UPDATE);
            if((dirtyFlags & 0x3L) != 0) {
                if(seriesHeaderOrderUPDATE) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // Example: order UPDATE picks channel_end_sort_update, while any other order, or
                // none, picks channel_end_sort_clip_count. Both strings are looked up through
                // titleView's resources.
                textValueSeriesHeaderOrderEQSeriesHeaderOrderUPDATEChann = ((seriesHeaderOrderUPDATE) ? (this.titleView.getResources().getString(R.string.channel_end_sort_update)) : (this.titleView.getResources().getString(R.string.channel_end_sort_clip_count)));
        }
    // The listener and the rounded background (radius 3, color aTint13) do not depend on the
    // model, so they are applied only on a full invalidation.
    if ((dirtyFlags & 0x2L) != 0) {

        this.titleView.setOnClickListener(mCallback19);
        ViewBindingAdaptersKt.setBackgroundColorWithRadius(this.titleView, getColorFromResource(this.titleView, R.color.aTint13), 3);
    }
    if ((dirtyFlags & 0x3L) != 0) {

        TextViewBindingAdapter.setText(this.titleView, textValueSeriesHeaderOrderEQSeriesHeaderOrderUPDATEChann);
    }
}

  @Override
  public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
    // sourceId is ignored because titleView's listener, id 1, is the only one. Toggling with a
    // null model does nothing, and the new order appears only after a later rebind.
    ChannelSeriesTabViewModel seriesHeader = this.seriesHeader;

    if (seriesHeader != null) {
        seriesHeader.toggleOrder();
    }
  }
}
