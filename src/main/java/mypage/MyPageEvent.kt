/*
 * The kinds of screen events that SubscribedUpdateClipFragment receives, each paired with an
 * optional payload.
 */
package mypage

enum class MyPageEvent {
    ON_MORE_MENU_BUTTON_CLICK, ON_THUMBNAIL_ICON_CLICK, ON_EPISODE_ITEM_CLICK, ON_BACK_PRESSED,
    ON_SUBSCRIBED_CHANNEL, ON_LOGIN_BUTTON_CLICK
}
