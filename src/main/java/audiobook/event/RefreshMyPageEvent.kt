package audiobook.event

/**
 * Asks the library screens to reload what they show, e.g. after a purchase or a coupon.
 */
class RefreshMyPageEvent
