package di;

import javax.inject.Provider;

/**
 * Marker type that adds nothing to Provider.
 */
public interface SingletonProvider<T> extends Provider<T> {
}
