/*
 * Base RecyclerView adapter for paged lists: subclasses supply the item rows and the counts, and
 * it adds one trailing row whose type comes from the footer error state and load progress. While
 * attached, a scroll listener asks the LoadMoreController to start loading once the last visible
 * row comes within prefetchDistance of the loaded count. It does so only when nothing is loading
 * and fewer rows are loaded than min(getTotalCount(), getMaxCount()). onCreateViewHolder and
 * onBindViewHolder are final and dispatch by view type to the subclass's create and bind hooks.
 */
package app.channel;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.error.ErrorType;
import app.ui.base.BaseViewHolder;
import app.ui.base.CategoryEventDelegate;
import app.ui.base.SimpleViewHolder;

public abstract class PagingAdapter<T, D extends CategoryEventDelegate> extends RecyclerView.Adapter<BaseViewHolder> implements ListCounts {

    /**
     * Reserved types for the trailing row; item types from getItemType must avoid 9997 to 10002,
     * or those rows would be sent to the trailing-row hooks.
     */
    private static final int VIEW_TYPE_ERROR = 9997;
    private static final int VIEW_TYPE_END_OF_LIST = 9998;
    private static final int VIEW_TYPE_LOAD_MORE = 9999;
    private static final int VIEW_TYPE_SCROLL_TO_TOP = 10000;
    private static final int VIEW_TYPE_UNAUTHORIZED = 10001;
    private static final int VIEW_TYPE_ERROR_NETWORK = 10002;

    private final D dataSource;

    /**
     * While null, scrolling never starts a load.
     */
    private LoadMoreController loadingState;
    private boolean scrollLoadEnabled = true;
    /**
     * Decides only whether a fully loaded, non-empty list ends with the scroll-to-top row rather
     * than a blank row.
     */
    private boolean loadMoreEnabled;
    /**
     * Number of rows before the end at which loading starts; the default is 0.
     */
    private int prefetchDistance;
    private ErrorType footerState = ErrorType.NONE;

