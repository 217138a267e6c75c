package app.editor

/**
 * EditorViewModel starts editMode at NONE.
 */
enum class AudioMode {
    NONE,
    VOLUME,
    /** 페이드 인(In)/아웃(Out) */
    FADE
}
