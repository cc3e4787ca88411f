/*
 * Splits a list of own ratings into current and past lists and wraps them in one RatingsLoaded
 * state. It makes two passes over the input, and each pass keeps the input order.
 */
package com.torvatec.chargenow.presentation.views.rating.ownratings;

import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

final class SplitRatingsMapper<T, R> implements Function {

    public static final SplitRatingsMapper INSTANCE = new SplitRatingsMapper();

    public final OwnRatingsState.RatingsLoaded apply(List<OwnRating> it) {
        Intrinsics.checkNotNullExpressionValue(it, "it");
        Collection filtered = new ArrayList<>();
        Iterator iterator = ((Iterable) it).iterator();

        // The first pass keeps the ratings not flagged as past; for example, [a current, b past, c
        // current] gives [a, c].
        while (iterator.hasNext()) {
            Object element = iterator.next();
            OwnRating it1 = (OwnRating) element;
            if (!it1.isPastRating()) {
                filtered.add(element);
            }
        }

        List ownRating = (List) filtered;
        filtered = (Collection) (new ArrayList());
        iterator = ((Iterable) it).iterator();

        // The second pass keeps the past ones, giving [b] in that example; every rating lands in
        // exactly one of the two lists.
        while (iterator.hasNext()) {
            Object element = iterator.next();
            OwnRating it2 = (OwnRating) element;
            if ((it2).isPastRating()) {
                filtered.add(element);
            }
        }

        return new OwnRatingsState.RatingsLoaded(ownRating, (List) filtered);
    }

    @Override
    public Object apply(Object value) {
        return apply((List) value);
    }
}
