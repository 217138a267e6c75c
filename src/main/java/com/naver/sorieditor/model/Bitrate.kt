/*
 * Fixed set of four bitrate choices, each value being its kilobit label times 1000.
 */
package com.naver.sorieditor.model

public enum class Bitrate(
    internal val bitrate: Int // in bits-per-second
) {

    KBPS_96(96_000),
    KBPS_128(128_000),
    KBPS_192(192_000),
    KBPS_320(320_000)
}
