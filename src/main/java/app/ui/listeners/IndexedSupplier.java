/*
 * Kotlin no-argument function that calls an IndexedFactory with the index fixed at construction
 * and returns its Unit result.
 */
package app.ui.listeners;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class IndexedSupplier implements Function0 {

    final IndexedFactory factory;
    final int index;

    public IndexedSupplier(IndexedFactory factory, int index) {
        this.factory = factory;
        this.index = index;
    }

    @Override
    public Unit invoke() {
        return factory.create(index);
    }

    public interface IndexedFactory {
        Unit create(int index);
    }
}
