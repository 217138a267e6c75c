/*
 * Consent states that build copies into UploadLimits.consent. The builder defaults to GRANTED.
 */
package app.logger

enum class PermissionState {
    PENDING,
    GRANTED,
    NOT_GRANTED;

}
