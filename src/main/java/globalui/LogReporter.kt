package globalui

/**
 * Receives the login manager's reports for an app's own log; handed to the login manager with a
 * GlobalLoginUIHandler.
 */
interface LogReporter
