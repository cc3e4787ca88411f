package com.torvatec.chargenow.data.searchitems;

import java.lang.reflect.Type;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Generic interface for a searchCache
 */
public interface SearchCache<T extends SearchItem> {
    /**
     * Add item to cache
     */
    void add(@NotNull T item);

    /**
     * Get all the items stored in the cache
     */
    @NotNull
    List<T> getItems();

    /**
     * Find item with the given id.
     * Throws if no item with this id is stored.
     */
    @NotNull
    T findById(@NotNull String id);

    /**
     * Remove the item with the given id from the cache.
     */
    void remove(@NotNull String itemId);

    /**
     * Get the objects type for fromJson method to do cast of type T
     */
    @NotNull
    Type getType2();

    /**
     * Get maximum items stored at the same time in the cache
     */
    int getMaxSize();

    /**
     * Get the key for LocalStorage persistence - must be unique for this cache
     */
    @NotNull
    String getStorageKey();
}
