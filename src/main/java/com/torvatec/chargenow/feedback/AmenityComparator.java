/*
 * Orders amenities by the first entry of each one's category list, comparing the two with Kotlin's
 * null-aware compareValues; both arguments are cast to Amenity, and an empty category list makes
 * first() throw.
 */
package com.torvatec.chargenow.feedback;

import com.torvatec.chargenow.data.abrp.Amenity;
import com.torvatec.chargenow.data.abrp.AmenityCategory;

import java.util.Comparator;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

public final class AmenityComparator<T> implements Comparator<T> {

    @Override public final int compare(T t1, T t2) {
        final AmenityCategory first1 = CollectionsKt.first(((Amenity) t1).getCategories());
        final AmenityCategory first2 = CollectionsKt.first(((Amenity) t2).getCategories());
        return ComparisonsKt.compareValues(first1, first2);
    }
}
