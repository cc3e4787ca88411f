/*
 * Keeps the selected car in a BehaviorRelay backed by a UserCarStore. Selecting saves the car and
 * emits it, unselecting removes it and clears the selection only when it was the selected one, and
 * clearing empties both. The snapshot getter and the Flowable read the same relay, so they always
 * agree.
 */
package com.torvatec.chargenow.selectedcar;

import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.extension.OptionalExtensions;
import com.torvatec.chargenow.usercar.UserCar;
import com.torvatec.chargenow.usercar.UserCarStore;

import com.jakewharton.rxrelay3.BehaviorRelay;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SelectedCarStoreImpl implements SelectedCarStore {

    private final UserCarStore repository;
    /**
     * A BehaviorRelay replays its latest value to new subscribers and never terminates, so
     * observers always start from the current selection.
     */
    private final BehaviorRelay<Option<UserCar>> selectedCarRelay;
    @NotNull
    private final Flowable<Option<UserCar>> selectedCarFlowable;

    public SelectedCarStoreImpl(@NotNull UserCarStore userCarRepository) {
        Intrinsics.checkNotNullParameter(userCarRepository, "userCarRepository");
        repository = userCarRepository;

        // Starts with the first stored car, if any
        selectedCarRelay = BehaviorRelay.createDefault(OptionalExtensions.toOptional(CollectionsKt.firstOrNull(userCarRepository.get())));

        // With BackpressureStrategy.ERROR, a subscriber that falls behind receives a
        // MissingBackpressureException instead of buffered or dropped values.
        Flowable<Option<UserCar>> flowable = selectedCarRelay.toFlowable(BackpressureStrategy.ERROR);

        Intrinsics.checkNotNullExpressionValue(flowable, "selectedCarRelay.toFlowa…ckpressureStrategy.ERROR)");

        // Built once and shared, so every caller gets the same Flowable over the relay.
        selectedCarFlowable = flowable;
    }

    @Override
    public void clear() {
        repository.clear();
        // The repository is emptied before None is emitted, so observers reacting to None already
        // see an empty store.
        selectedCarRelay.accept(Option.None.INSTANCE);
    }

    @Override
    public void selectCar(@NotNull UserCar userCar) {
        Intrinsics.checkNotNullParameter(userCar, "userCar");
        // The car is saved before it is emitted, so observers that query the repository find the
        // newly selected car.
        repository.saveCar(userCar);
        selectedCarRelay.accept(new Option.Some<>(userCar));
    }

    @Override
    public void unselectCar(@NotNull UserCar userCar) {
        Intrinsics.checkNotNullParameter(userCar, "userCar");
        repository.removeCar(userCar);
        // Removing a car that is not the current selection leaves the selection unchanged, and
        // removing the selected one yields None rather than switching to another stored car.
        if (Intrinsics.areEqual(getSelectedCar(), userCar)) {
            selectedCarRelay.accept(Option.None.INSTANCE);
        }
    }

    @Override
    @NotNull
    public Flowable<Option<UserCar>> getSelectedCarFlowable() {
        return selectedCarFlowable;
    }

    @Override
    @Nullable
    public UserCar getSelectedCar() {
        BehaviorRelay<Option<UserCar>> selectedCarRelay = this.selectedCarRelay;
        Intrinsics.checkNotNullExpressionValue(selectedCarRelay, "selectedCarRelay");
        // The relay was created with a default value, so getValue returns the latest emitted
        // Option.
        Option<UserCar> option = selectedCarRelay.getValue();
        return option != null ? OptionalExtensions.toNullable(option) : null;
    }
}
