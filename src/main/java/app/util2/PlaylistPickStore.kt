/*
 * Keeps an in-memory list of curations with their pick states, which loadCurations fills from the
 * server on GlobalScope. Until that request finishes the list is empty, so the lookups answer
 * false. Local pick changes edit the cached objects and are lost when the next load replaces the
 * list. initialize, refresh and reset all just start a new load.
 */
package app.util2

import com.naver.naveraudio.legacy.vo.CurationDisplayVO
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import playback.log.Logger2

/**
 * Which curations (playlists) the user picked, as the server last told.
 */
object PlaylistPickStore {

    private var curations: List<CurationDisplayVO> = emptyList()

    fun containsCuration(curationNo: Int): Boolean =
        curations.any { it.curationNo == curationNo }

    fun isCurationPicked(curationNo: Int): Boolean? =
        curations.firstOrNull { it.curationNo == curationNo }?.isPicked == true

    @JvmStatic
    fun loadCurations() = GlobalScope.launch {
        // Fetches only the first 200 curation displays, starting at offset 0.
        val params = mapOf(
            "offset" to "0",
            "limit" to "200",
            "pagingType" to "curationDisplays",
            "groupBy" to "curationGroup"
        )
        try {
            val response = app.network.audioClipApi.getCurationGroups(params)
            // The groups are flattened into one list, which replaces the old one. On failure the
            // error is logged and the previous list is kept.
            curations = response.curationGroups.flatMap { it.curationDisplays }
        } catch (e: Exception) {
            Logger2.e(e)
        }
    }

    fun setCurationPicked(curationNo: Int, isPicked: Boolean) {
        // Does nothing if the curation is not cached.
        curations.find { it.curationNo == curationNo }?.isPicked = isPicked
    }

    /** Loads the pick states again (at start, login and logout, and on a home reload). */
    @JvmStatic
    fun initialize() {
        loadCurations()
    }

    fun refresh() {
        loadCurations()
    }

    fun reset() {
        loadCurations()
    }

    fun getPickState(curationNo: Int): Boolean? = isCurationPicked(curationNo)

    fun getPicked(curationNo: Int): Boolean? = isCurationPicked(curationNo)

    fun isPicked(curationNo: Int): Boolean = isCurationPicked(curationNo) == true

    fun putPickState(curationNo: Int, isPicked: Boolean) = setCurationPicked(curationNo, isPicked)

    fun setPicked(curationNo: Int, isPicked: Boolean) = setCurationPicked(curationNo, isPicked)

    fun updatePick(curationNo: Int, isPicked: Boolean) = setCurationPicked(curationNo, isPicked)
}
