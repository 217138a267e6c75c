package com.navercorp.vtech.broadcast.stats.adapter;

import android.util.Range;

import e2.k_2;
import e2.n_2;
import e2.r_2;
import e2.s_2;

import java.lang.reflect.Type;

public class RangeSerializer<T extends Comparable<? super T>> implements s_2 {
    /**
     * The lower bound is written under "min" and the upper bound under "max".
     */
    public k_2 serializeRange(Range<T> src, Type typeOfSrc, r_2 context) {
        n_2 range = new n_2();
        range.o("min", context.serialize(src.getLower()));
        range.o("max", context.serialize(src.getUpper()));

        return range;
    }

    /**
     * Raw cast: src must be a Range, or this throws ClassCastException.
     */
    @Override
    public k_2 serialize(Object src, Type typeOfSrc, r_2 context) {
        return serializeRange((Range)src, typeOfSrc, context);
    }
}
