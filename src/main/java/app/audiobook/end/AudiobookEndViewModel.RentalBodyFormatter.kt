/*
 * Builds the rental tooltip body from expiry text for the event period's second element and the
 * rent amount followed directly by its unit string.
 */
package app.audiobook.end

import app.util2.DateUtils2
import app.util2.ResourceUtils
import com.naver.naveraudio.R

internal object RentalBodyFormatter : (AudiobookEndState) -> String {
    override fun invoke(state: AudiobookEndState): String = ResourceUtils.getFormattedString(
        R.string.tootip_audiobook_event_rental_free_body,
        DateUtils2.expireDayText(state.eventPeriod.second),
        "${state.rentPeriodAmount}${ResourceUtils.getString5(state.rentPeriodRes)}"
    )
}
