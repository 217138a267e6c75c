package com.naver.naveraudio.data.session

/**
 * Flags that hold for the life of the process and are not stored.
 */
class RecordSessionManager private constructor() {

    private var needToShowMarketingPushDisagreeDialog = false
    private var needToUpdateMarketingPushSettingImmediately = false

    fun setIsNeedToShowMarketingPushDisagreeDialog(need: Boolean) {
        needToShowMarketingPushDisagreeDialog = need
    }

    fun setIsNeedToUpdateMarketingPushSettingImmediately(need: Boolean) {
        needToUpdateMarketingPushSettingImmediately = need
    }

    companion object {
        private val instance = RecordSessionManager()

        @JvmStatic
        fun get(): RecordSessionManager = instance
    }
}
