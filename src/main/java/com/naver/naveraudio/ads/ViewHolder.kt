/*
 * RecyclerView holder binding one model; contravariant T accepts subtypes of its model type.
 */
package com.naver.naveraudio.ads

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ViewHolder<in T : ViewHolderModel> constructor(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    abstract fun bind(data: T)
}
