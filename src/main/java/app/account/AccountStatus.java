/*
 * Three account status constants, with no fields or behavior of their own.
 */
package app.account;

public enum AccountStatus {
    ALIVE,
    DELETED,
    SUSPENDED
}
