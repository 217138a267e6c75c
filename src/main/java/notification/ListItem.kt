/*
 * Sealed marker for the rows the notification list adapter holds.
 */
package notification

sealed interface ListItem {
}
