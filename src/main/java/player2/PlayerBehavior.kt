/*
 * Behavior given to each player by initialize: a key, resolving Media to playable Media or null,
 * and error handling.
 */
package player2

import com.naver.naveraudio.player.live.LiveLogReportSpec
import com.naver.naveraudio.player.model.Media

interface PlayerBehavior {
	@Throws(InterruptedException::class)
	fun getLiveLogSpec(media: Media): LiveLogReportSpec? = null

	val key: String

	fun resolve(media: Media): Media?

	fun onError(media: Media, throwable: Throwable)
}