    public PagingAdapter(@NonNull D dataSource) {
        this.dataSource = dataSource;
    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (dx == 0 && dy == 0) {
                // 스크롤이 아닌 경우에는 무시하자.
                return;
            }

            // Assumes a LinearLayoutManager; any other layout manager makes this cast throw
            // ClassCastException.
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            if (loadingState != null && scrollLoadEnabled) {
                int totalItemCount = getChannelCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int maxItemCount = Math.min(getTotalCount(), getMaxCount());
                // Example: with 20 loaded, a total of 50 and prefetch 3, loading starts once the
                // last visible position reaches 17, since 17 + 3 >= 20. With prefetch 0 it waits
                // until position 20, the trailing row, is visible. The isLoading check stops a
                // second start while a load runs.
                if (!loadingState.isLoading() && totalItemCount < maxItemCount
                        && ((lastVisibleItem + prefetchDistance) >= totalItemCount)) {
                    loadingState.startLoading();
                }
            }
        }
    };

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_LOAD_MORE:
                bindLoadMoreViewHolder(holder);
                break;

            case VIEW_TYPE_END_OF_LIST:
                // Blank holder.
                break;

            case VIEW_TYPE_ERROR:
            case VIEW_TYPE_UNAUTHORIZED:
            case VIEW_TYPE_ERROR_NETWORK:
                bindStateViewHolder(holder);
                break;

            case VIEW_TYPE_SCROLL_TO_TOP:
                bindScrollToTopViewHolder(holder);
                break;

            // Any type that is not reserved is an item row, so position is below
            // min(getChannelCount(), getMaxCount()).
            default:
                bindItemViewHolder(holder, position);
                break;
        }
    }


    protected abstract BaseViewHolder createLoadMoreViewHolder(ViewGroup parent);
    protected abstract BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType);
    protected abstract int getItemType(int position);

    protected abstract void bindLoadMoreViewHolder(BaseViewHolder holder);
    protected abstract void bindItemViewHolder(BaseViewHolder holder, int position);

    /**
     * Subclasses override this to fill error rows; by default they stay blank.
     */
    protected void bindStateViewHolder(BaseViewHolder holder) {
        // No op.
    }

    protected void bindScrollToTopViewHolder(BaseViewHolder holder) {
        // No op.
    }

    protected BaseViewHolder createStateViewHolder(ViewGroup parent) {
        return new SimpleViewHolder(new View(parent.getContext()));
    }

    protected BaseViewHolder createScrollToTopViewHolder(ViewGroup parent) {
        return new SimpleViewHolder(new View(parent.getContext()));
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All three error types share one holder factory, and bindStateViewHolder likewise serves
        // all three.
        switch (viewType) {
            case VIEW_TYPE_ERROR:
                return createStateViewHolder(parent);

            case VIEW_TYPE_UNAUTHORIZED:
                return createStateViewHolder(parent);

            case VIEW_TYPE_ERROR_NETWORK:
                return createStateViewHolder(parent);

            case VIEW_TYPE_END_OF_LIST:
                return new SimpleViewHolder(new View(parent.getContext()));

            case VIEW_TYPE_LOAD_MORE:
                return createLoadMoreViewHolder(parent);

            case VIEW_TYPE_SCROLL_TO_TOP:
                return createScrollToTopViewHolder(parent);

            default:
                return createItemViewHolder(parent, viewType);
        }
    }

    /**
     * Only an error state counts as a footer here; load-more and scroll-to-top rows do not.
     */
    private boolean hasFooter() {
        return footerState != ErrorType.NONE;
    }

    public void setFooterState(ErrorType errorType) {
        this.footerState = errorType;
    }

    /**
     * Maps true to GENERAL and false to NONE, so NETWORK or UNAUTHORIZED need setFooterState.
     */
    @Deprecated
    public void setFooterError(boolean hasError) {
        setFooterState(hasError ? ErrorType.GENERAL : ErrorType.NONE);
    }

    public void setLoadMoreEnabled(boolean enable) {
        loadMoreEnabled = enable;
    }

    public void setLoadingListener(LoadMoreController loadingListener) {
        this.loadingState = loadingListener;
    }


    public void setPrefetchDistance(int prefetchDistance) {
        this.prefetchDistance = prefetchDistance;
    }


    /**
     * Capped item rows plus one trailing row, so the count is never zero: 30 channels with a cap
     * of 25 give 26 rows with the trailing row at position 25, and an empty list still gives 1.
     */
    @Override
    public final int getItemCount() {
        return Math.min(getChannelCount(), getMaxCount()) + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        // An error footer replaces whatever the trailing row would otherwise be.
        if (isFooterPosition(position)) {
            switch (footerState) {
                case NETWORK:
                    return VIEW_TYPE_ERROR_NETWORK;

                case GENERAL:
                    return VIEW_TYPE_ERROR;

                case UNAUTHORIZED:
                    return VIEW_TYPE_UNAUTHORIZED;
            }
        }

        // Once all channels up to the cap are loaded, the last row is scroll-to-top if there are items and
        // load-more is enabled, else blank. Before that it is the load-more row.
        if (position == Math.min(getChannelCount(), getMaxCount())) {
            if (getChannelCount() >= Math.min(getTotalCount(), getMaxCount())) {
                if (getChannelCount() > 0 && loadMoreEnabled) {
                    return VIEW_TYPE_SCROLL_TO_TOP;
                } else {
                    return VIEW_TYPE_END_OF_LIST;
                }
            }

            return VIEW_TYPE_LOAD_MORE;
        } else {
            return getItemType(position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Loads are triggered by scrolling only while attached, and the listener is removed on
        // detach so that RecyclerView stops calling this adapter.
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.removeOnScrollListener(scrollListener);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    protected D getDataSource() {
        return dataSource;
    }

    /**
     * True only for the last row, and only while footerState is not NONE.
     */
    protected boolean isFooterPosition(int position) {
        return hasFooter() && (getItemCount() - 1 == position);
    }

}
