package event

/**
 * Posted while the sleep timer runs, for the sleep-timer settings screen.
 */
class RemainTimeEvent
