/*
 * Lock-screen page for one play item: newInstance packs the item's thumbnail URL into the fragment
 * arguments, and onCreate reads it back and hands it to the controller, which shows it as the
 * cover image. Passing the URL through arguments rather than a field lets it survive the system
 * recreating the fragment.
 */
package lockscreen;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.naveraudio.R;
import com.naver.naveraudio.lockscreen.clipitem.LockScreenClipItemViews;

import app.audio.model.PlayItem;
import app.ui.base.ControllerFragment;

import app.util3.StringUtils;

/**
 * 잠금화면 프래그먼트.
 */
public class LockScreenFragment extends
    ControllerFragment<LockScreenController, LockScreenClipItemViews> {

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_lock_screen_clip_item;
  }

  public static LockScreenFragment newInstance(@NonNull PlayItem item) {
    LockScreenFragment f = new LockScreenFragment();

    // When StringUtils.isEmpty(thumbnailUrl) holds, an empty string is stored in place of the thumbnail URL.
    String imageUrl = getSafeThumbnailUrl(item);

    Bundle args = new Bundle();
    // This key must match the one read back in onCreate.
    args.putString("argsPlayListItemImageUrl", imageUrl);
    f.setArguments(args);

    return f;
  }

  private static String getSafeThumbnailUrl(@NonNull PlayItem item) {
    String thumbnailUrl = item.getThumbnailUrl();
    if (StringUtils.isEmpty(thumbnailUrl)) {
      thumbnailUrl = "";
    }
    return thumbnailUrl;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Arguments are absent when the fragment was built without newInstance; the controller's URL
    // then stays unset.
    if (getArguments() != null) {
      controller.setImageUrl(getArguments().getString("argsPlayListItemImageUrl"));
    }
  }

  @NonNull
  @Override
  protected LockScreenController createController() {
    return new LockScreenController();
  }

  @NonNull
  @Override
  protected LockScreenClipItemViews createViews() {
    return new LockScreenClipItemViews();
  }

  @Override
  public String getPageName() {
    return "Lock screen";
  }
}
