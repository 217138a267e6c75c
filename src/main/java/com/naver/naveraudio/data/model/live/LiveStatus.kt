/*
 * Lists the live broadcast states, each with a numeric code, and findByName falls back to
 * NOT_FOUND for unknown names.
 */
package com.naver.naveraudio.data.model.live

import androidx.annotation.Keep

@Keep
enum class LiveStatus(val code: Int) {
    INIT(512),
    STARTED(513),
    ENDED(514),
    NOT_FOUND(1028);

    companion object {
        fun findByName(status: String): LiveStatus =
            values().firstOrNull { it.name == status } ?: NOT_FOUND
    }
}
