package com.naver.naveraudio.ui.library.purchased.series

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.audiobook.series.SortTypeAdapter
import app.databinding2.SortTypeBinding
import app.databinding2.SortTypeDialogBinding

/**
 * The sort bar above the purchased series list: a title, the current sort label, and a dialog
 * listing the options. Picking one shows its label and hands it to onSortTypeChanged.
 */
class SortTypeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = SortTypeBinding.inflate(LayoutInflater.from(context), this, true)

    var onSortTypeChanged: ((SortType) -> Unit)? = null

    /** The first option is the one shown until the user picks another. */
    var sortTypeList: List<SortType> = emptyList()
        set(value) {
            field = value
            binding.sortType.text = value.firstOrNull()?.show ?: ""
        }

    init {
        binding.layoutSortType.setOnClickListener { showOptions() }
        binding.sortType.setOnClickListener { showOptions() }
    }

    fun setTitle(title: String?) {
        binding.title.text = title
    }

    private fun showOptions() {
        val dialog = Dialog(context)
        val dialogBinding = SortTypeDialogBinding.inflate(LayoutInflater.from(context), null, false)
        dialogBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        dialogBinding.recyclerView.adapter = SortTypeAdapter(sortTypeList) { selected ->
            binding.sortType.text = selected.show
            dialog.dismiss()
            onSortTypeChanged?.invoke(selected)
        }
        dialogBinding.closeButton.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(dialogBinding.root)
        dialog.show()
    }
}
