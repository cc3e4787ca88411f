package com.torvatec.chargenow.search.list;

import com.torvatec.chargenow.data.searchitems.SearchItem;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders search items by descending timestamp.
 *
 * @param <T> type of the compared search items
 */
public final class ItemOrderComparator<T> implements Comparator<T> {
    /**
     * The arguments are swapped so later timestamps sort first. Both values must be SearchItem, or
     * the cast throws.
     */
    @Override
    public final int compare(T a, T b) {
        return ComparisonsKt.compareValues(((SearchItem) b).getTimestamp(), ((SearchItem) a).getTimestamp());
    }
}
