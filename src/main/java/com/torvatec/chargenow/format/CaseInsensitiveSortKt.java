/*
 * Returns a new list ordered by a string key that the selector draws from each element, comparing
 * keys without regard to letter case.
 */
package com.torvatec.chargenow.format;

import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class CaseInsensitiveSortKt {
    @NotNull
    public static final <T> List<T> sortedCaseInsensitiveBy(@NotNull List<? extends T> list, @NotNull Function1<? super T, String> function1) {
        Intrinsics.checkNotNullParameter(list, "$this$sortedCaseInsensitiveBy");
        Intrinsics.checkNotNullParameter(function1, "selector");
        Comparator x = StringsKt.getCASE_INSENSITIVE_ORDER(StringCompanionObject.INSTANCE);
        // sortedWith is stable, so elements whose keys differ only in case, such as "a" and "A",
        // keep their input order; the selector runs twice per comparison.
        return CollectionsKt.sortedWith(list, new Comparator<T>() {
            @Override
            public int compare(T first, T second) {
                return x.compare(function1.invoke(first), function1.invoke(second));
            }
        });
    }
}
