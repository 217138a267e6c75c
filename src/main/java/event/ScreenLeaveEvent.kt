package event

/**
 * Posted when a screen is left for good (its fragment destroyed).
 */
class ScreenLeaveEvent
