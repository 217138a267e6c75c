/*
 * Two login state constants, with no fields or methods.
 */
package app.login;

public enum LoginState {
    CHECK_LOGIN,
    NON_LOGIN,
    ;
}
