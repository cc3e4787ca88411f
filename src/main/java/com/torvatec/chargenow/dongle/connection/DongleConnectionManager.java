/*
 * Tracks a dongle's connection through a telemetry service and publishes the result to observers.
 * After construction, updateConnectionState is the only method that writes the two relays. It
 * reports NOT_SUPPORTED or NOT_ESTABLISHED at once when the feature flag is off or no token is
 * stored; otherwise it fetches telemetry and sets ACTIVE or INACTIVE. registerDongle stores a
 * token and then refreshes, disconnectDongle clears credentials and then refreshes, and the shared
 * updateTicker repeats the refresh on a timer, with DongleRepository holding the token and serial
 * between calls.
 */
package com.torvatec.chargenow.dongle.connection;

import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.data.abrp.AbrpRepository;
import com.torvatec.chargenow.data.abrp.CarModel;
import com.torvatec.chargenow.data.abrp.TelemetryResponse;
import com.torvatec.chargenow.exception.MessageCauseException;
import com.torvatec.chargenow.extension.OptionalExtensions;
import com.torvatec.chargenow.brand.features.FeatureFlagService;
import com.torvatec.chargenow.selectedcar.SelectedCarStore;
import com.torvatec.chargenow.dongle.DongleRepository;
import com.torvatec.chargenow.usercar.UserCar;

