/*
 * Passes title, subtitle and thumbnail URL to MetadataSource and fills its other two arguments
 * with null.
 */
package com.naver.naveraudio.player.model

import com.naver.playback.MetadataSource

open class MediaMetadata(
    title: String? = null,
    subtitle: String? = null,
    thumbnailUrl: String? = null
) : MetadataSource(title, subtitle, null, thumbnailUrl, null)
