/*
 * Draws a header view over the top of a RecyclerView and detects taps on chosen views inside it.
 * onDrawOver looks at the first attached child and asks shouldDrawHeader whether to show the
 * header. It then draws a cached holder that the adapter creates and binds once. handleHeaderClick
 * hit-tests that same cached holder, so taps match only after the header has been drawn at least
 * once. clearHeader drops the cache, so the next draw creates and binds a fresh header.
 */
package app.ui.header;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StickyHeaderDecoration<T extends RecyclerView.ViewHolder> extends RecyclerView.ItemDecoration {

    private static final int stickyPosition = 0;
    private final StickyHeaderAdapter<T> adapter;
    /**
     * Created lazily by getHeaderHolder and reused on every draw. It is null before the first draw
     * and after clearHeader.
     */
    private T headerHolder;

    public StickyHeaderDecoration(StickyHeaderAdapter<T> stickyHeaderAdapter) {
        this.adapter = stickyHeaderAdapter;
    }

    @Nullable
    private View findHeaderChildView(float x, float y, int headerChildId) {
        final View headerItemView = this.findHeaderItemView(x, y);
        if (headerItemView == null) return null;

        final View targetView = headerItemView.findViewById(headerChildId);
        if (targetView == null) return null;

        // The child's bounds are offset by the header's own getX and getY, which include
        // translation, so the test matches where the header was drawn.
        if (x < targetView.getX() + headerItemView.getX() || x > targetView.getX() + targetView.getWidth() + headerItemView.getX())
            return null;
        if (y < targetView.getY() + headerItemView.getY() || y > targetView.getY() + targetView.getHeight() + headerItemView.getY())
            return null;

        return targetView;
    }

    @Nullable
    private View findHeaderItemView(float x, float y) {
        if (headerHolder != null) {
            final View headerItemView = headerHolder.itemView;
            final float itemViewTranslationX = ViewCompat.getTranslationX(headerItemView);
            final float itemViewTranslationY = ViewCompat.getTranslationY(headerItemView);
            // Bounds are the layout edges plus translation, the same offset onDrawOver sets, so
            // they match the drawn header at top 0 and at the anchor's left.
            if (x < headerItemView.getLeft() + itemViewTranslationX || x > headerItemView.getRight() + itemViewTranslationX)
                return null;
            if (y < headerItemView.getTop() + itemViewTranslationY || y > headerItemView.getBottom() + itemViewTranslationY)
                return null;

            return headerItemView;
        }
        return null;
    }

    private T getHeaderHolder(RecyclerView parent, int adapterPosition) {
        T holder = headerHolder;
        if (holder == null) {
            holder = (T) adapter.onCreateStickyHeaderViewHolder(parent);
            final View header = holder.itemView;

            // Binding happens only here, when the holder is made, using the adapter position seen
            // at that draw. Later draws reuse the holder without rebinding until clearHeader is
            // called.
            adapter.bindHeaderViewHolder(holder, adapterPosition);

            // Width is fixed to the RecyclerView's measured width while height is left
            // unconstrained, so the header takes its natural height. getChildMeasureSpec then
            // subtracts the parent's padding and applies the header's layout params.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), View.MeasureSpec.EXACTLY);

            int heightSpec;
            heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED);

            final int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingStart() + parent.getPaddingEnd(), header.getLayoutParams().width);
            final int childH = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height);

            header.measure(childWidth, childH);
            // The header is laid out at the origin because it is never attached; the canvas
            // translation places it when drawn.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

            headerHolder = holder;
        }
        return holder;
    }

    private boolean shouldDrawHeader(RecyclerView parent, int adapterPosition) {
        boolean isFirst = false;
        final RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            final LinearLayoutManager llm = (LinearLayoutManager) lm;

            final int firstChild = llm.findFirstVisibleItemPosition();
            // With stickyPosition 0, this holds whenever any item is visible, because
            // findFirstVisibleItemPosition returns -1 only when none is.
            isFirst = firstChild >= stickyPosition;

            final View firstChildView = llm.getChildAt(stickyPosition);
            if (firstChildView == null) {
                return isFirst;
            } else {
                // For example, a first child top of -30 gives 30, so with padding top 0 the header
                // is drawn, and with padding top 40 it is not.
                int firstChildTop = Math.abs(firstChildView.getTop());
                return isFirst && firstChildTop >= firstChildView.getPaddingTop();
            }
        }

        // Without a LinearLayoutManager, the header shows only once the first attached child is
        // past adapter position 0.
        return adapterPosition > stickyPosition;
    }

    public boolean handleHeaderClick(@NonNull RecyclerView parent, @NonNull MotionEvent event) {
        // Only the finger-up event counts, and the first listed id whose view contains the point
        // wins.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int[] headerChildIds = this.adapter.getHeaderChildIds();
            if (headerChildIds == null) return false;

            for (int resId : headerChildIds) {
                final View headerChild = this.findHeaderChildView(event.getX(), event.getY(), resId);
                if (headerChild != null) {
                    this.adapter.onHeaderChildClick(parent, headerChild);
                    return true;
                }
            }
        }
        return false;
    }

    public void clearHeader() {
        headerHolder = null;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int itemCount = parent.getChildCount();
        if (itemCount <= stickyPosition) return;

        final View sticky = parent.getChildAt(stickyPosition);
        if (sticky != null) {
            final int position = parent.getChildAdapterPosition(sticky);
            if (shouldDrawHeader(parent, position)) {
                final View header = getHeaderHolder(parent, position).itemView;

                final int left = (int) sticky.getLeft();
                final int top = 0;

                c.save();
                c.translate(left, top);
                header.setTranslationX(left);
                header.setTranslationY(top);
                header.draw(c);
                c.restore();
            }
        }
    }
}
