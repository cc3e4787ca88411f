/*
 * Keeps the user's favorite filling stations as one Gson-encoded JSON list in SharedPreferences,
 * using a GenericSerializer that pairs key strings with the pool and gas station subclasses. The
 * list is cached in a volatile field: get() parses preferences on first use, and every mutation
 * builds a new list, swaps the cache at once and writes JSON on the IO scheduler in the
 * background. The constructor runs two migrations that move data from legacy keys into the current
 * key, appending to what is already stored. Add, remove and bulk remove all read through get() and
 * finish in saveFavorites.
 */
package com.torvatec.chargenow.data.favoritefillingstation;

import android.content.SharedPreferences;

import com.torvatec.chargenow.config.SchedulerProvider;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.rxjava3.core.Single;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.NoWhenBranchMatchedException;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Responsible for communication with SharedPreferences.
 */
public final class FavoriteFillingStationRepository implements FavoriteFillingStationStore {

    private final SharedPreferences preferences;

    private final SchedulerProvider schedulerProvider;

    private final Gson gson;

    /**
     * Null until the first get() or saveFavorites; volatile so a list set on one thread is seen by
     * the others. Methods here replace the list rather than mutating it in place.
     */
    private volatile List<? extends FavoriteFillingStation> cachedFavorites;

    public FavoriteFillingStationRepository(@NotNull SharedPreferences sharedPreferences, @NotNull SchedulerProvider schedulerProvider) {
        super();

        this.preferences = sharedPreferences;
        this.schedulerProvider = schedulerProvider;

        // A type hierarchy adapter applies to FavoriteFillingStation and every subclass, and the
        // map pairs each key string with the concrete subclass GenericSerializer works with.
        Gson gson = new GsonBuilder()
            .registerTypeHierarchyAdapter(
                FavoriteFillingStation.class,
                new GenericSerializer(
                    MapsKt.hashMapOf(
                        TuplesKt.to("FAVORITE_POOL_KEY", FavoriteFillingStation.FavoritePool.class),
                        TuplesKt.to("FAVORITE_GAS_STATION_KEY", FavoriteFillingStation.FavoriteGasStation.class)
                    )))
            .create();

        this.gson = gson;
        // Migrations must run after gson is assigned because both save through it; POIs are
        // migrated first, so their entries come before migrated legacy stations in the merged
        // list.
        this.migrateLegacyPois();
        this.migrateLegacyStations();

    }

    private List<FavoriteFillingStation> readFavorites() {
        // A missing key skips parsing and returns CollectionsKt.emptyList().
        String favoriteJsonString = preferences.getString("favoriteFillingStationKey", null);
        if (favoriteJsonString != null) {
            // The type token keeps the element type at runtime so Gson uses the registered
            // hierarchy adapter for each entry.
            Type type = (new FavoritesTypeToken()).getType();
            Object favorites = gson.fromJson(favoriteJsonString, type);
            return (List) favorites;
        }
        return CollectionsKt.emptyList();
    }

    // Moves favorites stored under the legacy POI key into the current storage.
    private final void migrateLegacyPois() {
        // The key is removed whether or not the parse below succeeds, so each legacy value is
        // migrated at most once.
        String favoritePOIsString = this.preferences.getString("FAVORITE_POIS_KEY", null);
        if (this.preferences.contains("FAVORITE_POIS_KEY")) {
            this.preferences.edit().remove("FAVORITE_POIS_KEY").apply();
        }

        // A missing key gives null and skips the migration entirely.
        if (favoritePOIsString != null) {
            try {
                Type favoritesType = (new LegacyPoiTypeToken()).getType();
                Object parsed = this.gson.fromJson(favoritePOIsString, favoritesType);
                Iterable legacyPois = (List) parsed;
                Collection favoritePOIs = new ArrayList(CollectionsKt.collectionSizeOrDefault(legacyPois, 10));

                for (Object item : legacyPois) {
                    FavoritePoolOld it = (FavoritePoolOld) item;
                    // Each legacy pool becomes a current FavoritePool, with poiId, lat, long,
                    // address and name passed in that order.
                    favoritePOIs.add(new FavoriteFillingStation.FavoritePool(
                        it.getPoiId(),
                        it.getLat(),
                        it.getLong(),
                        it.getAddress(),
                        it.getName()
                    ));
                }

                // Migrated POIs are combined with the existing favorites via CollectionsKt.plus and
                // saved; ids are not checked for duplicates here.
                List migratedPOIs = (List) favoritePOIs;
                // Migrated POIs are appended after the current favorites, e.g. 2 stored plus 3
                // legacy entries saves a list of 5.
                List favorites = this.get();
                this.saveFavorites(
                    CollectionsKt.plus(
                        favorites,
                        migratedPOIs
                    )
                );
            } catch (Exception e) {
            }
        }

    }

