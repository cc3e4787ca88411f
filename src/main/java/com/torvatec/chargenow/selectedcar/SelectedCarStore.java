/*
 * Holds the currently selected UserCar, readable both as a snapshot and as a stream of Option
 * values, together with operations to select, unselect or clear it.
 */
package com.torvatec.chargenow.selectedcar;

import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.usercar.UserCar;

import io.reactivex.rxjava3.core.Flowable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SelectedCarStore {

    @Nullable
    UserCar getSelectedCar();

    void selectCar(@NotNull UserCar userCar);

    void unselectCar(@NotNull UserCar userCar);

    void clear();

    /**
     * Emits Option.None when no car is selected.
     */
    @NotNull
    Flowable<Option<UserCar>> getSelectedCarFlowable();
}
