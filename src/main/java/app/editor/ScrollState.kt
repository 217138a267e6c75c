/*
 * Scroll phases: idle, user scroll, automatic scroll and scaling.
 */
package app.editor

enum class ScrollState {
    IDLE,
    SCROLL,
    AUTO_SCROLL,
    SCALE;
}
