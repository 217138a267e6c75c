/*
 * Null-safe list and collection checks that return null or false instead of throwing on null,
 * empty or out-of-range input.
 */
package app.util;

import java.util.Collection;
import java.util.List;

public class CollectionUtils {
  /**
   * Returns null for a negative index, a null or empty list, or an index at or past the size; a
   * stored null element also returns null, indistinguishably.
   */
  public static <T> T getItemOrNull(List<T> list, int index) {
    if (index < 0) return null; if (isNullOrEmpty(list)) return null; if (list.size() <= index) return null;
    return list.get(index);
  }

  public static boolean isNullOrEmpty(Collection collection) {
    return (collection == null || collection.isEmpty());
  }

  public static boolean isNotEmpty(Collection collection) {
    return !isNullOrEmpty(collection);
  }
}
