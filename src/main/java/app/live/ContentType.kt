package app.live

/**
 * 컨텐츠(클립, 오디오북, 라이브)의 종류를 구분하기 위함
 */
enum class ContentType {
    /**
     * Renaming or reordering these changes their name() and ordinal values.
     */
    CLIP, AUDIOBOOK, LIVE
}
