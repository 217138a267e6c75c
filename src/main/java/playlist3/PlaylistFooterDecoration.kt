/*
 * Draws a text footer below the last item of a RecyclerView without adding an item to the adapter.
 * getItemOffsets reserves space under the item at the last adapter position and remembers that
 * item's view. onDraw then draws a lazily inflated footer binding into that space, but only when
 * the remembered view is the last visible item of a LinearLayoutManager. setFooterText can be
 * called before or after inflation, because the text is both stored and applied to any existing
 * binding.
 */
package playlist3

import android.graphics.Canvas
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.Px
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.ItemPlaylistFooterBinding
import com.naver.naveraudio.R

class PlaylistFooterDecoration : RecyclerView.ItemDecoration() {
    /**
     * Inflated once on first need and reused; it is not attached to the RecyclerView, so it is
     * measured, laid out and drawn by hand in onDraw.
     */
    private var binding: ItemPlaylistFooterBinding? = null

    /**
     * The last item's view as seen by getItemOffsets; onDraw clears it once the view no longer has
     * an adapter position.
     */
    private var footerView: View? = null
    private var footerText: String? = null

    /**
     * Adds to the reserved offset but not to the drawn area, leaving empty space below the footer.
     */
    @Px
    private var paddingBottom = 0
    private var footerHeight = 0

    private fun inflateFooter(parent: RecyclerView) {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        binding = ItemPlaylistFooterBinding.inflate(inflater, parent, false)

        val footerTextView = binding?.textFooter
        // Applies text stored by an earlier setFooterText call made before the binding existed.
        footerTextView?.text = footerText

        footerHeight = context.resources.getDimensionPixelSize(R.dimen.playlist_footer_height)
    }

    fun setFooterText(text: String?) {
        this.footerText = text

        binding?.textFooter?.text = text
    }

    fun setPaddingBottom(@Px paddingBottom: Int) {
        // A negative value throws IllegalArgumentException and leaves the previous padding
        // unchanged.
        require(paddingBottom >= 0) { "'paddingBottom' must never be less than zero. : $paddingBottom" }
        this.paddingBottom = paddingBottom
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)
        if (pos == state.itemCount - 1) {
            if (footerView != view) {
                footerView = view
            }
            if (binding == null) {
                inflateFooter(parent)
            }
            // With a footerHeight of 48 px and paddingBottom of 16 px, the last item gets a 64 px
            // bottom offset; the footer fills the first 48 px of it.
            outRect.set(0, 0, 0, footerHeight + paddingBottom)
        } else {
            outRect.set(0, 0, 0, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val onScreenView = footerView
        if (onScreenView == null) {
            return
        }

        val layoutManager = parent.layoutManager
        val linearLayoutManager = if (layoutManager is LinearLayoutManager) layoutManager else null
        if (linearLayoutManager == null) {
            return
        }

        val footerPos = parent.getChildAdapterPosition(onScreenView)
        // A negative position means the remembered view is no longer bound to an adapter item, so
        // the reference is dropped and nothing is drawn.
        if (footerPos < 0) {
            footerView = null
            return
        }

        val lastPos = linearLayoutManager.findLastVisibleItemPosition()
        // The footer is drawn only when its anchor item is the last visible item.
        if (footerPos != lastPos) {
            return
        }

        if (binding == null) {
            inflateFooter(parent)
        }

        val currentFooterBinding = binding ?: return
        val footerRect = Rect()
        footerRect.set(onScreenView.left, onScreenView.bottom, onScreenView.right, onScreenView.bottom + footerHeight)

        // EXACTLY specs force the footer to the anchor item's width and to footerHeight.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(footerRect.width(), View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(footerRect.height(), View.MeasureSpec.EXACTLY)
        currentFooterBinding.root.measure(widthSpec, heightSpec)
        currentFooterBinding.root.layout(footerRect.left, footerRect.top, footerRect.right, footerRect.bottom)

        // View.draw paints from the view's own origin, so the canvas is moved to the footer
        // rectangle's top-left corner and restored afterwards.
        c.save()
        c.translate(footerRect.left.toFloat(), footerRect.top.toFloat())
        currentFooterBinding.root.draw(c)
        c.restore()
    }
}
