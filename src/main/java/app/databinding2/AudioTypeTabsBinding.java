/*
 * Binds a two-tab selector to a BookmarkViewModel: the left TextView stands for CLIP and the right
 * for AUDIOBOOK, and the tab matching the model's observed audio type gets the selected background
 * and the aL4 text color while the other tab gets the plain background and aL3. Setting the item,
 * or a change in its audio type observable, sets dirty bits and schedules a rebind.
 * executeBindings then reads the current type, restyles both tabs and, on a full invalidation,
 * attaches the click listeners. Clicks come back through onItemClick with the listener's index and
 * call selectAudioType on the model, and the observable's update triggers the next restyle.
 */
package app.databinding2;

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
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.tab.MyPageTabType;
import app.bookmark8.BookmarkViewModel;
import app.ui.listeners.IndexedClickListener;
import livedata.ObservableValue;

import com.naver.naveraudio.R;

public class AudioTypeTabsBinding extends AudioTypeTabsBaseBinding implements IndexedClickListener.ItemClickHandler {

  @Nullable
  private static final IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Maps each id'd view in the layout to its slot in the array built by mapBindings; slots 0 to
    // 2 hold the root and the two tab TextViews, so the id'd views start at 3.
    sViewsWithIds.put(R.id.tap_layout, 3);
    sViewsWithIds.put(R.id.content_container, 4);
    sViewsWithIds.put(R.id.topStackViewStub, 5);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  @NonNull
  private final TextView mboundView1;

  @NonNull
  private final TextView mboundView2;

  /**
   * Both listeners are built once in the constructor and never replaced, which is why
   * executeBindings attaches them only on a full invalidation.
   */
  @Nullable
  private final View.OnClickListener mCallback1;

  @Nullable
  private final View.OnClickListener mCallback2;

  /**
   * Bit 0x1 means the audio type observable changed, 0x2 means a new item and 0x4 means a full
   * invalidation; executeBindings works on a snapshot and clears the field.
   */
  private long mDirtyFlags = -1;

