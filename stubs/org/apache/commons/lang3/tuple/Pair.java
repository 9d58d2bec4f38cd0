// Stand-in for commons-lang3's Pair: an immutable left/right pair (ModConfigSpec.Builder.configure returns one).
package org.apache.commons.lang3.tuple;

import java.util.Objects;

public final class Pair<L, R> {
    private final L left;
    private final R right;

    private Pair(L left, R right) {
        this.left = left;
        this.right = right;
    }

    public static <L, R> Pair<L, R> of(L left, R right) {
        return new Pair<>(left, right);
    }

    public L getLeft() {
        return left;
    }

    public R getRight() {
        return right;
    }

    @Override
    public boolean equals(Object o) {
        // Only another Pair can be equal here, whereas commons-lang3 Pair compares equal to any
        // Map.Entry with equal key and value.
        return o instanceof Pair<?, ?> p && Objects.equals(left, p.left) && Objects.equals(right, p.right);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(left) ^ Objects.hashCode(right);
    }

    @Override
    public String toString() {
        return "(" + left + "," + right + ")";
    }
}
