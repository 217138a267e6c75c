/*
 * Memoizes a delegate Provider so its get runs once and every later call returns the stored
 * result. get uses double-checked locking on the volatile instance field. UNINITIALIZED serves as
 * the empty marker, so a null result is cached as well. After the result is stored, the delegate
 * reference is dropped.
 */
package di;

import javax.inject.Provider;

public final class DoubleCheckProvider<T> implements Provider<T> {
    private static final Object UNINITIALIZED = new Object();
    private volatile Object instance = UNINITIALIZED;
    private volatile Provider<T> provider;

    private DoubleCheckProvider(Provider<T> provider) {
        this.provider = provider;
    }

    public static <P extends Provider<T>, T> Provider<T> wrap(P delegate) {
        Preconditions.requireNonNull(delegate);
        // An already wrapped provider is returned as is, so no second memoizing layer is added.
        return (Provider)(delegate instanceof DoubleCheckProvider ? delegate : new DoubleCheckProvider(delegate));
    }

    public static Object resolveRecursive(Object currentInstance, Object newInstance) {
        // Reached with a stored value when the delegate re-entered get on the same thread; a
        // different second result throws, and an identical one is kept.
        if (currentInstance != UNINITIALIZED && currentInstance != newInstance) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + currentInstance + " & " + newInstance + ". This is likely due to a circular dependency.");
        }
        return newInstance;
    }

    public T get() {
        Object result = this.instance;
        if (result == UNINITIALIZED) {
            synchronized(this) {
                result = this.instance;
                if (result == UNINITIALIZED) {
                    result = this.provider.get();
                    this.instance = resolveRecursive(this.instance, result);
                    this.provider = null;
                }
            }
        }

        return (T) result;
    }
}
