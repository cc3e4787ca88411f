/*
 * Persists the trip planning options list as one Gson JSON string under a single key. saveOptions
 * converts each domain TripPlanningOptions into the entity form before serialising, and get parses
 * the entity list with TripPlanningOptionsTypeToken and converts each element back. When nothing
 * is stored or the stored text cannot be turned back into options, get returns a one-element list
 * holding a default-constructed TripPlanningOptions.
 */
package com.torvatec.chargenow.trip;

import android.content.SharedPreferences;

import com.torvatec.chargenow.trip.planning.TripPlanningOptions;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TripPlanningOptionsPreferences implements TripPlanningOptionsStore {

    private static final String TRIP_PLANNING_OPTIONS = "TRIP_PLANNING_OPTIONS";

    @NotNull
    private final SharedPreferences preferences;

    private final Gson gson;

    public TripPlanningOptionsPreferences(@NotNull SharedPreferences sharedPreferences, @NotNull Gson gson) {
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        Intrinsics.checkNotNullParameter(gson, "gson");
        this.preferences = sharedPreferences;
        this.gson = gson;
    }

    @Override
    public void saveOptions(@NotNull List<TripPlanningOptions> optionsList) {
        Intrinsics.checkNotNullParameter(optionsList, "optionsList");
        final Collection<com.torvatec.chargenow.entity.trip.TripPlanningOptions> optionsEntities = CollectionsKt.map(optionsList, (planningOption) -> com.torvatec.chargenow.entity.trip.TripPlanningOptions.Companion.fromPlanningOptions(planningOption));
        // An empty input list is written as [], which get later returns as an empty list rather
        // than the default.
        final String json = gson.toJson(optionsEntities);
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkExpressionValueIsNotNull(editor, "editor");
        editor.putString(TRIP_PLANNING_OPTIONS, json);
        editor.apply();
    }

    @NotNull
    @Override
    public List<TripPlanningOptions> get() {
        List<TripPlanningOptions> defaultList = CollectionsKt.listOf(new TripPlanningOptions());
        String json = preferences.getString(TRIP_PLANNING_OPTIONS, null);
        if (json == null) {
            return defaultList;
        }
        List<TripPlanningOptions> list = defaultList;
        Type type = new TripPlanningOptionsTypeToken().getType();
        try {
            // A parse failure, a null result failing the not-null check, or an exception from
            // toPlanningOptions all end in the catch below; the stored text is left in place, so
            // every later get falls back the same way.
            List<com.torvatec.chargenow.entity.trip.TripPlanningOptions> tripPlanningOptionsEntities = gson.fromJson(json, type);
            Intrinsics.checkNotNullExpressionValue(tripPlanningOptionsEntities, "gson.fromJson<List<TripP…tionsEntity>>(json, type)");
            list = CollectionsKt.map(tripPlanningOptionsEntities, (tripPlanningOptionsEntity) -> tripPlanningOptionsEntity.toPlanningOptions());
        } catch (Exception exception) {
            // unreadable stored options fall back to the default list
        }
        return list;
    }

}
