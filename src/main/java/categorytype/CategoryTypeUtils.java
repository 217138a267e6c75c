package categorytype;

import androidx.annotation.Nullable;

/**
 * The category type codes that the category API sends with a category's channels.
 */
public final class CategoryTypeUtils {
    /** The code of a category whose channels an editor picked. */
    public static final String EDITOR_PICK = "EDITOR_PICK";

    private CategoryTypeUtils() {
    }

    public static boolean isEditorPickType(@Nullable String categoryTypeCode) {
        return EDITOR_PICK.equalsIgnoreCase(categoryTypeCode);
    }
}
