package com.torvatec.chargenow.data.favoritefillingstation;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * type token helpers for type checking with gson
 */
public final class FavoritesTypeToken extends TypeToken<List<? extends FavoriteFillingStation>> {

    /**
     * Subclassing TypeToken keeps the generic List type that erasure would hide from Gson.
     */
    FavoritesTypeToken() {}
}
