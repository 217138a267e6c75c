/*
 * Crash levels that build stores in CrashMessages.level. The builder defaults to SILENT.
 */
package app.logger

enum class CrashMode {
    NONE,
    SILENT,
    DIALOG;
}
