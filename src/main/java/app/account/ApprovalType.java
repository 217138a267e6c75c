/*
 * Four approval type constants, with no fields or methods.
 */
package app.account;

public enum ApprovalType {
    NONE,
    APPROVAL,
    CODE,
    UNDEFINED;
}
