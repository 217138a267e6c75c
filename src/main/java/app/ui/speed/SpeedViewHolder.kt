package app.ui.speed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds one speed row's view. SpeedAdapter finds the text view on each bind.
 */
class SpeedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
