/*
 * Model for one weekly-channel row. Jackson fills four constructor fields from JSON, and the
 * caller sets the body properties afterwards. WeeklyItemHolder reads this model and changes
 * isSubscribed and subscribedCount on it. metaData and hasUpdate derive the display text and the
 * update flag from the count and the timestamp. onItemClick logs a tracking event when the ace
 * fields are filled, then posts the model itself to channelClickLiveData.
 */
package com.naver.naveraudio.ads.components

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.R
import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.ViewHolderModel
import app.util2.CountFormatter
import app.util2.DateUtils2
import app.util2.EventTracker
import app.util2.ResourceUtils
import ui.weekly.SubscribeData

/**
 * The JSON keys must match the annotation strings exactly, including "subscribedCound" and
 * "recentlyEpsodeApprovalTimeStamp". A key that is missing from the payload leaves the default 0
 * or false.
 */
data class WeeklyItemModel(
        @JsonProperty("channelNo")
        var channelNo: Int = 0,

        @JsonProperty("subscribedCound")
        var subscribedCount: Int = 0,

        @JsonProperty("isSubscribed")
        var isSubscribed: Boolean = false,

        @JsonProperty("recentlyEpsodeApprovalTimeStamp")
        var recentlyApprovalEpisodeTimeStamp: Long = 0

) : ViewHolderModel() {
    var title1: String = ""
    var title2: String = ""
    var imageUrl: String = ""
    /**
     * Kept in the constructor's recentlyApprovalEpisodeTimeStamp, which the JSON fills. The other
     * properties here are declared in the class body, so data-class equals, hashCode, copy and
     * toString ignore them.
     */
    var recentlyApprovalEpisodeTimestamp: Long
        get() = recentlyApprovalEpisodeTimeStamp
        set(value) { recentlyApprovalEpisodeTimeStamp = value }
    var isNew: Boolean = false
    override val viewType: HolderType = HolderType.WeeklyItem
    /**
     * Both live data fields are null until a caller assigns them, and every post uses ?., so
     * events sent while a field is null are dropped.
     */
    var subscribeLiveData: MutableLiveData<SubscribeData>? = null
    var channelClickLiveData: MutableLiveData<WeeklyItemModel>? = null
    val metaData: String
        get() {
            val subscribedCount = if (subscribedCount == 0) "" else {
                ResourceUtils.getFormattedString(R.string.template_weekly_subscribe_count,
                        CountFormatter.format(subscribedCount))
            }

            return DateUtils2.relativeDateText(recentlyApprovalEpisodeTimestamp) + subscribedCount
        }
    var aceScreen: String? = null
    var aceCategory: String? = null
    var aceAction: String? = null

    fun hasUpdate(): Boolean {
        // The result is true when daysSince returns 1 or less, so a timestamp of 0 counts as
        // updated only if daysSince treats it that way.
        return DateUtils2.daysSince(recentlyApprovalEpisodeTimestamp) <= 1
    }

    /**
     * The tracking event needs all three ace fields to be non-blank, but the click is posted to
     * channelClickLiveData either way.
     */
    fun onItemClick(view: View) {
        if (verifyAceConst()) {
            EventTracker.trackEventChecked(aceScreen, aceCategory, aceAction)
        }
        channelClickLiveData?.postValue(this)
    }

    /**
     * Passing false skips the aceAction check. For example, with screen and category set but a
     * blank action, the result is true for false and false for the default.
     */
    fun verifyAceConst(includeAceAction: Boolean = true): Boolean {
        if (includeAceAction) {
            if (aceScreen.isNullOrBlank()) {
                return false
            }

            if (aceCategory.isNullOrBlank()) {
                return false
            }

            if (aceAction.isNullOrBlank()) {
                return false
            }
        } else {
            if (aceScreen.isNullOrBlank()) {
                return false
            }

            if (aceCategory.isNullOrBlank()) {
                return false
            }
        }

        return true
    }
}
