/*
 * Wraps one read-only text string.
 */
package app.chapter

class TextItem(val text: String)
