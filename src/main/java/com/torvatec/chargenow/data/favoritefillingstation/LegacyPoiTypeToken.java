package com.torvatec.chargenow.data.favoritefillingstation;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Captures List<? extends FavoritePoolOld> for parsing the legacy POI key's JSON.
 */
public final class LegacyPoiTypeToken extends TypeToken<List<? extends FavoritePoolOld>> {

    LegacyPoiTypeToken() {}
}
