/*
 * Shows every DebugEvent constant as a row in a RecyclerView and forwards row taps to a listener
 * set from outside. The adapter reads DebugEvent.values() for both its count and each row, so rows
 * appear in declaration order. bindActivity (or init, which calls it) attaches the adapter to the
 * view's list. setOnClickAudioItemListener must be called before any row is tapped, because the
 * click handler dereferences the listener with !!.
 */
package app.coupon

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.audio.ui.EdgeToEdgeActivity
import app.binding2.ItemBinder
import app.theme.StatusBarUtils
import app.ui.base.ActivityBinder
import com.naver.naveraudio.R

@SuppressLint("ResourceType")
class TestListFragment : ActivityBinder() {
    /**
     * Set only through setOnClickAudioItemListener; read when a row is clicked, not when it is
     * bound.
     */
    private var clickListener: ItemBinder<DebugEvent?>? = null

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById<View>(R.id.tv_test_name) as TextView
    }

    private fun createAdapter(): RecyclerView.Adapter<*> {
        return object : RecyclerView.Adapter<ItemViewHolder>() {
            override fun getItemCount(): Int {
                return DebugEvent.values().size
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
                val view = LayoutInflater
                    .from(parent.context).inflate(
                        R.layout.item_test_list,
                        parent, false
                    )
                return ItemViewHolder(view)
            }

            override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
                val event = DebugEvent.values()[position]
                // The event is fixed at bind time, but the position passed on is adapterPosition
                // read at click time.
                holder.titleView.setOnClickListener { v: View? ->
                    clickListener!!.bind(holder.titleView, event, holder.adapterPosition)
                }
                holder.titleView.text = event.description
            }
        }
    }

    /**
     * This needs the controller's view to exist; before it is set, the placeholder has no list.
     */
    protected override fun bindActivity(activity: EdgeToEdgeActivity) {
        val recyclerView = getOrCreateView().findViewById<RecyclerView>(R.id.recyclerView)
        // Top padding keeps the first row clear of the status bar in the edge-to-edge layout.
        StatusBarUtils.addPaddingTop(recyclerView)
        recyclerView.adapter = createAdapter()
    }

    fun setOnClickAudioItemListener(onClickAudiItemListener: ItemBinder<DebugEvent?>) {
        clickListener = onClickAudiItemListener
    }

    fun init(context: Context?) {
        // The context must be an EdgeToEdgeActivity; any other type, or null, makes the cast
        // throw.
        bindActivity(context as EdgeToEdgeActivity)
    }
}
