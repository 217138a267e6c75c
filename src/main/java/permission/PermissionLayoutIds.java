/*
 * Holds one layout resource id constant, assigned once in the static initializer.
 */
package permission;

public final class PermissionLayoutIds {

    public static final int PERMISSION_LAYOUT;

    static {
        PERMISSION_LAYOUT = 2130903051;
    }
}
