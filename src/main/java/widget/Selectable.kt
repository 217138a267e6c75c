/*
 * Declares a marker interface with no members.
 */
package widget

interface Selectable
