/*
 * Declares a one-way converter and a helper that applies it to every distinct element of a
 * collection. The helper gathers the non-null results into a new list.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public interface Converter2<T, S> {
    S convert(T t);

    public static final class Util {
        /**
         * Results follow the order of the set built from values, and duplicates are judged by
         * equals and hashCode. An empty collection gives an empty list. A null collection fails
         * the Kotlin not-null check before any conversion runs.
         */
        public static <T, S> List<S> convertAll(Converter2<T, S> convertAll, Collection<? extends T> values) {
            Intrinsics.checkNotNull(values, "values");
            // Duplicates are dropped before converting; null results are skipped
            Set distinctValues = CollectionsKt.toSet(values);
            List<S> arrayList = new ArrayList<>();
            Iterator it = distinctValues.iterator();
            while (it.hasNext()) {
                S convert = convertAll.convert((T) it.next());
                if (convert != null) {
                    arrayList.add(convert);
                }
            }
            return arrayList;
        }
    }
}
