package callback

/**
 * Marks a handler of the web browser screen that answers a positive choice.
 */
interface PositiveCallback
