package com.naver.naveraudio.data.session

/**
 * Flags that hold for the life of the process and are not stored.
 */
class RecordSessionManager private constructor() {

    private var needToShowMarketingPushDisagreeDialog = false
    private var needToUpdateMarketingPushSettingImmediately = false

    /** Set once the record-info screen's description hint has been seen. */
    private var descHintShown = false

    fun setIsNeedToShowMarketingPushDisagreeDialog(need: Boolean) {
        needToShowMarketingPushDisagreeDialog = need
    }

    fun setIsNeedToUpdateMarketingPushSettingImmediately(need: Boolean) {
        needToUpdateMarketingPushSettingImmediately = need
    }

    fun setDescHintShown(shown: Boolean) {
        descHintShown = shown
    }

    fun isDescHintShown(): Boolean = descHintShown

    companion object {
        private val instance = RecordSessionManager()

        @JvmStatic
        fun get(): RecordSessionManager = instance
    }
}
