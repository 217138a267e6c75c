/*
 * Sealed audio formats, each pairing an internal native code with a file extension; Aac requires a
 * bitrate, while Mp3's bitrate is optional.
 */
package com.naver.sorieditor.model

public sealed class AudioFormat2(
    internal val nativeCode: Int,
    public  val extension: String?,
) {
    public data class Aac(
            public val bitrate: Bitrate
    ): AudioFormat2(16, "m4a")
    public data class Mp3 protected constructor(var bitrate: Bitrate? = null) : AudioFormat2(0, null )

    public companion object
}
