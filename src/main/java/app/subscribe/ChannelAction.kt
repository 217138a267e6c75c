/*
 * Names six channel-screen events: five button or item clicks and one snackbar request.
 */
package app.subscribe

enum class ChannelAction {
    ON_VIEW_MY_UPDATED_CLIPS_BUTTON_CLICK,
    ON_CHANNEL_ITEM_CLICK,
    ON_SUBSCRIBE_BTN_CLICK,
    ON_LOGIN_BUTTON_CLICK,
    ON_SHOW_SNACK_BAR,
    ON_CONTINUE_LISTEN_BUTTON_CLICK,
}
