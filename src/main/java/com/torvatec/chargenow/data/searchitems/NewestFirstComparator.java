/*
 * Orders search items by descending timestamp by comparing the second item to the first, so
 * timestamp 200 sorts before 100.
 */
package com.torvatec.chargenow.data.searchitems;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class NewestFirstComparator<T extends SearchItem> implements Comparator<T> {
        @Override
        public int compare(T o1, T o2) {
            return ComparisonsKt.compareValues(o2.getTimestamp(), o1.getTimestamp());
        }
    }
