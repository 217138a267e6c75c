/*
 * Kinds of content, with EMPTY meaning none.
 */
package app.main

enum class ContentKind {
    EMPTY,
    CLIP,
    CHAPTER,
    LIVE
}
