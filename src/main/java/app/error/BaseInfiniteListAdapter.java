/*
 * RecyclerView adapter for a play-history episode list, built on PagingAdapter, that keeps its
 * rows in an EpisodeListModelImpl and delegates to it. Because it also implements EpisodeListModel
 * and EpisodeListener, a presenter can read items by index and push row or whole-list refreshes
 * back through notifyItemChanged and notifyDataSetChanged. Data arrives through replaceItems,
 * which also records the total count, or through appendItems. The data source D receives row
 * clicks as well as clicks on the empty-state view and the scroll-to-top button. Every item row
 * uses the same layout and view type.
 */
package app.error;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.AsyncListDiffer;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.adapter.IncrementalLoadingViewHolder;
import com.naver.naveraudio.legacy.adapter.ScrollToTopViewHolder;
import com.naver.naveraudio.legacy.adapter.holder.PlayHistoryEpisodeItemHolder;
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO;
import com.naver.naveraudio.network.api.response.ApiError;

import app.channel.LoadMoreController;
import app.channel.PagingAdapter;
import app.ui.base.BaseViewHolder;
import app.ui.base.SimpleViewHolder;
import app.util2.ErrorUiHelper;

import java.util.List;

public class BaseInfiniteListAdapter<D extends PlayHistoryView> extends PagingAdapter<List<LocalEpisodeVO>, D> implements EpisodeListener, EpisodeListModel {
    private final AsyncListDiffer<LocalEpisodeVO> differ = new AsyncListDiffer<>(this, new EpisodeDiffCallback());
    /**
     * Holds the rows; every EpisodeListModel method of this adapter forwards here.
     */
    private final EpisodeListModel model = new EpisodeListModelImpl();
    /**
     * Stores the total count recorded by replaceItems; getTotalCount and getMaxCount return it and
     * it is passed to the scroll-to-top button.
     */
    private int position;

    private ApiError error;

    public BaseInfiniteListAdapter(@NonNull D datasource) {
        super(datasource);
    }

    /** The presenter that the rows report to: the data source. */
    protected D getPresenter() {
        return getDataSource();
    }

    public void setLoadingCallback(LoadMoreController loadingCallback) {
        setLoadingListener(loadingCallback);
    }

    /** replaceItems under the name the list binding uses. */
    public void setItems(@NonNull List<LocalEpisodeVO> items, int totalCount) {
        replaceItems(items, totalCount);
    }

    @Override
    protected void bindItemViewHolder(BaseViewHolder holder, int position) {
        LocalEpisodeVO episode = getItem(position);
        // getItem returns null for an out-of-range position, so such a row is left unbound.
        if (episode == null) return;
        holder.bindView(episode, position);
    }

    @Override
    protected BaseViewHolder createStateViewHolder(ViewGroup parent) {
        // The empty-state view takes the expanded header height and the current error, and
        // clicking it calls the data source's onReady.
        int height = (int) parent.getContext().getResources().getDimension(R.dimen.header_view_expand_height);
        View view = ErrorUiHelper.createEmptyView(parent, error, height, createHeaderClickListener());
        return new SimpleViewHolder(view);
    }

    @Override
    protected BaseViewHolder createLoadMoreViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View loadMoreView = inflater.inflate(R.layout.item_load_more, parent, false);
        return new IncrementalLoadingViewHolder(loadMoreView);
    }

    @Override
    protected BaseViewHolder createScrollToTopViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View scrollToTopView = inflater.inflate(R.layout.item_scroll_to_top_button, parent, false);
        return new ScrollToTopViewHolder(scrollToTopView);
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_episode_type_play_history, parent, false);
        // Each row reports its clicks to the data source.
        return new PlayHistoryEpisodeItemHolder(itemView, getDataSource());
    }

    /**
     * Adds to the model only; the total count stays the same and no notification is sent.
     */
    public final void appendItems(@NonNull List<LocalEpisodeVO> items) {
        model.addAll(items);
    }

    @Override
    public int indexOf(@Nullable LocalEpisodeVO episodeVO) {
        return model.indexOf(episodeVO);
    }

    @Override
    public int indexOfEpisode(int channelNo, int episodeNo) {
        return model.indexOfEpisode(channelNo, episodeNo);
    }

    @Override
    public int size() {
        return model.size();
    }

    @Override
    public void addAll(@NonNull List<LocalEpisodeVO> items) {
        model.addAll(items);
    }

    @Nullable
    @Override
    public LocalEpisodeVO getItem(int position) {
        return model.getItem(position);
    }

    /**
     * Identity mapping, so onItemChanged passes model indexes straight to notifyItemChanged.
     */
    public int toItemPosition(int position) {
        return position;
    }

    private void onHeaderPlayClick(View view) {
        getDataSource().onReady();
    }

    private void onHeaderDownloadClick(View view) {
        getDataSource().onDetached();
    }

    private View.OnClickListener createHeaderClickListener() {
        return this::onHeaderPlayClick;
    }

    public final void replaceItems(@NonNull List<LocalEpisodeVO> items, int totalCount) {
        model.replaceAll(items);
        position = totalCount;
    }

    @Override
    public void onItemChanged(int position) {
        // The parameter shadows the field, so this reassigns the argument and leaves the stored
        // total count untouched.
        position = toItemPosition(position);
        notifyItemChanged(position);
    }

    @Override
    public int getChannelCount() {
        return size();
    }

    @Override
    public void onDataSetChanged() {
        notifyDataSetChanged();
    }

    /**
     * No-op, so a change of current episode redraws nothing here; only onItemChanged and
     * onDataSetChanged refresh rows.
     */
    @Override
    public void onCurrentEpisodeChanged(@Nullable LocalEpisodeVO episodeVO) {

    }

    /**
     * Unchecked cast: a non-List throws ClassCastException here, while a List of other elements
     * fails only when an element is read.
     */
    public void appendData(@NonNull Object item) {
        appendItems((List<LocalEpisodeVO>) item);
    }

    public void initData(@NonNull Object item, int totalCount) {
        replaceItems((List<LocalEpisodeVO>) item, totalCount);
    }

    @Override
    public boolean hasMore() {
        // Reports more data unconditionally.
        return true;
    }

    @Override
    public int getTotalCount() {
        return position;
    }

    @Override
    public int getMaxCount() {
        return getTotalCount();
    }

    @Override
    protected int getItemType(int position) {
        // Single item view type; createItemViewHolder ignores viewType.
        return 1;
    }

    @Override
    public void replaceAll(@NonNull List<LocalEpisodeVO> items) {
        // Unlike replaceItems, this leaves the total count as it was.
        this.model.replaceAll(items);
    }

    @Override
    protected void bindLoadMoreViewHolder(BaseViewHolder loadMoreViewHolder) {
        // The load-more row is bound to this adapter itself at position 0.
        loadMoreViewHolder.bindView(this, 0);
    }

    @Override
    protected void bindScrollToTopViewHolder(BaseViewHolder scrollToTopViewHolder) {
        // Expects a holder built by createScrollToTopViewHolder, and any other type throws; the
        // button click calls the data source's onDetached.
        ScrollToTopViewHolder viewHolder = (ScrollToTopViewHolder) scrollToTopViewHolder;
        viewHolder.bindView(this::onHeaderDownloadClick, position);
    }
}