    // Moves favorites stored under the legacy filling station key into the current storage.
    private final void migrateLegacyStations() {
        String jsonString = this.preferences.getString("FAVORITE_FILLING_STATION_KEY", null);
        if (this.preferences.contains("FAVORITE_FILLING_STATION_KEY")) {
            this.preferences.edit().remove("FAVORITE_FILLING_STATION_KEY").apply();
        }

        if (jsonString != null) {
            // A separate Gson maps the same key strings to the legacy FavoriteFillingStationData
            // subclasses, so old JSON parses into the old types before conversion.
            Gson
                legacyGson = (new GsonBuilder()).registerTypeHierarchyAdapter(
                    FavoriteFillingStationData.class,
                    new GenericSerializer(
                        MapsKt.hashMapOf(
                            TuplesKt.to("FAVORITE_POOL_KEY", FavoriteFillingStationData.FavoritePool.class),
                            TuplesKt.to("FAVORITE_GAS_STATION_KEY", FavoriteFillingStationData.FavoriteGasStation.class)
                        )
                    )
                ).create();

            try {
                Type favoritesType = (new LegacyStationTypeToken()).getType();
                Object parsed = legacyGson.fromJson(jsonString, favoritesType);
                Iterable legacyStations = (List) parsed;
                Collection migrated = new ArrayList(CollectionsKt.collectionSizeOrDefault(legacyStations, 10));
                for (Object item : legacyStations) {
                    FavoriteFillingStationData station = (FavoriteFillingStationData) item;
                    FavoriteFillingStation favorite;
                    // Pools and gas stations map to the matching current subclass; any other
                    // subtype throws NoWhenBranchMatchedException, which the catch below swallows,
                    // so nothing is saved for that migration.
                    if (station instanceof FavoriteFillingStationData.FavoritePool) {
                        favorite = new FavoriteFillingStation.FavoritePool(
                            station.getId(),
                            station.getLat(),
                            station.getLong(),
                            station.getAddress(),
                            station.getName()
                        );
                    } else {
                        if (!(station instanceof FavoriteFillingStationData.FavoriteGasStation)) {
                            throw new NoWhenBranchMatchedException();
                        }

                        favorite = new FavoriteFillingStation.FavoriteGasStation(
                            station.getId(),
                            station.getLat(),
                            station.getLong(),
                            station.getAddress(),
                            station.getName()
                        );
                    }

                    migrated.add(favorite);
                }

                List migratedStations = (List) migrated;
                // As with the POI migration, entries are appended after the current list, which by
                // now already holds any POIs migrated just before.
                List favorites = this.get();
                this.saveFavorites(
                    CollectionsKt.plus(
                        favorites,
                        migratedStations
                    )
                );
            } catch (Exception e) {
            }
        }

    }


    @Override
    public boolean removeFavoriteById(@NotNull String fillingStationId) {
        // Linear search for the first entry whose id equals fillingStationId; Intrinsics.areEqual
        // treats two nulls as equal.
        Iterable favorites = this.get();
        Iterator iterator = favorites.iterator();

        Object element;
        do {
            if (!iterator.hasNext()) {
                element = null;
                break;
            }

            element = iterator.next();
        } while (!Intrinsics.areEqual(((FavoriteFillingStation) element).getId(), fillingStationId));

        FavoriteFillingStation found = (FavoriteFillingStation) element;
        // Only the first matching entry is passed to CollectionsKt.minus; with no match nothing is
        // saved and false is returned.
        return found == null ? false : this.saveFavorites(CollectionsKt.minus(favorites, found));

    }

