/*
 * Holds the car being edited in a BehaviorRelay seeded from the selected-car store, and turns
 * edits, product choices and dongle events into one stream of MyVehicleState. selectCarModel,
 * renameCar and setBatteryCapacity push a new car into the relay, which drives the ShowUserCar or
 * Idle states. selectProduct feeds a second relay that loads car models and emits the variants for
 * that product, and the dongle adds connection states. saveCurrentCar and deleteCurrentCar pass
 * the relay's car to the store. getState merges the four sources and delivers them on the
 * main-thread scheduler.
 */
package com.torvatec.chargenow.presentation.views.vehicle.myvehicle;

import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.data.abrp.CarModel;
import com.torvatec.chargenow.extension.OptionalExtensions;
import com.torvatec.chargenow.dongle.connection.DongleConnection;
import com.torvatec.chargenow.trip.planning.PlanningRepository;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.selectedcar.SelectedCarStore;
import com.torvatec.chargenow.usercar.UserCar;
import com.torvatec.chargenow.presentation.views.vehicle.myvehicle.MyVehicleState.LoadedCarModelVariants;
import com.torvatec.chargenow.presentation.views.vehicle.myvehicle.MyVehicleState.ShowDongleConnectionState;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Function;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.reactivestreams.Publisher;

import org.jetbrains.annotations.NotNull;

public final class MyVehiclePresenterImpl implements MyVehiclePresenter {
    private final PlanningRepository tripPlanningService;
    private final SelectedCarStore userCarService;
    private final DongleConnection dongleService;
    private final SchedulerProvider scheduler;
    /**
     * Holds the car being edited, or None when nothing is selected. BehaviorRelay keeps its latest
     * value, so getCurrentUserCar and new subscribers see it at once.
     */
    private final com.jakewharton.rxrelay3.BehaviorRelay<Option<UserCar>> currentUserCarRelay;
    /**
     * A PublishRelay keeps no value, so a product sent while nothing subscribes to getState never
     * loads variants.
     */
    private final com.jakewharton.rxrelay3.PublishRelay<String> selectedProductRelay;
    private final Flowable<MyVehicleState> userCarStates;
    private final Flowable<LoadedCarModelVariants> loadedVariants;
    private final Flowable<ShowDongleConnectionState> dongleConnectionStates;
    private final Flowable<MyVehicleState> dongleEvents;
    /**
     * Holds the four streams that getState merges, in this order: car states, variants, connection
     * states, dongle updates.
     */
    private final List<Flowable<? extends MyVehicleState>> sources;

    private final UserCar getCurrentUserCar() {
        com.jakewharton.rxrelay3.BehaviorRelay<Option<UserCar>> relay = this.currentUserCarRelay;
        Intrinsics.checkNotNullExpressionValue(relay, "currentUserCarRelay");
        Option option = relay.getValue();
        // The constructor seeds the relay, so the relay normally holds an Option. A null result
        // here then means the Option is None.
        return option != null ? (UserCar) OptionalExtensions.toNullable(option) : null;
    }

    // A custom name equal to the old model's name is replaced by the new model's name.
    private final String resolveCarName(CarModel carModel, UserCar userCar) {
        // Example: custom name "Leaf" equal to the old model name "Leaf" with new model "Zoe"
        // gives "Zoe"; custom name "My car" stays "My car".
        return Intrinsics.areEqual(userCar.getCustomName(), userCar.getCarModel().getName()) ? carModel.getName() : userCar.getCustomName();
    }

    @NotNull
    public Flowable<MyVehicleState> getState() {
        // Each call builds a new merged stream, but the relays are shared, so every subscriber
        // sees the same edits. An error from any one source ends the merged stream.
        Flowable<MyVehicleState> flowable = Flowable.merge(this.sources).observeOn(this.scheduler.getMainThreadScheduler());
        Intrinsics.checkNotNullExpressionValue(flowable, "Flowable.merge(sources).\u2026er.mainThreadScheduler())");
        return flowable;
    }

    public void deleteCurrentCar() {
        UserCar currentUserCar = getCurrentUserCar();
        if (currentUserCar != null) {
            // This runs only while a car is being edited. The relay is not cleared, and only relay
            // emissions drive the car states, so the store change alone emits no new car state.
            this.dongleService.disconnectDongle();
            this.userCarService.unselectCar(currentUserCar);
        }
    }

    public void saveCurrentCar() {
        UserCar currentUserCar = getCurrentUserCar();
        if (currentUserCar != null) {
            // Stores the edited car as the selection. The screen state is not emitted again until
            // the relay emits, because withLatestFrom only samples the store.
            this.userCarService.selectCar(currentUserCar);
        }
    }

    public void selectProduct(@NotNull String product) {
        Intrinsics.checkNotNullParameter(product, "product");
        this.selectedProductRelay.accept(product);
    }

