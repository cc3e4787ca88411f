/*
 * Stores all user cars as one Gson JSON list under a single key, so every change loads the whole
 * list through get, edits it and rewrites it through saveAll. Cars are matched by id. Stored JSON
 * that cannot be parsed is removed on the next get, which then returns an empty list.
 */
package com.torvatec.chargenow.usercar;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class UserCarPreferences implements UserCarStore {

    private static final String USER_CAR_PERSISTENCE_KEY = "USER_CAR_PERSISTENCE_KEY";

    private final SharedPreferences preferences;

    private final Gson gson;

    public UserCarPreferences(@NotNull SharedPreferences sharedPreferences) {
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        this.preferences = sharedPreferences;
        // Uses its own plain Gson instance rather than one passed in.
        this.gson = new Gson();
    }

    @Override
    public void clear() {
        preferences.edit().remove(USER_CAR_PERSISTENCE_KEY).apply();
    }

    @Override
    public void removeCar(@NotNull UserCar userCar) {
        Intrinsics.checkNotNullParameter(userCar, "userCar");
        // Only the first car with a matching id is removed; if none matches, nothing is written.
        final List<UserCar> cars = get();
        final UserCar carToDelete = cars.stream()
                .filter(car -> Intrinsics.areEqual(car.getId(), userCar.getId()))
                .findFirst()
                .orElse(null);
        if (carToDelete != null) {
            // Copied first because get may return the immutable empty list.
            final List<UserCar> updatedList = new ArrayList<>(cars);
            updatedList.remove(carToDelete);
            saveAll(updatedList);
        }
    }

    @Override
    public void saveCar(@NotNull UserCar userCar) {
        Intrinsics.checkNotNullParameter(userCar, "userCar");
        final List<UserCar> cars = get();
        final UserCar carToUpdate = cars.stream()
                .filter(car -> Intrinsics.areEqual(car.getId(), userCar.getId()))
                .findFirst()
                .orElse(null);
        // A match is edited in place inside the loaded list, copying only custom name, car model
        // and driving speed from the argument, so other stored fields stay. With stored ids 1 and
        // 2, saving id 2 updates that entry, while saving id 3 appends a new one.
        if (carToUpdate != null) {
            carToUpdate.setCustomName(userCar.getCustomName());
            carToUpdate.setCarModel(userCar.getCarModel());
            carToUpdate.setDrivingSpeed(userCar.getDrivingSpeed());
            saveAll(cars);
        } else {
            // The copy is needed because Collections.emptyList() rejects add.
            final List<UserCar> updateList = new ArrayList<>(cars);
            updateList.add(userCar);
            saveAll(updateList);
        }
    }

    public void saveAll(@NotNull List<UserCar> userCars) {
        Intrinsics.checkNotNullParameter(userCars, "userCars");
        String gsonString = gson.toJson(userCars);
        preferences.edit().putString(USER_CAR_PERSISTENCE_KEY, gsonString).apply();
    }

    @Override
    @NotNull
    public List<UserCar> get() {
        String json = preferences.getString(USER_CAR_PERSISTENCE_KEY, null);
        if (json != null) {
            Type type = new UserCarListTypeToken().getType();
            try {
                return gson.fromJson(json, type);
            } catch (Exception exception) {
                // unreadable stored cars are dropped
                clear();
                return Collections.emptyList();
            }
        }
        return Collections.emptyList();
    }

}
