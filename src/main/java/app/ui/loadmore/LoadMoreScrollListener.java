package app.ui.loadmore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.ListCounts;
import app.channel.LoadMoreController;

/**
 * Asks its observer for the next page once the last visible row comes within PREFETCH_DISTANCE of
 * the loaded rows' end, while fewer rows are loaded than the list's cap and nothing is loading.
 */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private static final int PREFETCH_DISTANCE = 5;

    private final ListCounts counts;
    @Nullable
    private LoadMoreController observer;

    public LoadMoreScrollListener(ListCounts counts) {
        this.counts = counts;
    }

    public void setObserver(@Nullable LoadMoreController observer) {
        this.observer = observer;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (observer == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int loaded = counts.getChannelCount();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        int max = Math.min(counts.getTotalCount(), counts.getMaxCount());
        if (!observer.isLoading() && loaded < max && lastVisible + PREFETCH_DISTANCE >= loaded) {
            observer.startLoading();
        }
    }
}
