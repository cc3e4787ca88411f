/*
 * Captures the generic POISearchItem list type so Gson can rebuild it from JSON.
 */
package com.torvatec.chargenow.data.searchitems;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class PoiSearchItemListType extends TypeToken<List<? extends POISearchItem>> {
    PoiSearchItemListType() {}
}
