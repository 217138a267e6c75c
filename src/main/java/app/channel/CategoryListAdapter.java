/*
 * Keeps the loaded audiobooks, the total count from the first page and the last error, and serves
 * them to the PagingAdapter hooks it overrides. Item rows are built and bound from the list, the
 * footer rows are created and bound here, and the state row is built from the stored error.
 * initData and appendData fill the list, and hasMore compares its size with the total to decide
 * whether paging goes on. setError stores the error before it changes the footer flag.
 */
package app.channel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.adapter.IncrementalLoadingViewHolder;
import com.naver.naveraudio.legacy.adapter.ScrollToTopViewHolder;
import com.naver.naveraudio.legacy.vo.AudiobookVO;
import com.naver.naveraudio.network.api.response.ApiError;

import java.util.ArrayList;
import java.util.List;

import app.category.CategoryContract;
import app.ui.base.BaseViewHolder;
import app.ui.base.SimpleViewHolder;
import app.util2.ErrorUiHelper;
import audiobook2.AudiobookViewHolder;

/**
 * Paged audiobook list of a category: the first page replaces the list, later pages are appended,
 * each notifying the list, and PagingAdapter adds one footer row (load more, scroll to top or error) after them.
 */
public class CategoryListAdapter extends PagingAdapter<List<AudiobookVO>, CategoryContract>
        implements DataHoldable<List<AudiobookVO>> {

    /**
     * Backing list for the item rows; bindItemViewHolder indexes it directly by position, so it
     * holds only audiobooks and no footer entry.
     */
    private final List<AudiobookVO> audiobooks = new ArrayList<>();
    /**
     * Only initData sets this, so pages added by appendData keep the count that came with the
     * first page.
     */
    private int totalCount;
    private ApiError error;

    public CategoryListAdapter(@NonNull CategoryContract contract) {
        super(contract);
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new AudiobookViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category_audiobook, parent, false), getDataSource());
    }

    @Override
    protected int getItemType(int position) {
        // Every item row has the same type, because each one is an audiobook row built by
        // createItemViewHolder.
        return 1;
    }

    @Override
    protected void bindItemViewHolder(BaseViewHolder holder, int position) {
        holder.bindView(audiobooks.get(position), position);
    }

    @Override
    protected BaseViewHolder createLoadMoreViewHolder(ViewGroup parent) {
        return new IncrementalLoadingViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false));
    }

    @Override
    protected void bindLoadMoreViewHolder(BaseViewHolder holder) {
        // The load-more row is bound with the adapter itself as its item, at position 0.
        holder.bindView(this, 0);
    }

    @Override
    protected BaseViewHolder createScrollToTopViewHolder(ViewGroup parent) {
        return new ScrollToTopViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scroll_to_top_button, parent, false));
    }

    @Override
    protected void bindScrollToTopViewHolder(BaseViewHolder holder) {
        ((ScrollToTopViewHolder) holder).bindView(this::onScrollToTopClicked, totalCount);
    }

    @Override
    protected BaseViewHolder createStateViewHolder(ViewGroup parent) {
        // getDimension returns pixels as a float, and the cast drops the fraction, so 180.6 px
        // becomes 180.
        int expandHeight = (int) parent.getContext().getResources()
                .getDimension(R.dimen.header_view_expand_height);
        // Reads the error that setError last stored; with no error set, the helper gets null.
        return new SimpleViewHolder(ErrorUiHelper.createEmptyView(parent, error, expandHeight, null));
    }

    @Override
    public void initData(List<AudiobookVO> data, int totalCount) {
        audiobooks.clear();
        audiobooks.addAll(data);
        this.totalCount = totalCount;
        notifyDataSetChanged();
    }

    @Override
    public void appendData(List<AudiobookVO> data) {
        // Items are added as given, with no check for duplicates, and totalCount stays as initData
        // left it.
        audiobooks.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public int getChannelCount() {
        // Counts the loaded books rather than the total; after two pages of 20 this is 40 while
        // getTotalCount may be 95.
        return audiobooks.size();
    }

    @Override
    public boolean hasMore() {
        // With 40 of 95 loaded this is true; once 95 or more are loaded, or when the total is 0,
        // it is false.
        return audiobooks.size() < totalCount;
    }

    @Override
    public int getMaxCount() {
        return totalCount;
    }

    /**
     * A non-null error shows the general error footer; null clears it.
     */
    public void setError(@Nullable ApiError error) {
        // The field is set before setFooterError, so a state row built from the error sees the new
        // value.
        this.error = error;
        setFooterError(error != null);
    }

    /**
     * The category screen's refreshList brings the list back to its top.
     */
    private void onScrollToTopClicked(View view) {
        getDataSource().refreshList();
    }
}
