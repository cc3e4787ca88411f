/*
 * Turns the three action calls into reactive streams for a subclass to observe. Each call pushes
 * Unit into its own PublishRelay. The add and delete relays are joined with the latest selected
 * station, which the favorite manager then updates, and the navigate relay becomes that station's
 * position. The selection is replayed and reference-counted, so the derived streams share one
 * upstream subscription to the map service. Nothing runs until a subclass subscribes through the
 * protected getters, and the relays drop any signal sent while nothing is subscribed.
 */
package com.torvatec.chargenow.favorites3;

import com.torvatec.chargenow.extension.OptionalExtensions;
import com.torvatec.chargenow.favorites.FavoriteManager;
import com.torvatec.chargenow.selection.MapService;
import com.torvatec.chargenow.selection.SelectedFillingStation;
import com.torvatec.chargenow.availability.PointOfInterest;
import com.google.android.gms.maps.model.LatLng;

import com.jakewharton.rxrelay3.PublishRelay;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Function;

import kotlin.Unit;

import org.reactivestreams.Publisher;

import org.jetbrains.annotations.NotNull;

public abstract class FavoriteStationPresenter implements FavoriteStationActions {

    private final MapService mapService;
    private final FavoriteManager favoriteFillingStationService;

    /**
     * These relays carry no data: an accept is only a signal, and a PublishRelay drops it when
     * nothing is subscribed.
     */
    private final PublishRelay<Unit> addFavoriteRelay = PublishRelay.create();
    private final PublishRelay<Unit> deleteFavoriteRelay = PublishRelay.create();
    private final PublishRelay<Unit> navigateToPoolRelay = PublishRelay.create();

    @NotNull
    private final Flowable<SelectedFillingStation> selectionStream;
    @NotNull
    private final Flowable<Boolean> favoriteActionStream;

    @NotNull
    private final Flowable<LatLng> positionStream;
    private final Flowable<PointOfInterest> selectedStationStream;
    private final Flowable<Boolean> addFavoriteStream;
    private final Flowable<Boolean> deleteFavoriteStream;

    public FavoriteStationPresenter(@NotNull MapService mapService, @NotNull FavoriteManager favoriteFillingStationService) {
        this.mapService = mapService;
        this.favoriteFillingStationService = favoriteFillingStationService;
        // Shared selection, only emitted again when a different station is selected
        selectionStream = OptionalExtensions.ignoreOptionalNone(mapService.getSelectionStream())
                .distinctUntilChanged(SameStationIdPredicate.INSTANCE)
                .replay(1).refCount();
        // Every derived stream below starts from this mapping, so they all read the one replayed
        // selection.
        selectedStationStream = selectionStream.map(SelectionToStation.INSTANCE);
        // Position of the selected station each time navigation to the pool is requested
        positionStream = navigateToPoolRelay.toFlowable(BackpressureStrategy.LATEST).switchMap((Function<Unit, Publisher<? extends PointOfInterest>>) unit -> getSelectedStationStream().take(1)).map(StationToLatLng.INSTANCE);
        // LATEST keeps only the newest unconsumed tap, so rapid repeated taps collapse into one.
        // The flag is what the manager reports after storing the station, and the station is then
        // selected again with that flag and no connector.
        addFavoriteStream = addFavoriteRelay.toFlowable(BackpressureStrategy.LATEST).withLatestFrom(selectedStationStream, (Unit unit, PointOfInterest stationDetails) -> {
            // withLatestFrom drops taps that arrive before any station has been emitted. The flag
            // is set on the emitted station object before that object is handed back to the map
            // service.
            stationDetails.setFavorite(favoriteFillingStationService.addFavorite(stationDetails));
            mapService.setStation(stationDetails, null);
            return stationDetails.getFavorite();
        }).onErrorReturn(ErrorToFalseOnFavorite.INSTANCE);
        // Same steps as the add path, except the station is removed by id and the flag is cleared.
        deleteFavoriteStream = deleteFavoriteRelay.toFlowable(BackpressureStrategy.LATEST).withLatestFrom(selectedStationStream, (Unit unit, PointOfInterest stationDetails) -> {
            // The result of removeFavorite is negated: a successful removal leaves the flag false,
            // and an unsuccessful one leaves it true.
            stationDetails.setFavorite(!favoriteFillingStationService.removeFavorite(stationDetails.getId()));
            mapService.setStation(stationDetails, null);
            return stationDetails.getFavorite();
        }).onErrorReturn(ErrorToFalseOnDelete.INSTANCE);
        // True means the station is a favorite after the action. Each branch completes on its own
        // after its error fallback, and merge keeps emitting from the other branch.
        favoriteActionStream = Flowable.merge(addFavoriteStream, deleteFavoriteStream);
    }

    @Override
    public void addFavorite() {
        // Signals the add stream, which acts on whichever station is the latest selection when the
        // relay emits.
        addFavoriteRelay.accept(Unit.INSTANCE);
    }

    @Override
    public void navigateToPool() {
        navigateToPoolRelay.accept(Unit.INSTANCE);
    }

    @Override
    public void deleteFavorite() {
        deleteFavoriteRelay.accept(Unit.INSTANCE);
    }

    @NotNull
    protected final Flowable<LatLng> getPositionStream() {
        return positionStream;
    }

    @NotNull
    protected final Flowable<SelectedFillingStation> getSelectionStream() {
        return selectionStream;
    }

    @NotNull
    protected final Flowable<Boolean> getFavoriteActionStream() {
        return favoriteActionStream;
    }

    /**
     * The navigate lambda in the constructor calls this at tap time, after construction has
     * finished, so the field is already set.
     */
    protected final Flowable<PointOfInterest> getSelectedStationStream() {
        return selectedStationStream;
    }
}
