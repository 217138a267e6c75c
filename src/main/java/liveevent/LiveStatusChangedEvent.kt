/*
 * Carries a live's previous and new status together as one event.
 */
package liveevent

import com.naver.naveraudio.data.model.live.LiveStatus

data class LiveStatusChangedEvent(val oldStatus: LiveStatus, val newStatus: LiveStatus)