  public AudioTypeTabsBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Six slots cover the three tagged views plus the three id'd views listed in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private AudioTypeTabsBinding(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // The 1 reserves one observed-field slot, used as local field 0 for the audio type observable;
    // slots 3 to 5 go to the base class as tap layout, content container and stub.
    super(bindingComponent, root, 1
        , (FrameLayout) bindings[4]
        , (LinearLayout) bindings[3]
        , new ViewStubProxy((ViewStub) bindings[5])
    );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);

    // Links the stub to this binding so that, once inflated, its own binding can be run from
    // executeBindings.
    topStackViewStub.setContainingBinding(this);
    setRootTag(root);
    // These IDs come back as sourceId in onItemClick. 1 is the left tab (clips) and 2
    // is the right tab (audiobooks).
    mCallback2 = new IndexedClickListener(this, 2);
    mCallback1 = new IndexedClickListener(this, 1);
    // Schedules the first bind; because it sets bit 0x4, that pass also attaches the click
    // listeners.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs, because 0x4 alone makes executeBindings redo the styling (it
      // falls inside the 0x7 mask) and the listeners.
      mDirtyFlags = 4;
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // 53 is the only variable id this binding accepts, for the item; any other id returns false to
    // report that nothing was set.
    if (53 == variableId) {
      setItem((BookmarkViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable BookmarkViewModel Item) {
    this.item = Item;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    // Uses the same id that setVariable accepts, so observers of this binding see the item change.
    notifyPropertyChanged(53);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      // Local field 0 is the observable registered in executeBindings through
      // updateLiveDataRegistration(0, ...).
      case 0:
        return onChangeAudioType((ObservableValue<MyPageTabType>) object,
            fieldId);
    }
    return false;
  }

  private boolean onChangeAudioType(
      ObservableValue<MyPageTabType> AudioType,
      int fieldId) {
    // Field id 0 is a change of the whole value; returning true tells the base class to schedule a
    // rebind.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reading and clearing the flags under the lock means a change that lands while binding runs
    // sets fresh bits and causes another pass instead of being lost.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    BookmarkViewModel item = this.item;
    ObservableValue<MyPageTabType> audioTypeLiveDataGet = null;
    boolean audioTypeLiveDataGetAudioBooksAudioTypeGetValueAudiobook = false;
    Drawable mboundView2MboundView2AndroidDrawableShapeAudioTypeRightTabItemAndroidDrawableShapeAudioTypeRightTabItemSelected = null;
    Drawable mboundView1MboundView1AndroidDrawableShapeAudioTypeLeftTabItemAndroidDrawableShapeAudioTypeLeftTabItemSelected = null;
    MyPageTabType audioTypeLiveDataGetValue = null;
    int mboundView2TextColor = 0;
    int mboundView1TextColor = 0;
    boolean audioTypeLiveDataGetClipClipTypeLiveDataGetValueAudioTypeGetValueClip = false;

    if ((dirtyFlags & 0x7L) != 0) {

      if (item != null) {
        audioTypeLiveDataGet = item.getAudioType();
      }
      // Registering here replaces any observer left from an earlier item; with a null item it
      // passes null and only drops the old one.
      updateLiveDataRegistration(0, audioTypeLiveDataGet);

      if (audioTypeLiveDataGet != null) {
        audioTypeLiveDataGetValue = audioTypeLiveDataGet.getValue();
      }

      // A null value, from a null item or an unset observable, leaves both flags false, so both
      // tabs show as unselected; AUDIOBOOK makes only the first flag true and highlights just the
      // right tab.
      audioTypeLiveDataGetAudioBooksAudioTypeGetValueAudiobook = (audioTypeLiveDataGetValue) == (MyPageTabType.AUDIOBOOK);
      audioTypeLiveDataGetClipClipTypeLiveDataGetValueAudioTypeGetValueClip = (audioTypeLiveDataGetValue) == (MyPageTabType.CLIP);
      if ((dirtyFlags & 0x7L) != 0) {
        if (audioTypeLiveDataGetAudioBooksAudioTypeGetValueAudiobook) {
          dirtyFlags |= 0x10L;
          dirtyFlags |= 0x40L;
        } else {
          dirtyFlags |= 0x8L;
          dirtyFlags |= 0x20L;
        }
      }
      if ((dirtyFlags & 0x7L) != 0) {
        if (audioTypeLiveDataGetClipClipTypeLiveDataGetValueAudioTypeGetValueClip) {
          dirtyFlags |= 0x100L;
          dirtyFlags |= 0x400L;
        } else {
          dirtyFlags |= 0x80L;
          dirtyFlags |= 0x200L;
        }
      }

      if (audioTypeLiveDataGetAudioBooksAudioTypeGetValueAudiobook) {
        // The right tab (mboundView2) follows AUDIOBOOK and the left tab (mboundView1) follows
        // CLIP.
        mboundView2TextColor = ViewDataBinding.getColorFromResource(this.mboundView2, R.color.aL4);
      } else {
        mboundView2TextColor = ViewDataBinding.getColorFromResource(this.mboundView2, R.color.aL3);
      }
      if (audioTypeLiveDataGetClipClipTypeLiveDataGetValueAudioTypeGetValueClip) {
        mboundView1TextColor = ViewDataBinding.getColorFromResource(this.mboundView1, R.color.aL4);
      } else {
        mboundView1TextColor = ViewDataBinding.getColorFromResource(this.mboundView1, R.color.aL3);
      }
    }
    // The drawables are loaded through AppCompatResources with each tab's own context.
    if ((dirtyFlags & 0x7L) != 0) {

      if (audioTypeLiveDataGetAudioBooksAudioTypeGetValueAudiobook) {
        mboundView2MboundView2AndroidDrawableShapeAudioTypeRightTabItemAndroidDrawableShapeAudioTypeRightTabItemSelected = AppCompatResources.getDrawable(mboundView2.getContext(), R.drawable.shape_audio_type_right_tab_item_selected);
      } else {
        mboundView2MboundView2AndroidDrawableShapeAudioTypeRightTabItemAndroidDrawableShapeAudioTypeRightTabItemSelected = AppCompatResources.getDrawable(mboundView2.getContext(), R.drawable.shape_audio_type_right_tab_item);
      }
      if (audioTypeLiveDataGetClipClipTypeLiveDataGetValueAudioTypeGetValueClip) {
        mboundView1MboundView1AndroidDrawableShapeAudioTypeLeftTabItemAndroidDrawableShapeAudioTypeLeftTabItemSelected = AppCompatResources.getDrawable(mboundView1.getContext(), R.drawable.shape_audio_type_left_tab_item_selected);
      } else {
        mboundView1MboundView1AndroidDrawableShapeAudioTypeLeftTabItemAndroidDrawableShapeAudioTypeLeftTabItemSelected = AppCompatResources.getDrawable(mboundView1.getContext(), R.drawable.shape_audio_type_left_tab_item);
      }
    }
    if ((dirtyFlags & 0x7L) != 0) {

      ViewBindingAdapter.setBackground(this.mboundView1, mboundView1MboundView1AndroidDrawableShapeAudioTypeLeftTabItemAndroidDrawableShapeAudioTypeLeftTabItemSelected);
      this.mboundView1.setTextColor(mboundView1TextColor);
      ViewBindingAdapter.setBackground(this.mboundView2, mboundView2MboundView2AndroidDrawableShapeAudioTypeRightTabItemAndroidDrawableShapeAudioTypeRightTabItemSelected);
      this.mboundView2.setTextColor(mboundView2TextColor);
    }
    // Only a full invalidation reattaches the listeners; item or type changes leave them in place.
    if ((dirtyFlags & 0x4L) != 0) {

      this.mboundView1.setOnClickListener(mCallback1);
      this.mboundView2.setOnClickListener(mCallback2);
    }

    // The stub has a binding only after it has been inflated; until then there is nothing to run.
    if (topStackViewStub.getBinding() != null) {
      ViewDataBinding.executeBindingsOn(topStackViewStub.getBinding());
    }
  }

  // callback 1 selects clips, callback 2 selects audiobooks
  @Override
  public final void onItemClick(int sourceId, View callbackArg_0) {
    // localize variables for thread safety
    BookmarkViewModel item = this.item;

    // A click with no item set does nothing.
    if (sourceId == 1) {
      if (item != null) {
        item.selectAudioType(MyPageTabType.CLIP);
      }
    } else if (sourceId == 2) {
      if (item != null) {
        item.selectAudioType(MyPageTabType.AUDIOBOOK);
      }
    }
  }

}
