/*
 * Captures the generic RouteSearchItem list type so Gson can rebuild it from JSON.
 */
package com.torvatec.chargenow.data.searchitems;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class RouteSearchItemListType extends TypeToken<List<? extends RouteSearchItem>> {
    RouteSearchItemListType() {}
}
