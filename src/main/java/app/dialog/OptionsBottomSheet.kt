/*
 * Bottom sheet showing a title, a column of tappable option rows and a cancel button. Callers
 * store settings through setTitle, setCancelButton and setItem or setItems before the view exists.
 * onCreateView then builds one row per stored Item, and onViewCreated fills in the title and
 * cancel text from the stored fields. Tapping any row or the cancel button runs its callback first
 * and then dismisses the sheet.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import app.databinding2.DialogBottomConfirmBinding
import app.databinding2.DialogConfirmBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.naver.naveraudio.R

class OptionsBottomSheet : BottomSheetDialogFragment() {

    /**
     * Because it is declared inner, an Item can only be constructed through an existing sheet
     * instance.
     */
    inner class Item(
        @StringRes val textResId: Int,
        @ColorRes val textColorResId: Int,
        val onClick: () -> Unit
    )

    private var _binding: DialogConfirmBinding? = null
    /**
     * This is valid only between onCreateView and onDestroyView; reading it outside that span
     * throws a NullPointerException.
     */
    private val binding get() = _binding!!

    override fun getTheme(): Int {
        return R.style.ConfirmDialog
    }

    @StringRes
    private var titleResId: Int? = null

    @StringRes
    private var cancelTextResId: Int = R.string.cancel
    private var cancelListener: (() -> Unit)? = null

    private val items = mutableListOf<Item>()

    fun setTitle(@StringRes titleResId: Int) {
        this.titleResId = titleResId
    }

    fun setCancelButton(@StringRes textResId: Int, listener: () -> Unit) {
        this.cancelTextResId = textResId
        this.cancelListener = listener
    }

    /**
     * This replaces any earlier items with a single row, coloured aRed unless another colour
     * resource is given.
     */
    fun setItem(@StringRes textResId: Int, @ColorRes textColorResId: Int = R.color.aRed, onClick: () -> Unit) {
        setItems(listOf(Item(textResId, textColorResId, onClick)))
    }

    /**
     * The elements are copied into the sheet's own list, so later changes to the caller's list are
     * not seen.
     */
    fun setItems(items: List<Item>) {
        this.items.clear()
        this.items.addAll(items)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogConfirmBinding.inflate(inflater, container, false)

        if (items.isNotEmpty()) {
            val itemBindings = items.map { item ->
                DialogBottomConfirmBinding.inflate(inflater, container, false).apply {
                    tvConfirm.run {
                        setText(item.textResId)
                        setTextColor(ResourcesCompat.getColor(resources, item.textColorResId, null))
                    }
                    root.setOnClickListener {
                        item.onClick()
                        dismiss()
                    }
                }
            }

            // The first item's divider spans the full width
            itemBindings.firstOrNull()?.dividerConfirm?.let { divider ->
                (divider.layoutParams as LinearLayout.LayoutParams).run {
                    marginStart = 0
                    marginEnd = 0
                    divider.layoutParams = this
                }
            }

            // Rows are added in list order, so the first Item becomes the first child of
            // groupItems.
            itemBindings.forEach { itemBinding ->
                binding.groupItems.addView(itemBinding.root)
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference lets the views be collected while the fragment instance lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvTitle.run {
            // With no title set, R.string.empty is loaded; the title view is hidden whenever the
            // resolved text is null or empty.
            text = getString(titleResId?:R.string.empty)
            if (text.isNullOrEmpty()) {
                visibility = View.GONE
            }
        }
        binding.tvCancel.run {
            text = getString(cancelTextResId)
            setOnClickListener {
                // The cancel callback is optional, and the sheet dismisses whether or not one was
                // set.
                cancelListener?.invoke()
                dismiss()
            }
        }
    }
}
