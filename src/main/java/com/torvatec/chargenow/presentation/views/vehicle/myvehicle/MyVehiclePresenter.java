/*
 * Contract between the vehicle screen and its logic. The view subscribes to getState for its
 * updates, and the void calls feed edits back in: model, product, battery value, name, save and
 * delete. Their visible effects arrive through that state stream.
 */
package com.torvatec.chargenow.presentation.views.vehicle.myvehicle;

import com.torvatec.chargenow.data.abrp.CarModel;

import io.reactivex.rxjava3.core.Flowable;

import org.jetbrains.annotations.NotNull;

public interface MyVehiclePresenter {
    @NotNull
    Flowable<MyVehicleState> getState();

    void saveCurrentCar();

    void deleteCurrentCar();

    void selectProduct(@NotNull String product);

    void selectCarModel(@NotNull CarModel carModel);

    void setBatteryCapacity(double batteryCapacity);

    void renameCar(@NotNull String newName);
}
