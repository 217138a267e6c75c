package event

import com.naver.naveraudio.publish.ClipPublishInfo

/**
 * Posted when the user publishes a clip; the main screen enqueues its upload.
 */
data class PublishInfoEvent(val publishInfo: ClipPublishInfo)
