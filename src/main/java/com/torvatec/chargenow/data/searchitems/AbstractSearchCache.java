/*
 * Keeps a persisted history of search items, held in memory and stored as JSON in
 * SharedPreferences under the key each subclass supplies. Reads load the stored list lazily once,
 * and every change goes through saveItems. saveItems sorts the list newest first, swaps it into
 * memory at once, and writes it on the IO scheduler. A sequence counter shared with that
 * background write discards stale saves. Subclasses supply the Gson list type, the size limit and
 * the storage key.
 */
package com.torvatec.chargenow.data.searchitems;

import android.content.SharedPreferences;

import com.torvatec.chargenow.exception.MessageIllegalException;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Single;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

/**
 * This class is an abstraction for both PoiSearchCache and RouteSearchCache classes
 * to store Persisted POI and route search results (and implement SearchCache interface)
 */
public abstract class AbstractSearchCache<T extends SearchItem> implements SearchCache<T> {

     /**
      * The preferences, scheduler and Gson instance are shared with subclasses through the getters
      * or used by the background write.
      */
     private final SharedPreferences preferences;
     private final SchedulerProvider schedulerProvider;
     private final Gson gson;

     //localized copy of persistence collection
     private List<? extends T> items;

     /**
      * Serialises background writes, so the check and update of lastPersistedSequence and the
      * write that follows happen as one step.
      */
     private final Object persistLock = new Object();
     /**
      * Each saveItems call takes the next value, so a higher number always means a later save.
      */
     private final AtomicLong saveSequence = new AtomicLong();
     /**
      * Highest sequence written so far, read and written only under persistLock.
      */
     private long lastPersistedSequence;

     public AbstractSearchCache(@NotNull SharedPreferences sharedPreferences,
                                @NotNull SchedulerProvider schedulerProvider) {
          this.preferences = sharedPreferences;
          this.schedulerProvider = schedulerProvider;
          this.gson = new Gson();
     }

    /**
     * Removes only the first item whose id matches; when no id matches, nothing is saved or
     * written.
     */
    @Override
    public void remove(@NotNull String itemId) {
        List<? extends T> currentList = getItems();

        T element = null;
        for (T candidate : currentList) {
            if (Objects.equals(candidate.getId(), itemId)) {
                element = candidate;
                break;
            }
        }
        if (element != null) {
            List<T> newList = CollectionsKt.minus(currentList, element);
            saveItems(newList);
        }
    }

    /**
     * Linear scan of the current items; an unknown id throws MessageIllegalException instead of
     * returning null.
     */
    @NotNull
    @Override
    public T findById(@NotNull String itemId) {
        for (T it : getItems()) {
            if (Objects.equals(it.getId(), itemId)) {
                return it;
            }
        }
        throw new MessageIllegalException("Search item with id " + itemId + " not found.");
    }

    /**
     * Loads from preferences only while the in-memory list is unset; after any saveItems the
     * cached list is returned without reading storage again.
     */
    @NotNull
    @Override
    public List<T> getItems() {
        if (items == null) {
            items = loadItems();
        }

        return (List<T>)items;
    }

    /**
     * A new item trims the tail first so the list stays within getMaxSize after appending, and an
     * existing item is moved instead of duplicated; saveItems then re-sorts by timestamp, so the
     * item's place follows its own timestamp.
     */
    @Override
    public void add(@NotNull T item) {

        List<T> currentList = getItems();

        if (!currentList.contains(item)) {
            //add at end of list to match semantics of list, after truncation it is new to old
            int numberToDrop = currentList.size() - getMaxSize() + 1; //+1 for new item

            // Because saved lists are newest first, trimming the tail drops the oldest: with max
            // 10 and 10 items, numberToDrop is 10 - 10 + 1 = 1, nine are kept, and the new item
            // makes ten; with 3 items it is -6 and nothing is dropped.
            List<T> list = numberToDrop > 0 ? currentList.subList(0, currentList.size() - numberToDrop) : currentList;
            currentList = CollectionsKt.plus(list, item);
        } else {
            List<T> list = CollectionsKt.toMutableList(currentList);
            list.remove(item);
            currentList = CollectionsKt.plus(list, item);
        }

        saveItems(currentList);

    }

     @NotNull
     public final Gson getGson() {
          return gson;
     }

     @NotNull
     public final SharedPreferences getPreferences() {
          return preferences;
     }

     /**
      * Load stored SharedPreferences(LocalStorage) objects into list.
      * @return List of deserialized items.
      */
     @NotNull
     private List<T> loadItems() {
          //attempts to decode raw localstorage to object using serialised sharedPreferences
          String searchItemsString = preferences.getString(getStorageKey(), null);

          if (searchItemsString != null) {
               Type type = getType2();
               // If parsing fails, the stored key is removed, so the same bad value is not parsed
               // again, and an empty list is returned.
               try {
                     return gson.fromJson(searchItemsString, type);
               } catch (Exception e) {
                    String message = "fromJson error: " + e.getMessage();
                    //delete in case of exception to avoid unparseble entry snagging
                    preferences.edit().remove(getStorageKey()).apply();
                }
          }

        return CollectionsKt.emptyList();
     }

    //updates the shared preferences and the local variable
     public void saveItems(@NotNull List<? extends T> newItems) {
          //sort newest first
        final List<T> sortedItems = CollectionsKt.sortedWith(newItems, new NewestFirstComparator<T>());
        // The in-memory list is replaced before the write, so reads right after this call already
        // see the change.
        this.items = sortedItems;
        final long sequence = saveSequence.incrementAndGet();

        Callable callable = new Callable<Unit>() {
              @Override
              public Unit call() {
                   persist();
                   return Unit.INSTANCE;
              }

              private void persist() {
                   synchronized (persistLock) {
                        // If an older save reaches the lock after a newer one, it returns without
                        // writing: saves 1 and 2 queued, 2 writes first, then 1 sees 1 < 2 and is
                        // dropped.
                        if (sequence < lastPersistedSequence) {
                             return;
                        }
                        lastPersistedSequence = sequence;
                        String json = gson.toJson(sortedItems); //serialise list to JSON
                        preferences.edit()
                                .putString(getStorageKey(), json) //put in shared prefs
                                .apply();
                   }
              }
         };

        // The write runs on the IO scheduler, so this method returns before the value is stored.
        Single.fromCallable(callable)
              .subscribeOn(schedulerProvider.getIoScheduler())
              .subscribe();
     }
}
