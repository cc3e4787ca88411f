package com.torvatec.chargenow.data.searchitems;

import android.content.SharedPreferences;

import com.torvatec.chargenow.config.SchedulerProvider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * RouteSearchCache for route search persistence. Maximum history size = 10 (using abstract class AbstractSearchCache)
 */
public final class RouteSearchCache extends AbstractSearchCache<RouteSearchItem> {

     public RouteSearchCache(@NotNull SharedPreferences sharedPreferences, @NotNull SchedulerProvider schedulerProvider) {
          super(sharedPreferences, schedulerProvider);
     }

     /**
      * Builds a new filtered list on each call. The cached list in the base class keeps invalid
      * items until the next add or remove saves the filtered list.
      */
     @NotNull
     private List<RouteSearchItem> getValidItems() {
          List<RouteSearchItem> allItems = super.getItems();
          List<RouteSearchItem> validItems = new ArrayList<>();
          for (RouteSearchItem item : allItems) {
               try {
                    // A route that Gson left missing or broken throws here. That item is left out
                    // instead of failing the whole list.
                    item.getERoute().toString(); //throws error if route was not properly parsed from localstorage
                    validItems.add(item);
               }  catch (Exception e) {
                    //just exclude the item
                    }
               }
          return validItems;
     }

     @NotNull
     @Override
     public Type getType2() {
          Type type = new RouteSearchItemListType().getType();
          return type;
     }

    /**
     * Load items (override to include try/catch in case item does not contain a route).
     * Items whose route cannot be read are left out.
     */
    @NotNull
    @Override
    public List<RouteSearchItem> getItems(){
         return getValidItems();
    }


    @Override
    public int getMaxSize() {
          return 10;
    }

     @NotNull
     @Override
    public String getStorageKey() {
          // Must stay distinct from the keys of other caches sharing the same preferences.
          return "RouteSearchItemsPersistence";
    }
}
