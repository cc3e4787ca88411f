/*
 * Contract for a persisted user car list: read all, add or update, remove, clear.
 */
package com.torvatec.chargenow.usercar;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface UserCarStore {

    @NotNull
    List<UserCar> get();

    void saveCar(@NotNull UserCar userCar);

    void removeCar(@NotNull UserCar userCar);

    void clear();

}
