/*
 * Captures List<? extends FavoriteFillingStationData> at runtime so Gson can parse the legacy
 * station key's JSON.
 */
package com.torvatec.chargenow.data.favoritefillingstation;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class LegacyStationTypeToken extends TypeToken<List<? extends FavoriteFillingStationData>> {

    LegacyStationTypeToken() {}
}
