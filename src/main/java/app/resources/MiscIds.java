/*
 * Holds a single integer layout identifier as a compile-time constant.
 */
package app.resources;

public final class MiscIds {
    public static final int layoutId = 2131558436;
}