    @Override
    public boolean saveFavorites(@NotNull final List<? extends FavoriteFillingStation> favorites) {

        // The cache is replaced synchronously, so get() returns the new list straight away even
        // though the preferences write runs later.
        this.cachedFavorites = (List) favorites;
        // Serialization and the preferences write both happen inside the callable, one at a time,
        // using the latest cached list, so the stored list always ends as the newest one.
        Single.fromCallable((Callable) (new Callable() {
            public final void writeFavorites() {
                synchronized (FavoriteFillingStationRepository.this) {
                    String favoriteJsonString = FavoriteFillingStationRepository.this.gson.toJson(FavoriteFillingStationRepository.this.cachedFavorites);
                    // apply() updates the in-memory preferences at once and persists to disk
                    // asynchronously, without returning a result.
                    FavoriteFillingStationRepository.this.preferences.edit().putString("favoriteFillingStationKey", favoriteJsonString).apply();
                }
            }

            @Override
            public Object call() {
                this.writeFavorites();
                return Unit.INSTANCE;
            }
        })).subscribeOn(schedulerProvider.getIoScheduler()).subscribe();
        // The result does not depend on the write: true is returned as soon as it is scheduled.
        return true;
    }

    @Override
    public boolean addFavorite(@NotNull FavoriteFillingStation favorite) {
        // Works on a copy so the cached list is untouched until saveFavorites swaps in the new
        // one.
        List favorites = CollectionsKt.toMutableList(this.get());
        Iterator iterator = favorites.iterator();

        Object element;
        do {
            if (!iterator.hasNext()) {
                element = null;
                break;
            }
            element = iterator.next();
        } while (!Intrinsics.areEqual(((FavoriteFillingStation) element).getId(), favorite.getId()));
        FavoriteFillingStation existing = (FavoriteFillingStation) element;

        // Dropping the entry with the same id and then appending moves a re-added favorite to the
        // end, e.g. [A, B, C] with a new B gives [A, C, B].
        if (existing != null) {
            favorites.remove(existing);
        }
        return FavoriteFillingStationRepository.this.saveFavorites(
            CollectionsKt.plus(
                favorites,
                favorite
            )
        );

    }

    @Override
    public boolean removeFavoritesByIds(@NotNull List<String> favoriteIds) {
        List<FavoriteFillingStation> favorites = this.get();
        ArrayList remaining = new ArrayList();
        Iterator<FavoriteFillingStation> iterator = favorites.iterator();
        while (true) {
            if (!iterator.hasNext()) {

                // A size difference means at least one id matched; otherwise nothing is written
                // and false is returned, which always happens for an empty favoriteIds list or no
                // stored favorites.
                if (favorites.size() != remaining.size()) {

                    return FavoriteFillingStationRepository.this.saveFavorites(remaining);
                }
                return false;
            }

            FavoriteFillingStation it = iterator.next();

            boolean matchesId = false;
            // Each favorite is checked against every id, so the cost is favorites times ids;
            // duplicate ids in the argument change nothing.
            for (String id : favoriteIds) {
                if (Intrinsics.areEqual(it.getId(), id)) {
                    matchesId = true;
                    break;
                }
            }
            if (!matchesId) {
                remaining.add(it);
            }
        }
    }

    @Override
    @NotNull
    public List<FavoriteFillingStation> get() {
        // The first call parses preferences; later calls, and calls after any saveFavorites,
        // return the cached list without reading preferences.
        if (cachedFavorites == null) {
            cachedFavorites = readFavorites();

            return (List<FavoriteFillingStation>) cachedFavorites;
        } else {
            return (List<FavoriteFillingStation>) cachedFavorites;
        }
    }

}
