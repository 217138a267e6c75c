package backup

/**
 * Backs up the logged-in accounts for a later restore; an app may hand one to the login manager.
 */
interface AccountBackupService
