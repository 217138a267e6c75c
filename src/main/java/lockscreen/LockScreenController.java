/*
 * Holds a cover image URL set before the views are built and pushes it to the view in setupViews.
 */
package lockscreen;

import androidx.annotation.Nullable;

import com.naver.naveraudio.lockscreen.clipitem.LockScreenClipItemViews;

import app.ui.base.CategoryEventDelegate;
import app.ui.base.LegacyBaseFragment;

/**
 * 잠금화면 컨트롤러.
 */
public class LockScreenController extends LegacyBaseFragment<LockScreenClipItemViews> implements
    CategoryEventDelegate {

  @Nullable
  private String imageUrl;

  public void setImageUrl(@Nullable String imageUrl) {
    this.imageUrl = imageUrl;
  }

  @Override
  public void setupViews() {
    // The URL is still null here if setImageUrl was never called; the view receives it as is.
    view.setCoverImage(imageUrl);
  }
  
}
