/*
 * Turns a view inflated from the publish layout or the reservation block into its binding class,
 * after checking the tag that the layout puts on its root. Two tables must agree:
 * INTERNAL_LAYOUT_ID_LOOKUP maps a layout id to a local case number for getDataBinder, and
 * InnerLayoutIdLookup maps a root tag back to its layout id for getLayoutId. Any other layout id
 * or tag gets null or 0, which lets the merged mapper ask its other mappers.
 */
package app;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.HashMap;

import app.databinding.PublishFragmentBinding;
import app.databinding.PublishSwitchBinding;

import com.naver.naveraudio.R;

/**
 * The mapper of the module whose bindings live in app.databinding: the publish screen and the
 * reservation block it includes. The include names its layout by the module's own number
 * (0x81070012, layout_publish_reservation); the activity passes the app's R.layout.publish.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Case numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as a layout it does not handle.
   */
  private static final int LAYOUT_PUBLISH = 1;

  private static final int LAYOUT_LAYOUTPUBLISHRESERVATION = 2;

  /**
   * This is a raw constant rather than an R field, so callers must pass this same value as
   * layoutId, or the lookup misses and getDataBinder returns null.
   */
  private static final int LAYOUT_ID_LAYOUTPUBLISHRESERVATION = 0x81070012;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.publish, LAYOUT_PUBLISH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_ID_LAYOUTPUBLISHRESERVATION, LAYOUT_LAYOUTPUBLISHRESERVATION);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_PUBLISH: {
          // Only the layout's _0 tag is accepted. Any other tag throws rather than returning null,
          // because this mapper has already claimed the layout id.
          if ("layout/publish_0".equals(tag)) {
            return new PublishFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for publish is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPUBLISHRESERVATION: {
          if ("layout/layout_publish_reservation_0".equals(tag)) {
            return new PublishSwitchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_publish_reservation is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Always returns null, because this mapper binds no layout that has several root views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/publish_0", R.layout.publish);
      sKeys.put("layout/layout_publish_reservation_0", LAYOUT_ID_LAYOUTPUBLISHRESERVATION);
    }
  }
}
