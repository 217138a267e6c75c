/*
 * A sealed, empty base class for the section items above.
 */
package app.search

sealed class SectionItem {
}
