/*
 * Declares four integer identifiers as compile-time constants, with consecutive values from ITEM_A
 * through ITEM_D.
 */
package app.resources;

public final class ResourceIds {
    public static final int ITEM_A = 2131231766;

    public static final int ITEM_B = 2131231767;

    public static final int ITEM_C = 2131231768;

    public static final int ITEM_D = 2131231769;
}
