/*
 * Combines the car being edited with the car saved in the selected-car store into one screen
 * state. The presenter passes it to withLatestFrom, so each change of the edited car is paired
 * with the latest stored selection. An empty edited car yields Idle. Otherwise ShowUserCar carries
 * the edited car and the stored one, which may be null.
 */
package com.torvatec.chargenow.presentation.views.vehicle.myvehicle;

import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.extension.OptionalExtensions;
import com.torvatec.chargenow.usercar.UserCar;
import com.torvatec.chargenow.presentation.views.vehicle.myvehicle.MyVehicleState.Idle;
import com.torvatec.chargenow.presentation.views.vehicle.myvehicle.MyVehicleState.ShowUserCar;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

final class CurrentAndSelectedCarCombiner<T1, T2, R> implements io.reactivex.rxjava3.functions.BiFunction<Option<UserCar>, Option<UserCar>, MyVehicleState> {
    public static final CurrentAndSelectedCarCombiner INSTANCE = new CurrentAndSelectedCarCombiner();

    CurrentAndSelectedCarCombiner() {
    }

    @Override
    public final MyVehicleState apply(Option<UserCar> currentCar, Option<UserCar> selectedUserCar) {
        MyVehicleState myVehicleState;
        // An empty edited car gives Idle even when a car is stored, so the stored selection alone
        // never produces ShowUserCar.
        if (currentCar instanceof Option.None) {
            myVehicleState = Idle.INSTANCE;
        } else if (currentCar instanceof Option.Some) {
            UserCar userCar = (UserCar) ((Option.Some) currentCar).getElement();
            Intrinsics.checkNotNullExpressionValue(selectedUserCar, "selectedUserCar");
            myVehicleState = new ShowUserCar(userCar, (UserCar) OptionalExtensions.toNullable(selectedUserCar));
        } else {
            // This is thrown for any Option that is neither None nor Some.
            throw new NoWhenBranchMatchedException();
        }
        return myVehicleState;
    }
}
