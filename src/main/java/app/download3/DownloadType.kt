package app.download3

/**
 * isForegroundService is true only for EPISODE and the two audiobook types.
 */
enum class DownloadType(val isForegroundService: Boolean) {
    /**
     * 일반 에피소드 다운로드
     */
    EPISODE(true),

    /**
     * DRM 포함 오디오북(낭독) 다운로드
     */
    DRM_AUDIOBOOK(true),

    /**
     * DRM 미지원 오디오북(낭독) 다운로드
     */
    NON_DRM_AUDIOBOOK(true),

    /**
     * 이미지 다운로드
     */
    IMAGE(false),

    /**
     * BGM 에피소드 다운로드
     */
    BGM_EPISODE(false),

    /**
     * 에디터 BGM 다운로드
     */
    EDITOR_BGM(false),

    /**
     * 에디터 효과음
     */
    EDITOR_EFFECT(false);
}
