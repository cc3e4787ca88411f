/*
 * Captures the generic list type Gson needs to read the older StoredSearchItem format.
 */
package com.torvatec.chargenow.data.searchitems;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class LegacyPoiSearchItemListType extends TypeToken<List<? extends StoredSearchItem>> {
    LegacyPoiSearchItemListType() {}
}
