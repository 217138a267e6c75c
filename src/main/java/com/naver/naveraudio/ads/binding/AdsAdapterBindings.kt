/*
 * Data-binding adapter for "adsItem" that pushes the model list into a RecyclerView's
 * SyncViewTypeAdapter.
 */
package com.naver.naveraudio.ads.binding

import androidx.databinding.BindingAdapter
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.naver.naveraudio.ads.SyncViewTypeAdapter
import com.naver.naveraudio.ads.ViewHolderModel

@BindingAdapter("adsItem")
fun bindItem(recyclerView: RecyclerView, modelsData: MutableLiveData<List<ViewHolderModel>>) {
    // Reads the value present when binding runs. A null value or another adapter type is skipped.
    modelsData.value?.let {
        (recyclerView.adapter as? SyncViewTypeAdapter)?.submitList(it)
    }
}
