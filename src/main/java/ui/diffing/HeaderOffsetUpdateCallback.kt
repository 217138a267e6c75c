/*
 * Forwards list-diff updates to a RecyclerView adapter, shifting each position by the current
 * header count so notifications reach the right adapter rows. The header count is read again on
 * every callback, so it follows header changes. It defaults to zero through ZeroOffset. Item
 * counts and payloads pass through unchanged.
 */
package ui.diffing

import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView

class HeaderOffsetUpdateCallback (
    private val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
    private val getHeaderCount: () -> Int = ZeroOffset
) : ListUpdateCallback
{
    override fun onChanged(
        position: Int,
        count: Int,
        payload: Any?
    )
    {
        adapter.notifyItemRangeChanged(position + getHeaderCount.invoke(), count, payload)
    }

    override fun onInserted(
        position: Int,
        count: Int
    )
    {
        adapter.notifyItemRangeInserted(position + getHeaderCount.invoke(), count)
    }

    override fun onMoved(
        fromPosition: Int,
        toPosition: Int
    )
    {
        val headerCount = getHeaderCount.invoke()
        // Both ends shift by the same count: with 2 headers, a move from 0 to 3 becomes a notified
        // move from 2 to 5.
        adapter.notifyItemMoved(fromPosition + headerCount, toPosition + headerCount)
    }

    override fun onRemoved(
        position: Int,
        count: Int
    )
    {
        adapter.notifyItemRangeRemoved(position + getHeaderCount.invoke(), count)
    }

    private object ZeroOffset : () -> Int
    {
        override fun invoke() = 0
    }
}
