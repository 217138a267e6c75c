/*
 * Loads the audiobook home panels in five-item pages and publishes them as LiveData.
 * fetchInitialComponents requests four pages at once and shows them in offset order, and
 * requestItemsByPosition adds the next page when the view reaches the start of the last one. Every
 * fetch goes through requestComponents, which routes model events to adsEvents and moves a leading
 * banner into bannerModel. Uncaught failures go to NetworkErrorHandler, and bus events restart the
 * initial load.
 */
package home

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.audio.ui.DisposableViewModel
import app.audio.ui.LoadState
import app.event.ClickTab
import app.event.NetworkChangeEvent
import app.event.ReloadContentEvent
import app.network.getAudioClipApi
import app.tracking.EventListener
import app.tracking.Tracker
import app.util2.apiParamsOf
import com.naver.naveraudio.ads.ComponentResponse
import com.naver.naveraudio.ads.ViewHolderApiConverter
import com.naver.naveraudio.ads.ViewHolderModel
import com.naver.naveraudio.ads.components.ContentsBannerSingleModel
import com.naver.naveraudio.ads.event.ADSEvent
import com.naver.naveraudio.legacy.enums.NetworkState
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import livedata.SingleLiveEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class AudioBookHomeViewModel(application: Application) : DisposableViewModel(application) {
	val adsEvents = SingleLiveEvent<ADSEvent>()
	val refreshTrigger = SingleLiveEvent<Unit>()
	val networkState = MutableLiveData<LoadState>()
	val components = MutableLiveData<List<ViewHolderModel>>()
	val bannerModel = MutableLiveData<ContentsBannerSingleModel?>()

	private val job = SupervisorJob()
	private val eventSubscriber = object : EventListener {
		@Subscribe(threadMode = ThreadMode.MAIN)
		fun onNetworkChangedEvent(event: NetworkChangeEvent) {
			// A network change reloads only after a failed load. It is ignored while content is
			// shown.
			if (event.state != NetworkState.NONE) {
				if (networkState.value == LoadState.NETWORK_ERROR) {
					fetchInitialComponents()
				}
			}
		}

		@Subscribe(threadMode = ThreadMode.MAIN)
		fun onReloadContentEvent(event: ReloadContentEvent) {
			if (!event.tabs.contains(ClickTab.HOME_TAB_CONTENT_AUDIO_BOOK)) {
				return
			}

			fetchInitialComponents()
		}
	}

	private var pendingSlotPosition: Int? = null
	private val exceptionHandler = NetworkErrorHandler(CoroutineExceptionHandler, this)
	private val coroutineScope = viewModelScope + exceptionHandler
	private var requestJob: Job? = null
	/**
	 * Holds the page starts already requested by scrolling, so repeated calls for one item start
	 * only one fetch. It is cleared on each initial load.
	 */
	private val requestedPositions = HashSet<Int>()

	init {
		Tracker.enqueue(eventSubscriber)
	}

	fun fetchInitialComponents() {
		// Cancelling the previous load also cancels its async children, so their pages are never
		// appended.
		requestJob?.cancel()
		requestJob = coroutineScope.launch {
			totalCount = 0
			requestedPositions.clear()

			val holderData = ArrayList<ViewHolderModel>()

			// Requests offsets 0, 5, 10 and 15 with five items each, all running in parallel.
			val processDeferredList = (0..3).map { it * 5 }
				.map { requestedPosition: Int -> async { requestComponents(requestedPosition, 5) } }

			// Awaiting in list order keeps the pages in offset order even when a later request
			// finishes first. A failed await fails the whole load.
			for (deferred in processDeferredList) {
				val response = deferred.await()
				holderData.addAll(response.holderModels)
				totalCount = response.totalCount
				components.value = holderData.toList()
			}
			components.value = holderData
			// A position asked for during the load is served once the load finishes, against the complete list.
			pendingSlotPosition?.let {
				pendingSlotPosition = null
				val loadJob = requestJob
				// This runs in its own coroutine that joins the load. Called directly here, it
				// would still see requestJob as active and would store the position again.
				coroutineScope.launch {
					loadJob?.join()
					requestItemsByPosition(it)
				}
			}
		}
	}

	override fun onCleared() {
		super.onCleared()
		job.cancel()
		Tracker.dequeue(eventSubscriber)
	}

	suspend fun requestComponents(offset: Int, limit: Int): ComponentResponse {
		val requestParam = apiParamsOf(offset, limit)
		val jsonObject = withContext(Dispatchers.IO) { getAudioClipApi().getAudiobookHomePanels(requestParam).await() }
		val viewHolderModelsAndTotal =
			ViewHolderApiConverter.getViewHolderModelsAndTotalFromJson(
				jsonObject!!,
				offset,
				"audiobookHome_v4"
			)
		viewHolderModelsAndTotal.holderModels.forEach { model ->
			model.eventDelegator = ViewModelEventDelegator(this)
		}

		val holderModels = viewHolderModelsAndTotal.holderModels.toMutableList()
		val model = holderModels.getOrNull(0)

		// A banner is taken only from index 0 of a page. A first page without a banner clears any
		// earlier banner.
		if (model is ContentsBannerSingleModel) {
			holderModels.removeAt(0)
			bannerModel.postValue(model)
		} else {
			if (offset == 0) {
				bannerModel.postValue(null)
			}
		}

		return ComponentResponse(viewHolderModelsAndTotal.totalCount, holderModels)
	}

	fun refresh() {
		refreshTrigger.value = Unit
	}


	fun requestItemsByPosition(slotPosition: Int) {
		// While the initial load is running, remember the position and handle it once it finishes
		if (requestJob?.isActive == true) {
			pendingSlotPosition = slotPosition
			return
		}

		val currentList = components.value ?: mutableListOf()
		val requestSlotPosition = currentList.getOrNull(slotPosition)?.slotPosition ?: return
		val nextSlotPosition = currentList.lastOrNull { it.slotPosition != 0 }?.slotPosition?.plus(1) ?: 0

		// Fetches only when the item opens the last loaded page. For example, with slots up to 19
		// and totalCount 30, slot 15 gives 15 + 5 == 20 and requests offset 20, while slot 10 does
		// nothing.
		if (requestSlotPosition + 5 == nextSlotPosition && nextSlotPosition < totalCount) {
			if (requestedPositions.contains(requestSlotPosition)) return
			requestedPositions.add(requestSlotPosition)

			coroutineScope.launch {
				val response = requestComponents(nextSlotPosition, 5)
				val newList = (components.value ?: currentList).toMutableList().apply {
					// Inserts after the last item whose slot is not zero, so slot-0 items stay at
					// the end.
					addAll(indexOfLast { it.slotPosition != 0 } + 1, response.holderModels)
				}

				components.value = newList
			}

		}
	}

	companion object {
		private var totalCount = 0
	}
}
