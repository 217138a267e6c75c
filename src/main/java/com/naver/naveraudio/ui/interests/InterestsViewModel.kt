/*
 * Holds the state of the interests selection screen: the chosen categories, flags that drive
 * button visibility, and Unit-valued LiveData that the activity observes as one-off requests. Page
 * picks come in through setCategoriesForPage, which keeps a per-page map and the merged
 * selectedCategories list in step. Network changes arrive as a subscribed event on a background
 * thread, so applyConnectionState uses postValue, while click handlers read networkAvailable to
 * choose between a connection prompt and the normal flow. The instance is enqueued with Tracker in
 * init and dequeued in onCleared.
 */
package com.naver.naveraudio.ui.interests

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.event.ClickTab
import app.event.NetworkChangeEvent
import app.event.ReloadContentEvent
import app.onboarding.category.PreferCategory
import app.prefs2.GeneralInfoPrefs
import app.tracking.Tracker
import app.util2.EventTracker
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.enums.NetworkState
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InterestsViewModel(showPrevious: Boolean, val isOnBoarding: Boolean) : ViewModel() {

    val confirmEnabled: MutableLiveData<Boolean> = MutableLiveData(false)
    val backRequest = MutableLiveData<Unit>()
    val showEmptyRequest = MutableLiveData<Unit>()
    val messageResId = MutableLiveData<Int>()
    /**
     * Starts with no value; nothing here assigns a list, so every ?. mutation below does nothing
     * until another caller sets one.
     */
    val selectedCategories: MutableLiveData<MutableList<PreferCategory>> = MutableLiveData()
    val skipRequest = MutableLiveData<Unit>()
    val closeRequest = MutableLiveData<Unit>()
    val finishRequest = MutableLiveData<Unit>()
    private val completedMessage: MutableLiveData<Int> = MutableLiveData(R.string.manage_interests_completed)
    val showPreviousFlag: MutableLiveData<Boolean> = MutableLiveData(showPrevious)
    val onboardingFlag: MutableLiveData<Boolean> = MutableLiveData(isOnBoarding)
    val nextVisible = MutableLiveData(false)
    /**
     * False for both a null and an empty list.
     */
    val hasSelection = Transformations.map(selectedCategories) {
        it.isNullOrEmpty().not()
    }
    val confirmVisible = MutableLiveData(true)
    val categoriesByPage = HashMap<Int, List<PreferCategory>>()
    @Volatile
    private var networkAvailable = true

    init {
        Tracker.enqueue(this)
    }

    /**
     * removeAll drops every equal element, including one also picked on another page, and does not
     * re-assign the value, so observers are not notified by this step.
     */
    private fun replaceCategories(categories: List<PreferCategory>) {
        selectedCategories.value?.removeAll(categories)
    }

    private fun appendCategories(categories: List<PreferCategory>) {
        selectedCategories.value?.addAll(categories)
        // Re-assigning the same list is what notifies observers of the in-place change.
        selectedCategories.value = selectedCategories.value
    }

    fun addCategory(info: PreferCategory) {
        selectedCategories.value?.add(info)
        selectedCategories.value = selectedCategories.value
    }

    fun removeCategory(info: PreferCategory) {
        selectedCategories.value?.remove(info)
    }

    /**
     * Example: page 1 held [A, B] and now reports [B, C]; A and B are removed, then B and C are
     * appended, leaving other pages' picks plus B and C.
     */
    fun setCategoriesForPage(page: Int, selectedCategories: List<PreferCategory>) {
        if (categoriesByPage.containsKey(page)) {
            val preCategories = categoriesByPage[page] ?: emptyList()
            categoriesByPage.remove(page)
            replaceCategories(preCategories)
        }
        categoriesByPage[page] = selectedCategories
        appendCategories(selectedCategories)
    }

    fun onSkipClicked(view: View) {
        skipRequest.value = Unit
        GeneralInfoPrefs.getInstance().setAskedMarketingAgreement(true)
        trackEvent("header", "skip")
    }

    fun onNextClicked() {
        trackEvent("footer", "next")
        if (networkAvailable.not()) {
            applyConnectionState(true)
            return
        }
        // A null list fails this check and takes the proceed branch.
        if (isOnBoarding && selectedCategories.value?.isEmpty() == true) {
            messageResId.value = R.string.message_please_select_prefer
        } else {
            confirmVisible.value = false
            showPreviousFlag.value = false
            showEmptyRequest.value = Unit
            nextVisible.value = false
            Tracker.track(ReloadContentEvent(listOf(ClickTab.HOME_TAB_CONTENT_CURATION)))
            GeneralInfoPrefs.getInstance().setAskedMarketingAgreement(true)
        }
    }

    fun onBackClicked() {
        trackEvent("footer", "back")
        if (networkAvailable.not()) {
            applyConnectionState(true)
        } else {
            backRequest.value = Unit
            showPreviousFlag.value = GeneralInfoPrefs.getInstance().isUserSetInterests
        }
    }

    fun onConfirmClicked() {
        closeRequest.value = Unit
    }

    fun trackEvent(category: String, action: String) {
        val site = if (isOnBoarding) "onboarding_category" else "recommendation_category"
        EventTracker.trackEventChecked(site, category, action)
    }

    fun applyConnectionState(isConnected: Boolean) {
        nextVisible.postValue(isConnected.not())
        // confirmEnabled.value is read before the posted value lands, so showPreviousFlag changes
        // only when the state differs from the last applied one, which starts as false.
        if (isConnected != confirmEnabled.value) {
            showPreviousFlag.postValue(isConnected.not())
        }
        confirmEnabled.postValue(isConnected)
        confirmVisible.postValue(isConnected.not())
    }

    class InterestsViewModelFactory(
        private val showPrevious: Boolean, private val isOnBoarding: Boolean
    ) : ViewModelProvider.Factory {

        /**
         * isAssignableFrom accepts InterestsViewModel or any of its supertypes; every other class
         * throws IllegalArgumentException.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(InterestsViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return InterestsViewModel(showPrevious, isOnBoarding) as T
            }
            throw IllegalArgumentException("할당 가능한 타입이 없습니다.")
        }
    }

    /**
     * Only Wi-Fi and mobile count as connected; going offline only clears the flag, and the UI
     * reacts on the next Next or Back click.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onNetworkChangedEvent(event: NetworkChangeEvent) {
        if (event.state in listOf(NetworkState.WIFI, NetworkState.MOBILE)) {
            applyConnectionState(false)
            networkAvailable = true
        } else {
            networkAvailable = false
        }
    }

    override fun onCleared() {
        super.onCleared()
        Tracker.dequeue(this)
    }
}
