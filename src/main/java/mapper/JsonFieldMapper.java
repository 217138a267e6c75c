package mapper;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Fills an object's fields from the JSON members of the same name.
 */
public final class JsonFieldMapper {

    private JsonFieldMapper() {
    }

    /**
     * Only the fields declared by the given class are set; static and final fields, and members
     * the JSON lacks, are left as they are.
     */
    public static void mapFields(Class<?> type, Object target, JSONObject json) {
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || !json.has(field.getName())) {
                continue;
            }
            String name = field.getName();
            Class<?> fieldType = field.getType();
            try {
                field.setAccessible(true);
                if (fieldType == String.class) {
                    field.set(target, json.isNull(name) ? null : json.optString(name));
                } else if (fieldType == int.class || fieldType == Integer.class) {
                    field.set(target, json.optInt(name));
                } else if (fieldType == long.class || fieldType == Long.class) {
                    field.set(target, json.optLong(name));
                } else if (fieldType == boolean.class || fieldType == Boolean.class) {
                    field.set(target, json.optBoolean(name));
                } else if (fieldType == double.class || fieldType == Double.class) {
                    field.set(target, json.optDouble(name));
                } else {
                    field.set(target, json.opt(name));
                }
            } catch (IllegalAccessException | IllegalArgumentException ignored) {
                // A member whose JSON type does not fit the field leaves the field unchanged.
            }
        }
    }
}
