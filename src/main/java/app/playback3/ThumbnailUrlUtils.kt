package app.playback3

import app.image.ImageSizeSpec
import app.image.PhotoInfraUrls

/**
 * 썸네일 URL을 처리하여 최종 URL 반환
 *
 * - PhotoInfra URL인 경우: F_224_224 스케일 타입 적용
 * - 일반 URL인 경우: 원본 URL 반환
 * - null/empty인 경우: null 반환
 *
 * @param thumbnailUrl 원본 썸네일 URL
 * @return 처리된 썸네일 URL 또는 null
 */
fun resolveThumbnailUrl(thumbnailUrl: String?): String? {
    // Empty strings also return null, so callers never receive an empty URL.
    if (thumbnailUrl.isNullOrEmpty()) return null

    return when {
        // Only PhotoInfra URLs get the size suffix; other URLs are returned as given.
        PhotoInfraUrls.isPhotoInfraUrl(thumbnailUrl) -> {
            PhotoInfraUrls.withScaleType(ImageSizeSpec.F_224_224, thumbnailUrl)
        }
        else -> thumbnailUrl
    }
}
