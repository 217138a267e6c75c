/*
 * Infinite-list adapter for play history that builds a scroll-to-top holder and episode holders
 * from layouts, and lets a caller cap the list through setItemCount. The scroll-to-top holder gets
 * the total count and a click handler that asks the presenter to scroll to top.
 */
package app.playhistory.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.error.BaseInfiniteListAdapter;
import app.ui.base.BaseViewHolder;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.adapter.ScrollToTopViewHolder;
import com.naver.naveraudio.legacy.adapter.holder.PlayHistoryEpisodeItemHolder;

public class PlayHistoryAdapter extends BaseInfiniteListAdapter<PlayHistoryView> {
    /**
     * -1 means unset, in which case getMaxCount falls back to the base class's value; e.g.
     * setItemCount(20) makes getMaxCount return 20.
     */
    private int itemCount = -1;
    /**
     * Always true here, since nothing in this class assigns it.
     */
    private boolean hasMore = true;

    // Click handler of the scroll-to-top button
    private void onHeaderDownloadClick(View view) {
        // Delegates to the view's scrollToTop; the View argument is ignored.
        getPresenter().scrollToTop();
    }

    public PlayHistoryAdapter(@NonNull PlayHistoryView presenter) {
        super(presenter);
    }

    @Override
    protected BaseViewHolder createScrollToTopViewHolder(ViewGroup parent) {
        return new ScrollToTopViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scroll_to_top_button, parent, false));
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new PlayHistoryEpisodeItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_episode_type_play_history, parent, false), getPresenter());
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    @Override
    public boolean hasMore() {
        return this.hasMore;
    }

    @Override
    public int getMaxCount() {
        return this.itemCount == -1 ? super.getMaxCount() : this.itemCount;
    }

    @Override
    protected void bindScrollToTopViewHolder(BaseViewHolder holder) {
        ((ScrollToTopViewHolder) holder).bindView(this::onHeaderDownloadClick, getTotalCount());
    }
}
