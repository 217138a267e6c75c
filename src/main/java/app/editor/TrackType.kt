/*
 * Track choices; EditorViewModel maps VOICE to 0 and BGM to 1.
 */
package app.editor

enum class TrackType {
    NONE,
    VOICE,
    BGM
}
