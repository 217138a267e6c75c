/*
 * Wraps a subclass's content list with one spacer row before it and one after it. Position 0 is
 * always the header, the last position is always the footer, and content sits between them shifted
 * by one. Subclasses supply the count, view types, holder creation and binding for content only.
 * The final overrides here apply the offset and send each position or view type either to the
 * spacers or to the content hooks.
 */
package app.ui.header;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Content view types from subclasses must avoid 1000 and 1001, or their rows would be created
     * and bound as spacers.
     */
    private static final int ITEM_HEADER = 1000;
    private static final int ITEM_FOOTER = 1001;

    private int headerHeight;
    private int footerHeight;
    private View headerView;
    private View footerView;

    @Override
    public final int getItemCount() {
        // The two spacer rows are counted even with no content, so an empty list still has two
        // rows.
        return getContentCount() + 2;
    }

    @Override
    public final int getItemViewType(int position) {
        if (position < 1) return ITEM_HEADER;
        // For example, with 3 content items, positions 1 to 3 map to content 0 to 2 and position 4
        // is the footer.
        if (position >= getContentCount() + 1) return ITEM_FOOTER;

        int contentPosition = toContentPosition(position);
        if (contentPosition < 0)
            throw new IllegalStateException("error");
        return getContentItemViewType(contentPosition);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Routes by the holder's stored view type, so header and footer holders never reach
        // bindContentViewHolder.
        int type = holder.getItemViewType();
        switch (type) {
            case ITEM_HEADER:
                onBindHeaderViewHolder(holder);
                break;
            case ITEM_FOOTER:
                onBindFooterViewHolder(holder);
                break;
            default:
                bindContentViewHolder(holder, toContentPosition(position));
                break;
        }
    }

    // header, footer 사이의 인덱스를 content로 변환
    private int toContentPosition(int position) {
        return position - 1;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_HEADER:
                // Header and footer are bare Views, full width, with height taken from
                // headerHeight or footerHeight. The field keeps the one created most recently.
                headerView = new View(parent.getContext());
                headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
                return new HeaderViewHolder(headerView);
            case ITEM_FOOTER:
                footerView = new View(parent.getContext());
                footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight));
                return new FooterViewHolder(footerView);
            default:
                return onCreateContentViewHolder(parent, viewType);
        }
    }

    /**
     * Package-private no-op hooks, so only classes in this package can override them.
     */
    void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {

    }

    void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {

    }

    protected abstract RecyclerView.ViewHolder onCreateContentViewHolder(@NonNull ViewGroup parent, int viewType);

    protected abstract void bindContentViewHolder(@NonNull RecyclerView.ViewHolder holder, int position);

    protected abstract int getContentItemViewType(int position);

    protected abstract int getContentCount();

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
