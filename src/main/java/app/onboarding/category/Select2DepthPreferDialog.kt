/*
 * Shows the child categories of one parent category as a dialog list and keeps each child's
 * preference in sync with the server as it is tapped. newInstance stores the parent number in the
 * arguments, onViewCreated wires the adapter and loads the children, and every tap posts or
 * deletes that preference. The confirm button hands the adapter's selected items to
 * onSelectionConfirmed and closes the dialog. All network work runs on a lifecycle scope whose
 * error handler reports to onError, logs and dismisses, so the callbacks must be set before the
 * dialog is shown.
 */
package app.onboarding.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import app.databinding2.SelectTwoDepthPreferBinding
import app.network.getAudioClipApi
import app.util2.apiParamsOf
import com.naver.naveraudio.R
import playback.log.Logger2 as Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import ui.decoration.DividerItemDecoration

class Select2DepthPreferDialog : DialogFragment() {

    /**
     * Both onSelectionConfirmed and onError must be assigned before the view is created, or the
     * dialog dismisses itself at once.
     */
    var onSelectionConfirmed: ((List<PreferCategory>) -> Unit)? = null
    var onCategoryItemClicked: ((PreferCategory) -> Unit)? = null
    var onError: ((Throwable) -> Unit)? = null
    private var binding: SelectTwoDepthPreferBinding? = null
    private val categoryNo: Int by lazy {
        requireArguments().getInt("categoryNo")
    }
    private val adapter = PreferCategoryAdapter()
    /**
     * Holds the children currently marked preferred, and is used to decide when the confirm button
     * falls back to the close style.
     */
    internal val selectedCategories: MutableList<PreferCategory> = mutableListOf()
    private val exceptionHandler = CoroutineErrorHandler(this)
    /**
     * Every coroutine launched here shares this handler, so a failed request reports the error and
     * closes the dialog.
     */
    private val scope = lifecycleScope + exceptionHandler

    /**
     * Throws if used while no view exists, that is, before onCreateView or after onDestroyView.
     */
    private val checkNotNullBinding get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A null view also means onViewCreated is not called, so no request starts on this path.
        return if (onSelectionConfirmed == null || onError == null) {
            dismissAllowingStateLoss()
            null
        } else {
            dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
            SelectTwoDepthPreferBinding.inflate(inflater, container, false).let {
                binding = it
                it.root
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(checkNotNullBinding) {
            prefersList.adapter = adapter
            prefersList.addItemDecoration(
                DividerItemDecoration(
                    context,
                    R.drawable.divider_select_2depth_prefer,
                    R.dimen.divider_padding_select_2depth_prefer
                )
            )
            adapter.onItemClickListener = { category ->
                onCategoryItemClick(category)
            }
            requestCategories()
            confirmText.setOnClickListener { onSaveClick(it) }
        }
    }

    private fun requestCategories() {
        scope.launch {
            val selectedCategory = withContext(Dispatchers.IO){
                // first throws when no returned category matches categoryNo, which reaches the
                // error handler and dismisses the dialog.
                getAudioClipApi().getPreferCategories().categories.first { it.categoryNo == categoryNo }
            }
            // If any child is already preferred on open, the button starts in its completed style.
            if(selectedCategory.childCategories?.any{ it.isPrefer} == true){
                checkNotNullBinding.confirmText.text = getString(R.string.manage_interests_completed)
                checkNotNullBinding.confirmText.background = resources.getDrawable(R.drawable.bg_launch_confirm_button, null)
            }
            selectedCategory.childCategories?.forEach {
                if (it.isPrefer) {
                    selectedCategories.add(it)
                }
            }
            // A parent with null children shows an empty list.
            adapter.submitList(selectedCategory.childCategories ?: emptyList())
        }
    }


    private fun onCategoryItemClick(prefer: PreferCategory) {
        onCategoryItemClicked?.invoke(prefer)
        // Adds or removes the preference on the server, depending on the current state
        if (!prefer.isPrefer) {
            // The branch uses isPrefer from before the tap, because the flip below runs right
            // away, without waiting for the request. For example, tapping an unpreferred item sets
            // it to preferred at once, then posts it and adds it to the list.
            scope.launch {
                val params = apiParamsOf(categoryNo = prefer.categoryNo)
                withContext(Dispatchers.IO) {
                    getAudioClipApi().postPreferCategories(params)
                }
                selectedCategories.add(prefer)
                checkNotNullBinding.confirmText.text = getString(R.string.ok)
                checkNotNullBinding.confirmText.background = resources.getDrawable(R.drawable.bg_launch_confirm_button, null)
            }
        } else {
            scope.launch {
                withContext(Dispatchers.IO) {
                    getAudioClipApi().deletePreferCategory(prefer.categoryNo)
                }
                selectedCategories.remove(prefer)
                // The button returns to its close style only when the last selection is removed.
                if(selectedCategories.isEmpty()){
                    checkNotNullBinding.confirmText.text = getString(R.string.close)
                    checkNotNullBinding.confirmText.background = resources.getDrawable(R.drawable.bg_select_2depth_prefer_close, null)
                }
            }
        }
        // The local state and the row change even if the request later fails; in that case the
        // error handler closes the dialog.
        prefer.isPrefer = !prefer.isPrefer
        adapter.refreshItem(prefer)
    }

    private fun onSaveClick(view: View) {
        adapter.getSelectedItems()
            .map { PreferCategory(it.categoryNo, it.categoryName, null, it.isPrefer, listOf()) }.also {
                onSelectionConfirmed?.invoke(it)
            }
        dismiss()
    }

    companion object {
        fun newInstance(categoryNo: Int): Select2DepthPreferDialog {
            return Select2DepthPreferDialog().apply {
                arguments = Bundle().apply { putInt("categoryNo", categoryNo) }
            }
        }
    }


    /**
     * Runs on any uncaught failure in the scope: it notifies the owner, logs the error, then
     * dismisses with state loss allowed, so it can run after state is saved.
     */
    private class CoroutineErrorHandler(private val owner: Select2DepthPreferDialog) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            owner.onError?.invoke(exception)
            Logger.e(exception)
            owner.dismissAllowingStateLoss()
        }
    }
}
