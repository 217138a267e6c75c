/*
 * Holds a click callback that defaults to doing nothing.
 */
package app.util2

class LinkClickHolder(val onLinkClick: () -> Unit = {})
