package callback

/**
 * Marks a handler of the web browser screen that answers a negative choice or an interruption.
 */
interface NegativeCallback
