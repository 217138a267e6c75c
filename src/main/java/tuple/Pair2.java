/*
 * An immutable pair that does not override equals or hashCode, so two pairs match only by
 * identity. toString prints "(first, second)", with null values shown as null.
 */
package tuple;

/**
 * Two values, read as first and second.
 */
public final class Pair2<A, B> {
    private final A first;
    private final B second;

    public Pair2(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
