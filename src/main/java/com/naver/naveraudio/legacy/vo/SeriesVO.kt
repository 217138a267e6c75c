/*
 * Holds a series read from JSON and derives display values from its latest episode approval time,
 * given in epoch milliseconds. timeStamp formats that time through DateUtils2. isUpdatedToday
 * compares its local date with today's.
 */
package com.naver.naveraudio.legacy.vo

import com.fasterxml.jackson.annotation.JsonProperty

import app.util2.DateUtils2

import org.joda.time.DateTimeUtils
import org.joda.time.Days
import org.joda.time.LocalDate

class SeriesVO {

    @JsonProperty("seriesNo")
    var seriesNo: Int = 0

    @JsonProperty("seriesName")
    var seriesName: String? = null

    @JsonProperty("description")
    var description: String? = null

    @JsonProperty("imageUrl")
    var imageUrl: String? = null

    @JsonProperty("episodeCount")
    var episodeCount: Int = 0

    @JsonProperty("episodeApprovalTimestamp")
    var episodeApprovalTimestamp: Long = 0

    val timeStamp: String
        get() = DateUtils2.getDateString(episodeApprovalTimestamp)

    val isUpdatedToday: Boolean
        get() {
            // Joda's clock can be fixed or offset, so tests can set what counts as today.
            val now = LocalDate(DateTimeUtils.currentTimeMillis())
            val lastUpdate = LocalDate(episodeApprovalTimestamp)

            val nDaysUpdated = Days.daysBetween(lastUpdate, now)
            // If the approval was yesterday, the count is 1 and the result is false. The same day
            // gives 0 and true. A future date gives a negative count, which is also true.
            return nDaysUpdated.days <= 0
        }

    override fun toString(): String {
        return "SeriesVO{" +
                "seriesNo=" + seriesNo +
                ", seriesName='" + seriesName + '\''.toString() +
                ", description='" + description + '\''.toString() +
                ", imageUrl='" + imageUrl + '\''.toString() +
                ", episodeCount=" + episodeCount +
                ", episodeApprovalTimestamp=" + episodeApprovalTimestamp +
                '}'.toString()
    }
}
