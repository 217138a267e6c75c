package globalui

/**
 * Lets an app take over the login manager's own screens; handed to the login manager.
 */
interface GlobalLoginUIHandler
