/*
 * Final class with no members, so it carries no state or behavior.
 */
package app.image;

public final class Placeholder {
}
