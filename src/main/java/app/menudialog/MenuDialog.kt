/*
 * Shows a full-width dialog that slides up from the bottom and lists menu items, with an optional
 * title. The caller stores the items, click listener, selected position and title through the
 * setters. The inner view holder reads those fields only when bindActivity runs, so the setters
 * must be called before binding. Calls made after binding are not pushed to the menu box already
 * on screen. A cancel click on the menu box dismisses the dialog.
 */
package app.menudialog

import android.content.Context
import android.view.View
import app.audio.ui.EdgeToEdgeActivity
import app.databinding2.DialogMenuItemBinding
import app.ui.base.CategoryEventDelegate
import app.ui.base.FullWidthDialogFragment
import app.ui.base.ModelPresenter
import com.naver.naveraudio.R
import menu.MenuItem
import menu.OnMenuItemClickListener

class MenuDialog : FullWidthDialogFragment<MenuDialog.MenuViewHolder>() {

    private var menuItems: List<MenuItem>? = null
    private var listener: OnMenuItemClickListener? = null
    /**
     * Stays -1 unless setSelectedPosition is called, and is passed to the menu box as is.
     */
    private var selectedPosition : Int = -1
    private var title: CharSequence? = null

    override fun getLayoutResId(): Int {
        return R.layout.dialog_menues
    }

    override val animationStyle: Int
        get() = R.style.SlidingBottomDialogAnimation

    override fun createViews(): MenuViewHolder {
        return MenuViewHolder()
    }

    fun setMenu(menuItems: List<MenuItem>, listener: OnMenuItemClickListener) {
        this.menuItems = menuItems
        this.listener = listener
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun setTitle(title: CharSequence) {
        this.title = title
    }

    inner class MenuViewHolder : ModelPresenter<CategoryEventDelegate>() {
        lateinit var binding: DialogMenuItemBinding

        /**
         * Builds the binding from getOrCreateView() before bindMenu touches it. The title is only
         * ever switched to VISIBLE here, so an empty or null title leaves the layout's default
         * visibility in place.
         */
        override fun bindActivity(activity: EdgeToEdgeActivity) {
            binding = DialogMenuItemBinding.bind(getOrCreateView())
            bindMenu(menuItems, listener)
            if (app.util3.StringUtils.isNotEmpty(title)) {
                binding.menuTitle.text = title
                binding.menuTitle.visibility = View.VISIBLE
            }
        }

        private fun bindMenu(
            menuItems: List<MenuItem>?,
            listener: OnMenuItemClickListener?
        ) {
            // Cancel clicks go to the outer dialog's onCancelClick, which dismisses the dialog
            // itself.
            binding.menuItemBox.setOnClickCancelListener { this@MenuDialog.onCancelClick(this@MenuDialog, it) }
            binding.menuItemBox.setOnMenuItemClickListener(listener)
            binding.menuItemBox.setSelectedPosition(selectedPosition)
            binding.menuItemBox.setMenuItems(menuItems)
        }

        fun init(context: Context) {
            // The cast throws ClassCastException if the context is not an EdgeToEdgeActivity.
            bindActivity(context as EdgeToEdgeActivity)
        }
    }

    private fun onCancelClick(dialog: MenuDialog, @Suppress("UNUSED_PARAMETER") view: View) {
        dialog.dismiss()
    }
}
