/*
 * Two membership state constants, with no fields or methods.
 */
package app.account;

public enum  MembershipState {
  JOINED,
  NOT_JOINED
}
