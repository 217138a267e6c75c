package di;

import inject.InstanceSupplier;

/**
 * Marker type that adds nothing to InstanceSupplier.
 */
public interface SingletonProvider<T> extends InstanceSupplier<T> {
}
