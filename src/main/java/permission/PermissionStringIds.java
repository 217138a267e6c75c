/*
 * Holds three int constants named as string resource ids for a permission title, message and
 * confirm text, each assigned once in the static initializer.
 */
package permission;

public final class PermissionStringIds {

    public static final int PERMISSION_TITLE_ID;
    public static final int PERMISSION_MESSAGE_ID;
    public static final int PERMISSION_CONFIRM_ID;

    static {
        PERMISSION_TITLE_ID = 2131886080;
        PERMISSION_MESSAGE_ID = 2131886609;
        PERMISSION_CONFIRM_ID = 2131887574;
    }
}
