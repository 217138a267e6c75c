/*
 * Holds the data for one ad click: target url, template id, screen name, and an optional component
 * name with page and item indices. handleADSClickEvent uses it to open a deep link and send
 * tracking calls.
 */
package com.naver.naveraudio.ads.event

data class ADSClickEvent(
    val url: String?,
    val templateId: String,
    val screenName: String,
    val componentName: String? = null,
    val itemIndex: Int = 0,
    val pageIndex: Int = 0
) : ADSEvent {
    /**
     * Values for componentName. sendEvent places the chosen value after the template id in its
     * "index" tracking label.
     */
    companion object {
        //template_id : index
        const val COMPONENT_NAME_SETTING = "setting"
        const val COMPONENT_NAME_HEADER = "header"
        const val COMPONENT_NAME_CONTENT = "content"
        const val COMPONENT_NAME_LAST_MORE = "last_more"
        const val COMPONENT_NAME_MORE = "more"
        const val COMPONENT_NAME_PLAY = "play"
        const val COMPONENT_NAME_INFO_SETTING = "info_setting"
    }
}