import com.ibm.icu.util.Calendar;
import com.jakewharton.rxrelay3.BehaviorRelay;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DongleConnectionManager implements DongleConnection {
    /**
     * Fixed at 3 by the constructor, so the ticker fires at 0, 3, 6 minutes and so on.
     */
    private final int updateIntervalMinutes;
    private final AbrpRepository abrpRepository;
    private final SelectedCarStore userCarService;
    private final FeatureFlagService featureFlagService;
    private final DongleRepository dongleRepository;
    private final BehaviorRelay<ServiceStatus> connectionStateRelay;
    /**
     * Created empty, so the telemetry and chargingPower streams emit nothing until the first
     * refresh.
     */
    private final BehaviorRelay<Option<TelemetryResponse.TelemetryResult>> telemetryRelay;
    @NotNull
    private final Flowable<ServiceStatus> connectionState;
    @NotNull
    private final Flowable<Option<TelemetryResponse.TelemetryResult>> telemetry;
    @NotNull
    private final Flowable<Option<Float>> chargingPower;
    @NotNull
    private final Flowable<Unit> updateTicker;
    @Nullable
    private Calendar connectionSubscription;

    private boolean isFeatureSupported() {
        return this.featureFlagService.isDongleSupported();
    }

    @Override
    @NotNull
    public Single<Unit> updateConnectionState() {
        Single<Unit> result;
        if (!this.isFeatureSupported()) {
            // This branch makes no network call, and the relays change at call time, before the
            // returned Single is even subscribed.
            this.connectionStateRelay.accept(ServiceStatus.NOT_SUPPORTED);
            this.telemetryRelay.accept(Option.None.INSTANCE);
            this.connectionSubscription = null;
            result = Single.just(Unit.INSTANCE);
            return result;
        } else {
            String dongleToken = this.dongleRepository.getDongleToken();
            // Without a token nothing can be fetched, so the state drops to NOT_ESTABLISHED and
            // the last telemetry is replaced with None.
            if (dongleToken == null) {
                this.connectionStateRelay.accept(ServiceStatus.NOT_ESTABLISHED);
                this.telemetryRelay.accept(Option.None.INSTANCE);
                this.connectionSubscription = null;
                result = Single.just(Unit.INSTANCE);
                return result;
            } else {
                // Unlike the branches above, the relays change here only when the returned Single
                // is subscribed and the fetch succeeds.
                result = this.abrpRepository.getDongleTelemetry(dongleToken).map(new Function() {
                    @Override
                    public Object apply(Object telemetryOption) {
                        this.handleTelemetry((Option) telemetryOption);
                        return Unit.INSTANCE;
                    }

                    public final void handleTelemetry(Option<TelemetryResponse.TelemetryResult> telemetryOption) {
                        TelemetryResponse.TelemetryResult telemetryResult = OptionalExtensions.toNullable(telemetryOption);
                        // Telemetry is published before the state, so a state observer that reads
                        // the telemetry stream sees the matching result.
                        DongleConnectionManager.this.telemetryRelay.accept(telemetryOption);
                        if (telemetryResult != null && telemetryResult.isConnected()) {
                            DongleConnectionManager.this.connectionStateRelay.accept(ServiceStatus.ACTIVE);
                        } else {
                            DongleConnectionManager.this.connectionStateRelay.accept(ServiceStatus.INACTIVE);
                        }

                    }
                }).onErrorReturn(ErrorSwallowMapper.INSTANCE);
                // ErrorSwallowMapper turns a failed fetch into Unit, so the relays keep their
                // previous values and this Single completes with Unit even when the fetch fails.
                return result;
            }
        }
    }

    @Override
    @NotNull
    public Single<Unit> registerDongle(@NotNull final String barcode) {
        UserCar selectedCar = this.userCarService.getSelectedCar();
        CarModel carModel;
        String modelId;
        // With no selected car, or a car without a model, registration receives a null model id.
        if (selectedCar != null && (carModel = selectedCar.getCarModel()) != null) {
            modelId = carModel.getTypeCode();
        } else {
            modelId = null;
        }

        Single<Unit> result = this.abrpRepository.registerDongle(barcode, modelId).doOnSuccess(new Consumer<String>() {
            @Override
            public final void accept(String dongleToken) {
                // The token, and the barcode as the serial, are saved before the refresh, because
                // updateConnectionState reads the token from the repository.
                DongleConnectionManager.this.dongleRepository.setDongleToken(dongleToken);
                DongleConnectionManager.this.dongleRepository.setDongleSerial(barcode);
            }
        }).flatMap(new Function<String, SingleSource<? extends Unit>>() {
            @Override
            public final SingleSource<? extends Unit> apply(String it) {
                return DongleConnectionManager.this.updateConnectionState();
            }
        }).onErrorResumeNext(new Function<Throwable, SingleSource<? extends Unit>>() {
            @Override
            public final SingleSource<? extends Unit> apply(Throwable it) {
                // Reached by a registration failure or a failing save, since updateConnectionState
                // already swallows telemetry failures in the refresh step. Clearing here drops any
                // token saved just before the failure.
                DongleConnectionManager.this.dongleRepository.clearDongleCredentials();
                String message = it.getMessage();
                if (message == null) {
                    message = "error";
                }

                // The original error is kept as the cause; a null message is replaced by the
                // literal above.
                return Single.error(new MessageCauseException(message, it));
            }
        });
        return result;
    }

    @Override
    @NotNull
    public Single<Unit> disconnectDongle() {
        this.dongleRepository.clearDongleCredentials();
        // Credentials are cleared at call time. If that leaves no token, updateConnectionState
        // takes its NOT_ESTABLISHED branch right here and updates the relays before the caller
        // subscribes.
        return this.updateConnectionState();
    }

    @Override
    @Nullable
    public Calendar getDisposable() {
        return this.connectionSubscription;
    }

    @Override
    @Nullable
    public String getDongleSerialNumber() {
        return this.dongleRepository.getDongleSerial();
    }

    @Override
    @NotNull
    public Flowable<Unit> getUpdateTicker() {
        return this.updateTicker;
    }

    @NotNull
    public Flowable<Option<TelemetryResponse.TelemetryResult>> getTelemetryFlowable() {
        return this.telemetry;
    }

    @Override
    @NotNull
    public Flowable<Option<Float>> getChargingPowerFlowable() {
        return this.chargingPower;
    }

    @Override
    @NotNull
    public Flowable<ServiceStatus> getConnectionStateFlowable() {
        return this.connectionState;
    }

    public DongleConnectionManager(@NotNull AbrpRepository abrpRepository, @NotNull SelectedCarStore userCarService, @NotNull FeatureFlagService featureFlagService, @NotNull DongleRepository dongleRepository) {
        this.abrpRepository = abrpRepository;
        this.userCarService = userCarService;
        this.featureFlagService = featureFlagService;
        this.dongleRepository = dongleRepository;
        this.updateIntervalMinutes = 3;
        // The initial state comes from the feature flag alone, before any token check.
        this.connectionStateRelay = BehaviorRelay.createDefault(this.isFeatureSupported() ? ServiceStatus.NOT_ESTABLISHED : ServiceStatus.NOT_SUPPORTED);
        this.telemetryRelay = BehaviorRelay.create();
        BackpressureStrategy strategy = BackpressureStrategy.ERROR;
        // distinctUntilChanged makes repeated polls that report the same state emit once; the
        // telemetry stream below has no such filter.
        this.connectionState = this.connectionStateRelay.toFlowable(strategy).distinctUntilChanged();
        this.telemetry = this.telemetryRelay.toFlowable(strategy);
        this.chargingPower = this.getTelemetryFlowable().map(ChargeLevelMapper.INSTANCE);
        // Polls the connection state immediately and then every update interval while subscribed.
        this.updateTicker = Flowable.interval(0L, this.updateIntervalMinutes, TimeUnit.MINUTES).switchMapSingle(new Function<Long, SingleSource<? extends Unit>>() {
            @Override
            public final SingleSource<? extends Unit> apply(Long it) {
                // switchMapSingle drops a refresh still in flight when the next tick arrives.
                // publish().refCount() runs one shared timer for all subscribers, starting it on
                // the first and stopping it when the last leaves; a later subscriber then restarts
                // it with an immediate poll.
                return DongleConnectionManager.this.updateConnectionState();
            }
        }).publish().refCount();
    }
}
