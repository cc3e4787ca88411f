/*
 * Mirrors a SearchCache as a stream of item lists, and holds a selected item on the side. Each
 * save or remove writes to the cache first and then pushes the cache's fresh list through a
 * behavior relay. A subscriber therefore gets the current list at once and then each later list.
 * The selection lives only in its own relay and is never written to the cache.
 */
package com.torvatec.chargenow.search.presenter;

import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.data.searchitems.SearchCache;
import com.torvatec.chargenow.data.searchitems.SearchItem;

import com.jakewharton.rxrelay3.BehaviorRelay;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * SearchItemsPresenter over a SearchCache (PoiSearchCache or RouteSearchCache): every change is
 * written to the cache and the cache's new list is emitted.
 */
public final class CachedSearchItemsPresenter<T extends SearchItem> implements SearchItemsPresenter<T> {
    private final SearchCache<T> cache;
    private final BehaviorRelay<List<T>> itemsRelay;
    /**
     * Starts at None so a new subscriber learns at once that nothing is selected.
     */
    @SuppressWarnings("unchecked")
    private final BehaviorRelay<Option<T>> selectionRelay = BehaviorRelay.createDefault((Option<T>) Option.None.INSTANCE);

    public CachedSearchItemsPresenter(@NotNull SearchCache<T> cache) {
        this.cache = cache;
        this.itemsRelay = BehaviorRelay.createDefault(cache.getItems());
    }

    @Override
    public void saveSearchItem(@NotNull T item) {
        cache.add(item);
        // Re-reading the cache instead of appending locally makes the emitted list match the
        // cache's own handling of duplicate ids.
        itemsRelay.accept(cache.getItems());
    }

    @Override
    public void removeSearchItem(@NotNull String itemId) {
        cache.remove(itemId);
        itemsRelay.accept(cache.getItems());
    }

    @Override
    @NotNull
    public Flowable<List<T>> getSearchItems() {
        return itemsRelay.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    @NotNull
    public Flowable<T> fetchSearchItem(@NotNull String itemId) {
        // The lookup runs on each subscription, not when this is called, and under RxJava 3 a null
        // result from the callable becomes a NullPointerException error.
        return Flowable.fromCallable(() -> cache.findById(itemId));
    }

    @Override
    public void selectSearchItem(@NotNull T item) {
        selectionRelay.accept(new Option.Some<>(item));
    }

    @Override
    @NotNull
    public Flowable<Option<T>> observeSelectedSearchItem() {
        return selectionRelay.toFlowable(BackpressureStrategy.LATEST);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void clearSelection() {
        selectionRelay.accept((Option<T>) Option.None.INSTANCE);
    }
}