    public void selectCarModel(@NotNull CarModel carModel) {
        UserCar userCar;
        Intrinsics.checkNotNullParameter(carModel, "carModel");
        // Starts from the stored car, not from the relay's edited car. An unsaved rename is
        // therefore replaced by the result of resolveCarName, and the driving speed resets to the
        // model's recommended maximum.
        UserCar selectedCar = this.userCarService.getSelectedCar();
        if (selectedCar == null) {
            // With nothing stored, a fresh car is built from the model alone.
            userCar = UserCar.Companion.newUserCar(carModel);
        } else {
            String resolveCarName = resolveCarName(carModel, selectedCar);
            userCar = new UserCar(selectedCar.getId(), resolveCarName, carModel, Double.valueOf(carModel.getRecommendedMaxSpeed()));
        }
        this.currentUserCarRelay.accept(new Option.Some<>(userCar));
    }

    public void setBatteryCapacity(double batteryCapacity) {
        UserCar currentUserCar = getCurrentUserCar();
        if (currentUserCar != null) {
            // Works on a copy, so the setter does not touch the instance that the relay and
            // earlier states hold. The value goes in through setDrivingSpeed, and the copy becomes
            // the new edited car.
            UserCar updatedCar = currentUserCar.copy(currentUserCar.getId(), currentUserCar.getCustomName(), currentUserCar.getCarModel(), currentUserCar.getDrivingSpeed());
            updatedCar.setDrivingSpeed(batteryCapacity);
            currentUserCarRelay.accept(OptionalExtensions.toOptional(updatedCar));
        }
    }

    public void renameCar(@NotNull String newName) {
        Intrinsics.checkNotNullParameter(newName, "newName");
        UserCar currentUserCar = getCurrentUserCar();
        if (currentUserCar != null) {
            UserCar updatedCar = currentUserCar.copy(currentUserCar.getId(), currentUserCar.getCustomName(), currentUserCar.getCarModel(), currentUserCar.getDrivingSpeed());
            // When the name is unchanged nothing is emitted, so the screen gets no repeated state.
            if (!Intrinsics.areEqual(updatedCar.getCustomName(), newName)) {
                updatedCar.setCustomName(newName);
                this.currentUserCarRelay.accept(OptionalExtensions.toOptional(updatedCar));
            }
        }
    }

    public MyVehiclePresenterImpl(@NotNull PlanningRepository tripPlanningService,
            @NotNull SelectedCarStore userCarService, @NotNull DongleConnection dongleService,
            @NotNull SchedulerProvider scheduler) {
        List<Flowable<? extends MyVehicleState>> sourceList;
        Intrinsics.checkNotNullParameter(tripPlanningService, "tripPlanningService");
        Intrinsics.checkNotNullParameter(userCarService, "userCarService");
        Intrinsics.checkNotNullParameter(dongleService, "dongleService");
        Intrinsics.checkNotNullParameter(scheduler, "scheduler");
        this.tripPlanningService = tripPlanningService;
        this.userCarService = userCarService;
        this.dongleService = dongleService;
        this.scheduler = scheduler;
        UserCar selectedCar = userCarService.getSelectedCar();
        // Seeds the relay with a copy of the stored car, or None, so setter calls on edited cars
        // do not act on the stored instance.
        this.currentUserCarRelay = com.jakewharton.rxrelay3.BehaviorRelay.createDefault(OptionalExtensions.toOptional(selectedCar != null ? selectedCar.copy(selectedCar.getId(), selectedCar.getCustomName(), selectedCar.getCarModel(), selectedCar.getDrivingSpeed()) : null));
        this.selectedProductRelay = com.jakewharton.rxrelay3.PublishRelay.create();
        // withLatestFrom emits only when the relay emits, and it drops relay values until the
        // store's flowable has produced its first value. BackpressureStrategy.ERROR signals an
        // error if downstream falls behind.
        Flowable carStates = this.currentUserCarRelay.toFlowable(BackpressureStrategy.ERROR).withLatestFrom(userCarService.getSelectedCarFlowable(), CurrentAndSelectedCarCombiner.INSTANCE);
        this.userCarStates = carStates;
        Flowable<LoadedCarModelVariants> variants = this.selectedProductRelay.toFlowable(BackpressureStrategy.ERROR).switchMap(new Function<String, Publisher<? extends LoadedCarModelVariants>>() {
            @Override
            public final Publisher<? extends LoadedCarModelVariants> apply(String product) {
                // switchMap cancels the load for the previous product when a new one arrives. A
                // failed load ends quietly with no state, which keeps the product stream alive for
                // later picks. Example: picking A and then B before A's load has emitted yields
                // only B's variants.
                return MyVehiclePresenterImpl.this.tripPlanningService.getCarModels().map(new ProductVariantsMapper<>(product)).onErrorResumeWith(Flowable.empty());
            }
        });
        this.loadedVariants = variants;
        Flowable<ShowDongleConnectionState> connectionStates = dongleService.getConnectionStateFlowable().map(ConnectionStateMapper.INSTANCE);
        this.dongleConnectionStates = connectionStates;
        // Every tick maps to an empty Flowable, so this source adds no states to the merge.
        Flowable<MyVehicleState> updates = dongleService.getUpdateTicker().switchMap(EmptyFlowableMapper.INSTANCE);
        this.dongleEvents = updates;
        sourceList = CollectionsKt.listOf(carStates, variants, connectionStates, updates);
        this.sources = sourceList;
    }

}
