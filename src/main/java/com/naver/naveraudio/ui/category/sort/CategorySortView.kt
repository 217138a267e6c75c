/*
 * Shows a row of sort buttons built from the types LiveData and hung off the parent's end edge,
 * with a dot placed before the selected button and a barrier along the group's start edge. While
 * the view is attached, two forever-observers react to changes. A new types list reuses, recycles
 * or creates buttons, re-chains them with ConstraintSet and resets selectedType to UNKNOWN. A
 * selectedType change restyles the buttons and moves the dot. A click writes selectedType from the
 * button's tag and then tells onSortClickDelegate.
 */
package com.naver.naveraudio.ui.category.sort

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.naver.naveraudio.R
import app.databinding2.CategorySortBinding3 as CategorySortBinding
import app.home.sort.SortOrder
import util.toDp
import kotlin.math.max

class CategorySortView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface OnSortClickDelegate {
        fun onSortClick(sortType: SortOrder)
    }

    private val layoutInflater = LayoutInflater.from(context)
    private val binding = CategorySortBinding.inflate(layoutInflater, this, true)

    /**
     * Buttons taken out of the row; they leave the layout but keep their ids, so connectChain can
     * add them back.
     */
    private val recycledButtons = mutableListOf<TextView>()
    /**
     * Buttons in reverse of the types order: index 0 sits at the end edge.
     */
    private val buttons = mutableListOf<TextView>()

    val countString = MutableLiveData<String>()
    /**
     * UNKNOWN means no selection; every types change resets to it.
     */
    val selectedType = MutableLiveData(SortOrder.UNKNOWN)
    val types = MutableLiveData<List<SortOrder>>()

    var onSortClickDelegate: OnSortClickDelegate? = null

    private val selectedTypeObserver = Observer<SortOrder> { type -> onSelectedTypeChanged(type) }
    private val typesObserver = Observer<List<SortOrder>> { onTypesChanged(it) }

    /**
     * Recursively adds each view to root if it is absent. It links the view top and bottom to
     * root, and its end to the previous view's start, or to root's end for the first view. The set
     * is cloned and applied per view, so each step builds on the layout as it now is. For [C, B,
     * A], C sits at the end, B left of C and A left of B, and A is returned; an empty sequence
     * returns anchor.
     */
    private tailrec fun connectChain(
        constraintSet: ConstraintSet,
        views: Sequence<TextView>,
        root: ConstraintLayout,
        anchor: TextView?
    ): TextView? {
        val view = views.firstOrNull() ?: return anchor
        if (root.getViewById(view.id) == null) {
            root.addView(view, ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ))
        }
        constraintSet.clone(root)
        constraintSet.connect(view.id, ConstraintSet.TOP, root.id, ConstraintSet.TOP, 0)
        constraintSet.connect(view.id, ConstraintSet.BOTTOM, root.id, ConstraintSet.BOTTOM, 0)
        anchor?.let { previousButton ->
            constraintSet.connect(view.id, ConstraintSet.END, previousButton.id, ConstraintSet.START, 0)
        } ?: run {
            constraintSet.connect(view.id, ConstraintSet.END, root.id, ConstraintSet.END, 4.toDp())
        }
        constraintSet.applyTo(root)
        // Drops the view just linked and continues with it as the new anchor.
        return connectChain(constraintSet, views.filter { it != views.firstOrNull() }, root, view)
    }

    private fun connectDot(constraintSet: ConstraintSet, view: TextView, root: ConstraintLayout) {
        constraintSet.clone(root)
        // Puts the dot just before the selected button's start.
        constraintSet.connect(R.id.iv_sort_dot, ConstraintSet.END, view.id, ConstraintSet.START, 4.toDp())
        constraintSet.applyTo(root)
    }

    private fun createButton(type: SortOrder): TextView {
        return (layoutInflater.inflate(R.layout.item_category_sort_button, this, false) as TextView).apply {
            text = context.resources.getString(type.nameResId)
            id = View.generateViewId()
            tag = type
            // tag is read at click time, so a relabeled recycled button reports its current type.
            setOnClickListener { onButtonClick(this, tag as SortOrder, it) }
        }
    }

    private fun onButtonClick(button: TextView, type: SortOrder, view: View) {
        // The observer runs onSelectedTypeChanged here, before the delegate hears of the click.
        selectedType.value = button.tag as SortOrder
        updateBarrier(ConstraintSet(), this)
        onSortClickDelegate?.onSortClick(type)
    }

    /**
     * Runs only from onFinishInflate, so a view built in code skips the binding setup.
     */
    private fun setUpLifecycle() {
        (context as? LifecycleOwner)?.let {
            binding.lifecycleOwner = it
        }
        binding.setTitle(countString)
        binding.setCategory(selectedType)
        isClickable = true
        isFocusable = true
    }

    /**
     * Slot i of the reversed list reuses buttons[i], else takes the last recycled button, else
     * creates one, and then gets a fresh text and tag.
     */
    private fun updateButtons(types: List<SortOrder>) {
        // buttons are chained from the end edge, so they are filled in reverse order
        types.reversed().asSequence().forEachIndexed { index, sortType ->
            val button: TextView
            if (index > buttons.lastIndex) {
                // button fetch goes:
                // 1. find already existing button 2. recycle button 3. create new one
                if (recycledButtons.isEmpty()) {
                    button = createButton(sortType)
                    buttons.add(button)
                } else {
                    button = recycledButtons.last()
                    recycledButtons.remove(button)
                    buttons.add(button)
                }
            } else {
                button = buttons[index]
            }
            button.text = context.resources.getString(sortType.nameResId)
            button.tag = sortType
        }
        // After the loop buttons has at least types.size entries, so this is the surplus: 4
        // buttons and 2 types give 2, taken from the start side of the row.
        val last = max(0, buttons.size - types.size)
        repeat(last) {
            val button = buttons.last()
            buttons.remove(button)
            recycledButtons.add(button)
            removeView(button)
        }
        val constraintSet = ConstraintSet()
        connectChain(constraintSet, buttons.asSequence(), this, null)
        updateBarrier(constraintSet, this)
    }

    private fun observeChanges() {
        // observeForever also delivers a value already set, so after a reattach the buttons are
        // rebuilt from types.value.
        selectedType.observeForever(selectedTypeObserver)
        types.observeForever(typesObserver)
    }

    /**
     * The matching button gets aL, the medium font and the dot; all others get aL3 and the regular
     * font. For UNKNOWN the dot is not moved.
     */
    private fun highlightSelected(type: SortOrder) {
        buttons.forEach { button ->
            val params = if (button.tag == type) {
                val constraintSet = ConstraintSet()
                connectDot(constraintSet, button, this)
                R.color.aL to R.font.ns_medium
            } else {
                R.color.aL3 to R.font.ns_regular
            }
            val colorId = params.first
            val fontId = params.second

            button.setTextColor(ResourcesCompat.getColor(context.resources, colorId, context.theme))
            button.typeface = ResourcesCompat.getFont(context, fontId)
        }
    }

    /**
     * A type missing from types is replaced by UNKNOWN, which comes back here through the
     * observer.
     */
    private fun onSelectedTypeChanged(type: SortOrder) {
        if (type == SortOrder.UNKNOWN) {
            highlightSelected(type)
            return
        }
        val types = types.value
        if (types.isNullOrEmpty() || !types.contains(type)) {
            selectedType.value = SortOrder.UNKNOWN
        } else {
            highlightSelected(type)
        }
    }

    /**
     * Because the selection is cleared here, a type to select must be set after types.
     */
    private fun onTypesChanged(types: List<SortOrder>) {
        updateButtons(types)
        selectedType.value = SortOrder.UNKNOWN
    }

    private fun stopObserving() {
        selectedType.removeObserver(selectedTypeObserver)
        types.removeObserver(typesObserver)
    }

    private fun updateBarrier(constraintSet: ConstraintSet, root: ConstraintLayout) {
        constraintSet.clone(root)
        // The barrier takes the start side of the dot and all current buttons, so it follows
        // whichever lies furthest toward the start.
        constraintSet.createBarrier(
            R.id.barrier_category_sort,
            Barrier.START,
            R.id.iv_sort_dot,
            *buttons.map { it.id }.toIntArray()
        )
        constraintSet.applyTo(root)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        observeChanges()
    }

    /**
     * Removing all buttons and emptying both lists means the next attach builds fresh buttons.
     */
    override fun onDetachedFromWindow() {
        stopObserving()
        buttons.forEach { removeView(it) }
        recycledButtons.clear()
        buttons.clear()
        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setUpLifecycle()
    }
}
