/*
 * Collection helpers that treat null like an empty collection. sizeOf returns 0 for either, and
 * getOrNull returns null when the list is null or empty, or when the index is at or past its end.
 */
package app.util2;

import java.util.Collection;
import java.util.List;

public class CollectionUtils {

	public static <T> T getOrNull(List<T> collection, int index) {
		if(isNotEmpty(collection) && collection.size() > index)
			return collection.get(index);
		else return null;
	}

	public static int sizeOf(Collection src) {
		if(isNullOrEmpty(src)) {
			return 0;
		} else {
			return src.size();
		}
	}

	public static boolean isNullOrEmpty(Collection src) {
		return null == src || src.isEmpty();
	}

	public static boolean isNotEmpty(Collection src) {
		return !isNullOrEmpty(src);
	}

}
