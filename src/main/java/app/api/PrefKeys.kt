package app.api

import com.naver.naveraudio.R

/**
 * String resources that hold each API server's host and base path. ApiUrlResolver looks up a
 * phase-prefixed copy (dev_, stage_) first.
 */
object PrefKeys {
    val AUDIO_CLIP = R.string.api_audioclip
    val AUDIO_CLIP_STUDIO = R.string.api_audioclip_studio
    val AUTO_COMPLETE = R.string.api_auto_complete
    val COMMON = R.string.api_common
    val LIKE = R.string.api_like
    val PHOTO_INFRA = R.string.api_photo_infra
    val PROFILE = R.string.api_profile
    val SHARE_URL = R.string.api_share_url
    val macKey = R.string.api_mac_key
}
