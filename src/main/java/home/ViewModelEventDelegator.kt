/*
 * Forwards each ADS event from a holder model to the view model's single-shot adsEvents.
 */
package home

import com.naver.naveraudio.ads.event.ADSEvent
import com.naver.naveraudio.ads.event.ADSEventDelegator

internal class ViewModelEventDelegator(private val viewModel: AudioBookHomeViewModel) : ADSEventDelegator {
	override fun onEvent(event: ADSEvent) {
		viewModel.adsEvents.postValue(event)
	}
}
