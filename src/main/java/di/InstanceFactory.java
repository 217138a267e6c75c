/*
 * Provider that returns the same instance on each get; of rejects a null instance with a
 * NullPointerException carrying its message.
 */
package di;

public final class InstanceFactory<T> implements SingletonProvider<T> {
    private static final InstanceFactory<Object> EMPTY = new InstanceFactory(null);
    private final T instance;

    private InstanceFactory(T instance) {
        this.instance = instance;
    }

    public static <T> SingletonProvider<T> of(T instance) {
        return new InstanceFactory((T)Preconditions.checkNotNull(instance, "instance cannot be null"));
    }


    @Override
    public T get() {
        return this.instance;
    }
}
