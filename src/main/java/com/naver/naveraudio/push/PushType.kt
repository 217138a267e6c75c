/*
 * Lists the push kinds the click log recognises; parse maps an exact constant name to its value.
 */
package com.naver.naveraudio.push

enum class PushType {
    EPISODE_UPDATE_REMIND,
    LIVE_START,
    MARKETING,
    MARKETING_RECOMMEND,
    INFORMATION,
    RECORDING;

    companion object PushTypeParser {
        fun parse(value: String): PushType? {
            // valueOf throws on an unknown or differently cased name, and runCatching turns that
            // into null.
            return runCatching { valueOf(value) }.getOrNull()
        }
    }
}
