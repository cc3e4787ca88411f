package com.torvatec.chargenow.search.presenter;

import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.data.searchitems.SearchItem;

import io.reactivex.rxjava3.core.Flowable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The stored search items of one kind (places or routes) as streams, and the selected item.
 */
public interface SearchItemsPresenter<T extends SearchItem> {
    /** Stores the item (replacing one with the same id) and emits the new list. */
    void saveSearchItem(@NotNull T item);

    void removeSearchItem(@NotNull String itemId);

    /** The stored items, then the list after each change. */
    @NotNull
    Flowable<List<T>> getSearchItems();

    /** The stored item with this id, or an error when none is stored. */
    @NotNull
    Flowable<T> fetchSearchItem(@NotNull String itemId);

    void selectSearchItem(@NotNull T item);

    @NotNull
    Flowable<Option<T>> observeSelectedSearchItem();

    void clearSelection();
}
