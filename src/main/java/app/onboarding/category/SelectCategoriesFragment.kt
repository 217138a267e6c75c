/*
 * Drives an onboarding screen where the user marks preferred categories in a list. A tap in the
 * adapter writes to the screen view model's category, whose observer either adds or removes the
 * category in both this screen's view model and the activity-scoped InterestsViewModel, or, for
 * numbers in 이미지카테고리, opens Select2DepthPreferDialog and stores its confirmed children per
 * category number. Other observers copy selection, page grouping, loading and error state between
 * the two view models. All observers are tied to viewLifecycleOwner, so they stop when the view is
 * destroyed.
 */
package app.onboarding.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.audio.ui.AudioClipFragment
import app.audio.ui.inflateBinding
import com.naver.naveraudio.R
import com.naver.naveraudio.ui.interests.InterestsViewModel
import app.databinding2.SelectCategoriesFragmentBinding
import app.util2.EventTracker

class SelectCategoriesFragment : AudioClipFragment() {
    /**
     * Set only between onCreateView and onDestroyView, and cleared afterwards so the destroyed
     * view hierarchy is not held.
     */
    private var _binding: SelectCategoriesFragmentBinding? = null

    /**
     * Activity-scoped, so selections and page groupings written here are shared with other
     * fragments of the same activity.
     */
    internal val interestsViewModel by activityViewModels<InterestsViewModel>()
    private val selectViewModel by viewModels<SelectCategoriesViewModel>()
    /**
     * The logged action reflects the state before the toggle, so a currently preferred category
     * logs "favorite_off". Numbers in 이미지카테고리 are not logged here because their dialog logs its
     * own item taps.
     */
    internal val categoryAdapter =
        CategoryAdapter(onCategorySelected = {
            selectViewModel.category.value = it
            val action = if (it.isPrefer) "favorite_off" else "favorite_on"
            if (it.categoryNo !in 이미지카테고리) {
                interestsViewModel.trackEvent("category", action)
            }
        })

    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = inflateBinding<SelectCategoriesFragmentBinding>(
            inflater,
            R.layout.fragment_select_categories,
            container
        ).apply {
            setViewModel(selectViewModel)
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        EventTracker.updateSite("onboarding_category")

        binding.categoryList.setAdapter(categoryAdapter)

        selectViewModel.run {
            categories.observe(viewLifecycleOwner) { submitCategories(it) }
            // Every adapter tap reaches the toggle logic through this single observer.
            category.observe(viewLifecycleOwner) { onCategoryClicked(it) }
            groupedCategories.observe(viewLifecycleOwner) { updateCategoryMap(it) }
            clickedCategory.observe(viewLifecycleOwner) { showCategoryDialog(it) }
            categoryUpdate.observe(viewLifecycleOwner) { refreshCategory(it) }
            selectedCount.observe(viewLifecycleOwner) { showToast(it) }
            loading.observe(viewLifecycleOwner) { onSelectionChanged(it) }
            selectedCategories.observe(viewLifecycleOwner) { updateEmptyState(it) }
        }

        interestsViewModel.run {
            // Any emission of skipRequest reloads the categories, and the Unit payload is ignored.
            skipRequest.observe(viewLifecycleOwner) { onRetry(it) }
            confirmEnabled.observe(viewLifecycleOwner) { onToggleAllChanged(it) }
        }
    }

    private fun updateEmptyState(categories: List<PreferCategory>) {
        // Hands the activity-scoped view model a new mutable list rather than the observed one.
        interestsViewModel.selectedCategories.value = categories.toMutableList()

        // Only an empty selection touches onboardingFlag, which then takes the value of
        // isOnBoarding. A non-empty selection leaves the flag as it was.
        if (categories.isEmpty()) {
            if (!interestsViewModel.isOnBoarding) {
                interestsViewModel.onboardingFlag.postValue(false)
            } else {
                interestsViewModel.onboardingFlag.postValue(true)
            }
        }
    }

    private fun showToast(text: Int) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    private fun onRetry(unit: Unit) {
        selectViewModel.requestCategories()
    }

    private fun onToggleAllChanged(enabled: Boolean) {
        // errorState is posted as the inverse, so confirmEnabled true posts false.
        selectViewModel.errorState.postValue(!enabled)
    }

    private fun onSelectionChanged(it: Boolean) {
        // The loading value is passed to applyConnectionState unchanged and posted to errorState
        // inverted. For example, true posts errorState false.
        interestsViewModel.applyConnectionState(it)
        selectViewModel.errorState.postValue(!it)
    }

    private fun submitCategories(categories: List<PreferCategory>) {
        categoryAdapter.submitCategories(categories)
    }

    private fun onCategoryClicked(category: PreferCategory) {
        // These categories are not toggled here. Setting clickedCategory opens the dialog through
        // its observer.
        if (category.categoryNo in 이미지카테고리) {
            selectViewModel.clickedCategory.value = category
        } else {
            // Branches on the current isPrefer value: a preferred category is removed from both
            // view models, and any other category is added to both.
            if (category.isPrefer) {
                selectViewModel.removeSelectedCategory(category)
                interestsViewModel.removeCategory(category)
            } else {
                selectViewModel.addSelectedCategory(category)
                interestsViewModel.addCategory(category)
            }
        }
    }

    private fun updateCategoryMap(it: List<Pair<Int, List<PreferCategory>>>) {
        // Clearing first replaces the whole map, so pages missing from the new grouping do not
        // linger. For a repeated page key, the later pair wins.
        interestsViewModel.categoriesByPage.clear()
        interestsViewModel.categoriesByPage.putAll(it)
    }

    private fun showCategoryDialog(list: PreferCategory) {
        val dialog = Select2DepthPreferDialog.newInstance(list.categoryNo).also {
            // The parent category stays preferred only while at least one child is confirmed. An
            // empty confirmation clears it, and then its adapter row is refreshed.
            it.onSelectionConfirmed = { children ->
                list.isPrefer = children.isNotEmpty()
                interestsViewModel.run {
                    setCategoriesForPage(list.categoryNo, children)
                }
                refreshCategory(list)
            }
            it.onCategoryItemClicked = { item ->
                val action = if (item.isPrefer) {
                    "favorite_off"
                } else {
                    "favorite_on"
                }
                interestsViewModel.trackEvent("category", action)
            }
            // Any dialog error is reported to InterestsViewModel as applyConnectionState(true).
            it.onError = {
                interestsViewModel.applyConnectionState(true)
            }
        }
        // Shown through the parent fragment manager with no tag.
        dialog.show(parentFragmentManager, null)
    }

    private fun refreshCategory(list: PreferCategory) {
        categoryAdapter.notifyPreferChanged(list)
    }

    companion object {
        fun create() = SelectCategoriesFragment()

        // Categories that open a sub-category dialog instead of being toggled directly
        val 이미지카테고리 = listOf(8, 48)
    }
}
