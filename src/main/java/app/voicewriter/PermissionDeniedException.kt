package app.voicewriter

/**
 * Thrown (or resumed with) when the user refuses a runtime permission that a call needs.
 */
class PermissionDeniedException : Exception()
