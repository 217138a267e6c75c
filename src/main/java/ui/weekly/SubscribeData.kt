/*
 * Subscription state, plus a flag for whether an error occurred.
 */
package ui.weekly

data class SubscribeData(var isSubscribed: Boolean, val haveError: Boolean)
