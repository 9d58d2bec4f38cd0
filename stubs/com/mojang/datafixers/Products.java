// Stand-in for the codec library's Products: the fields grouped by RecordCodecBuilder.Instance.group
// (F is the marker RecordCodecBuilder.Mu<O> of the record type O), waiting for the constructor that
// apply(instance, constructor) combines them with.
package com.mojang.datafixers;

import com.mojang.datafixers.util.*;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Holds only the arities 1 to 7, 10 and 13, where the library has P1 to P16, so groups of other
 * sizes cannot be built here. Each product keeps its fields in one array rather than as App values
 * with accessors, has no and(...) to add a further field, and its apply accepts only a
 * RecordCodecBuilder.Instance rather than any Applicative.
 */
@SuppressWarnings("unchecked")
public final class Products {
    private Products() {}

    public static final class P1<F, T1> {
        private final RecordCodecBuilder<?, ?>[] fields;

        public P1(RecordCodecBuilder<?, T1> f1) {
            fields = new RecordCodecBuilder<?, ?>[] {f1};
        }

        public <O> RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function<T1, O> constructor) {
            return instance.build(v -> constructor.apply((T1) v[0]), fields);
        }
    }

    public static final class P2<F, T1, T2> {
        private final RecordCodecBuilder<?, ?>[] fields;

        public P2(RecordCodecBuilder<?, T1> f1, RecordCodecBuilder<?, T2> f2) {
            fields = new RecordCodecBuilder<?, ?>[] {f1, f2};
        }

        public <O> RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, BiFunction<T1, T2, O> constructor) {
            return instance.build(v -> constructor.apply((T1) v[0], (T2) v[1]), fields);
        }
    }

    public static final class P3<F, T1, T2, T3> {
        private final RecordCodecBuilder<?, ?>[] fields;

        public P3(RecordCodecBuilder<?, T1> f1, RecordCodecBuilder<?, T2> f2, RecordCodecBuilder<?, T3> f3) {
            fields = new RecordCodecBuilder<?, ?>[] {f1, f2, f3};
        }

        public <O> RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function3<T1, T2, T3, O> constructor) {
            return instance.build(v -> constructor.apply((T1) v[0], (T2) v[1], (T3) v[2]), fields);
        }
    }

    public static final class P4<F, T1, T2, T3, T4> {
        private final RecordCodecBuilder<?, ?>[] fields;

        public P4(RecordCodecBuilder<?, T1> f1, RecordCodecBuilder<?, T2> f2, RecordCodecBuilder<?, T3> f3,
                RecordCodecBuilder<?, T4> f4) {
            fields = new RecordCodecBuilder<?, ?>[] {f1, f2, f3, f4};
        }

        public <O> RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function4<T1, T2, T3, T4, O> constructor) {
            return instance.build(v -> constructor.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3]), fields);
        }
    }

    public static final class P5<F, T1, T2, T3, T4, T5> {
        private final RecordCodecBuilder<?, ?>[] fields;

        public P5(RecordCodecBuilder<?, T1> f1, RecordCodecBuilder<?, T2> f2, RecordCodecBuilder<?, T3> f3,
                RecordCodecBuilder<?, T4> f4, RecordCodecBuilder<?, T5> f5) {
            fields = new RecordCodecBuilder<?, ?>[] {f1, f2, f3, f4, f5};
        }

        public <O> RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function5<T1, T2, T3, T4, T5, O> constructor) {
            return instance.build(v -> constructor.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4]), fields);
        }
    }

    public static final class P6<F, T1, T2, T3, T4, T5, T6> {
        private final RecordCodecBuilder<?, ?>[] fields;

        public P6(RecordCodecBuilder<?, T1> f1, RecordCodecBuilder<?, T2> f2, RecordCodecBuilder<?, T3> f3,
                RecordCodecBuilder<?, T4> f4, RecordCodecBuilder<?, T5> f5, RecordCodecBuilder<?, T6> f6) {
            fields = new RecordCodecBuilder<?, ?>[] {f1, f2, f3, f4, f5, f6};
        }

        public <O> RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function6<T1, T2, T3, T4, T5, T6, O> constructor) {
            return instance.build(v -> constructor.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5]), fields);
        }
    }

    public static final class P7<F, T1, T2, T3, T4, T5, T6, T7> {
        private final RecordCodecBuilder<?, ?>[] fields;

        public P7(RecordCodecBuilder<?, T1> f1, RecordCodecBuilder<?, T2> f2, RecordCodecBuilder<?, T3> f3,
                RecordCodecBuilder<?, T4> f4, RecordCodecBuilder<?, T5> f5, RecordCodecBuilder<?, T6> f6,
                RecordCodecBuilder<?, T7> f7) {
            fields = new RecordCodecBuilder<?, ?>[] {f1, f2, f3, f4, f5, f6, f7};
        }

        public <O> RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function7<T1, T2, T3, T4, T5, T6, T7, O> constructor) {
            return instance.build(v -> constructor.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5],
                    (T7) v[6]), fields);
        }
    }

    public static final class P10<F, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10> {
        private final RecordCodecBuilder<?, ?>[] fields;

        public P10(RecordCodecBuilder<?, T1> f1, RecordCodecBuilder<?, T2> f2, RecordCodecBuilder<?, T3> f3,
                RecordCodecBuilder<?, T4> f4, RecordCodecBuilder<?, T5> f5, RecordCodecBuilder<?, T6> f6,
                RecordCodecBuilder<?, T7> f7, RecordCodecBuilder<?, T8> f8, RecordCodecBuilder<?, T9> f9,
                RecordCodecBuilder<?, T10> f10) {
            fields = new RecordCodecBuilder<?, ?>[] {f1, f2, f3, f4, f5, f6, f7, f8, f9, f10};
        }

        public <O> RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function10<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, O> constructor) {
            return instance.build(v -> constructor.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5],
                    (T7) v[6], (T8) v[7], (T9) v[8], (T10) v[9]), fields);
        }
    }

    public static final class P13<F, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13> {
        private final RecordCodecBuilder<?, ?>[] fields;

        public P13(RecordCodecBuilder<?, T1> f1, RecordCodecBuilder<?, T2> f2, RecordCodecBuilder<?, T3> f3,
                RecordCodecBuilder<?, T4> f4, RecordCodecBuilder<?, T5> f5, RecordCodecBuilder<?, T6> f6,
                RecordCodecBuilder<?, T7> f7, RecordCodecBuilder<?, T8> f8, RecordCodecBuilder<?, T9> f9,
                RecordCodecBuilder<?, T10> f10, RecordCodecBuilder<?, T11> f11, RecordCodecBuilder<?, T12> f12,
                RecordCodecBuilder<?, T13> f13) {
            fields = new RecordCodecBuilder<?, ?>[] {f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12, f13};
        }

        public <O> RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function13<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, O> constructor) {
            return instance.build(v -> constructor.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5],
                    (T7) v[6], (T8) v[7], (T9) v[8], (T10) v[9], (T11) v[10], (T12) v[11],
                    (T13) v[12]), fields);
        }
    }

}
