/*
 * POI search history capped at ten items and stored under its own key. Construction also migrates
 * entries stored under an older key. That value is removed, then parsed once in the old
 * StoredSearchItem shape and once in the current POISearchItem shape. Entries with every required
 * field set from either parse are converted and saved through saveItems.
 */
package com.torvatec.chargenow.data.searchitems;

import android.content.SharedPreferences;

import com.torvatec.chargenow.config.SchedulerProvider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

/**
 * PoiSearchCache for POI search persistence. Maximum size = 10 (using AbstractSearchCache)
 */
public final class PoiSearchCache extends AbstractSearchCache<POISearchItem> {

    public PoiSearchCache(@NotNull SharedPreferences sharedPreferences, @NotNull SchedulerProvider schedulerProvider) {
        super(sharedPreferences, schedulerProvider);
        // When an old value exists, the saveItems call in here sets the in-memory list, so later
        // reads use the migrated items instead of loading the new key.
        loadLegacyItems();
    }

    private void loadLegacyItems() {
        String oldPersistedJsonString = getPreferences().getString("POISearchItemsPersistence", null);
        // The old key is removed before parsing, so a value that fails to parse is still discarded
        // and migration runs at most once per stored value.
        if (getPreferences().contains("POISearchItemsPersistence")) {
            getPreferences().edit().remove("POISearchItemsPersistence").apply();
        }

        if (oldPersistedJsonString == null) {
            return;
        }

        ArrayList<POISearchItem> migratedItems = new ArrayList<>();

        try {
            //load using gson objects
            Type type = new LegacyPoiSearchItemListType().getType();
            // A parse failure in this block is swallowed; the second attempt below still runs on
            // the same string.
            List<StoredSearchItem> list = getGson().fromJson(oldPersistedJsonString, type); //now we deserialize JSON from SharedPreferences

            //add valid items
            ArrayList<StoredSearchItem> validList = new ArrayList<>();
            for (StoredSearchItem element: list) {
                // Items missing a name, address, id or position are skipped; the timestamp is
                // copied as stored.
                if(element.getName() != null && element.getAddress() != null && element.getId() != null && element.getLatLng() != null) {
                    validList.add(element);
                }
            }

            //convert to new type
            Collection<POISearchItem> convertedItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(validList, 10));
            for (StoredSearchItem item :validList) {
                convertedItems.add(new POISearchItem(item.getId(), item.getName(), item.getAddress(), item.getLatLng(), item.getTimestamp()));
            }

            migratedItems.addAll(convertedItems);
        } catch (Exception ignore) {
            //do nothing
        }


        // Items that parsed in both shapes are added from both passes, so the combined list may
        // hold the same id twice.
        try {
            //load using gson objects
            List<POISearchItem> list = getGson().fromJson(oldPersistedJsonString, getType2()); //now we deserialize JSON from SharedPreferences

            //add valid items
            ArrayList<POISearchItem> validList = new ArrayList<>();
            for (POISearchItem element: list) {
                if(element.getId() != null && element.getName() != null && element.getAddress() != null && element.getLatLng() != null) {
                    validList.add(element);
                }
            }

            migratedItems.addAll(validList);
        } catch (Exception ignore) {
            //do nothing
        }

        // The combined list replaces whatever the new key held, even when both parses produced
        // nothing.
        saveItems(migratedItems);
    }



     @NotNull
     @Override
     public Type getType2() {
          Type type = new PoiSearchItemListType().getType();
          return type;
     }

     @Override
     public int getMaxSize() {
          return 10;
     }

     @NotNull
     @Override
     public String getStorageKey() {
          return "POISearchItemsKey";
     }
}
