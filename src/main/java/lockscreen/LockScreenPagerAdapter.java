/*
 * Pages lock-screen fragments over a copied list of play items, building a new LockScreenFragment
 * for each position. getItemPosition always answers POSITION_NONE, so after setItems and
 * notifyDataSetChanged every page is recreated rather than reused.
 */
package lockscreen;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.audio.model.PlayItem;
import app.util2.SafeFragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 잠금화면 전용 Pager Adapter.
 */
public class LockScreenPagerAdapter extends SafeFragmentStatePagerAdapter {

  private List<PlayItem> items = new ArrayList<PlayItem>();

  public LockScreenPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  public void setItems(List<PlayItem> items) {
    // Copies the elements, so later changes to the caller's list don't reach the adapter until
    // setItems runs again.
    this.items.clear();
    this.items.addAll(items);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Fragment getItem(int position) {
    return LockScreenFragment.newInstance(items.get(position));
  }

  @Override
  public int getItemPosition(Object object) {
    return POSITION_NONE;
  }

}
