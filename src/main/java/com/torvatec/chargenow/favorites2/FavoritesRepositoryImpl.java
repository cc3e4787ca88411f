/*
 * Builds the favorites list state from stored favorite stations and passes edits and selections on
 * to the favorite store, the map service and analytics. In the constructor, each list from
 * observeFavorites becomes FavoriteModel objects, marked selected unless the filter hides them.
 * Each model then gets its station value from the map service on the computation scheduler.
 * FavoritesStateMapper turns the result into a FavoritesState, and any error in the chain becomes
 * EmptyState. getFavoritesState delivers this on the main thread, and saveFavorites unwraps models
 * back into stored stations.
 */
package com.torvatec.chargenow.favorites2;

import com.torvatec.chargenow.data.favoritefillingstation.FavoriteFillingStation;
import com.torvatec.chargenow.analytics.AnalyticsEvent;
import com.torvatec.chargenow.analytics.AnalyticsService;
import com.torvatec.chargenow.favorites.FavoriteManager;
import com.torvatec.chargenow.favorites.FavoriteModel;
import com.torvatec.chargenow.filter.state.FilterStore;
import com.torvatec.chargenow.selection.MapService;
import com.torvatec.chargenow.config.SchedulerProvider;

import com.google.android.gms.maps.model.LatLng;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Function;

import org.reactivestreams.Publisher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class FavoritesRepositoryImpl implements FavoritesRepository {

    private final FavoriteManager favoriteService;
    private final SchedulerProvider schedulerProvider;
    private final FilterStore filterService;
    private final MapService mapService;
    private final AnalyticsService analyticsService;

    private final Flowable<FavoritesState> favoritesState;

    private final List<Flowable<? extends FavoritesState>> sources;

    @SuppressWarnings("unchecked")
    public FavoritesRepositoryImpl(@NotNull FavoriteManager favoriteFillingStationService,
                                   @NotNull SchedulerProvider schedulerProvider,
                                   @NotNull FilterStore filterService,
                                   @NotNull MapService mapService,
                                   @NotNull AnalyticsService analyticsService) {
        this.favoriteService = favoriteFillingStationService;
        this.schedulerProvider = schedulerProvider;
        this.filterService = filterService;
        this.mapService = mapService;
        this.analyticsService = analyticsService;

        // The chain is only assembled here and stored; its operators run once the Flowable from
        // getFavoritesState is subscribed.
        this.favoritesState = favoriteFillingStationService.observeFavorites()
            .map(new Function<List<? extends FavoriteFillingStation>, List<? extends FavoriteModel>>() {

                @Override
                public final List<FavoriteModel> apply(List<? extends FavoriteFillingStation> favoriteList) {
                    // map Dao objects to favorite models
                    ArrayList<FavoriteModel> models = new ArrayList<>(CollectionsKt
                        .collectionSizeOrDefault(favoriteList, 10));
                    //noinspection Convert2streamapi
                    for (FavoriteFillingStation favorite : favoriteList) {
                        // Only the two known subtypes map to a model, gas stations to
                        // FavoriteGasStationModel and pools to FavoritePoolModel; any other
                        // subtype yields null here.
                        FavoriteModel model = favorite instanceof FavoriteFillingStation.FavoriteGasStation
                            ? (FavoriteModel) new FavoriteModel.FavoriteGasStationModel(
                                (FavoriteFillingStation.FavoriteGasStation) favorite)
                            : (favorite instanceof FavoriteFillingStation.FavoritePool
                            ? (FavoriteModel) new FavoriteModel.FavoritePoolModel(
                                (FavoriteFillingStation.FavoritePool) favorite)
                            : (FavoriteModel) null);
                        // The exception becomes an error that onErrorReturn below turns into
                        // EmptyState, after which the stream completes and later list changes are
                        // no longer received.
                        if (model == null) {
                            throw new NoWhenBranchMatchedException();
                        }
                        // apply favorite filter flags
                        model.setSelected(!filterService.isFavoriteStationFiltered(favorite));
                        models.add(model);
                    }

                    return models;
                }

            })
            .switchMap(new Function<List<? extends FavoriteModel>, Publisher<? extends List<? extends FavoriteModel>>>() {

                // Station lookup runs on the computation scheduler. switchMap drops a pending
                // lookup once a newer list arrives, so only the latest list is emitted.
                @Override
                public final Publisher<? extends List<? extends FavoriteModel>> apply(
                    List<? extends FavoriteModel> favoriteModels) {
                    // merge map state into each favorite model
                    return Flowable.fromCallable(new Callable<List<? extends FavoriteModel>>() {

                        @Override
                        public final List<FavoriteModel> call() {
                            ArrayList<FavoriteModel> models = new ArrayList<>(CollectionsKt
                                .collectionSizeOrDefault(favoriteModels, 10));

                            //noinspection Convert2streamapi
                            for (FavoriteModel favorite : favoriteModels) {
                                // The model instances from the previous step are updated in place
                                // through setStation and collected into a new list; the map
                                // service is queried with each favorite's latitude and longitude.
                                favorite.setStation(mapService.getDistanceTo(new LatLng(favorite.getLatitude(), favorite.getLongitude())));
                                models.add(favorite);
                            }

                            return models;
                        }
                    }).subscribeOn(schedulerProvider.getComputationScheduler());
                }

            })
            .map(FavoritesStateMapper.INSTANCE)
            .onErrorReturn(ErrorToEmptyStateMapper.INSTANCE);

        // A one-element source list, so the merge in getFavoritesState just re-emits
        // favoritesState.
        this.sources = CollectionsKt.listOf(this.favoritesState);
    }

    @NotNull
    @Override
    public Flowable<FavoritesState> getFavoritesState() {
        // Each call builds a new merged Flowable, and results reach subscribers on the main-thread
        // scheduler.
        Flowable<FavoritesState> merged = Flowable.merge(sources).observeOn(schedulerProvider
            .getMainThreadScheduler());
        return merged;
    }

    @Override
    public boolean removeFavorite(@NotNull String id) {
        // Returns FavoriteManager's result as is; the state stream has no input besides
        // observeFavorites, so the list changes only when that emits again.
        return favoriteService.removeFavorite(id);
    }

    @Override
    public void removeFavorites(@NotNull List<String> favoriteIds) {
        favoriteService.removeFavorites(favoriteIds);
    }


    @Override
    public boolean saveFavorites(@NotNull List<? extends FavoriteModel> updatedList) {
        // collectionSizeOrDefault uses the input's size as capacity when it is a collection, else
        // 10; for example, 4 models give a capacity of 4.
        ArrayList<FavoriteFillingStation> favorites = new ArrayList<>(CollectionsKt
            .collectionSizeOrDefault(updatedList, 10));
        // Each model is unwrapped to the station it wraps, in the caller's list order, so
        // replaceFavorites receives that order.
        for (FavoriteModel favorite : updatedList) {
            FavoriteFillingStation station;
            if (favorite instanceof FavoriteModel.FavoriteGasStationModel) {
                station = ((FavoriteModel.FavoriteGasStationModel) favorite).getFavorite();
            } else {
                if (!(favorite instanceof FavoriteModel.FavoritePoolModel)) {
                    // Same two-subtype rule as the constructor's mapping; any other model type
                    // throws before replaceFavorites is called, so nothing is stored.
                    throw new NoWhenBranchMatchedException();
                }
                station = ((FavoriteModel.FavoritePoolModel) favorite).getFavorite();
            }
            favorites.add(station);
        }

        return this.favoriteService.replaceFavorites(favorites);
    }

    @Override
    public void onFavoriteSelected(@NotNull FavoriteModel favorite) {
        // The analytics event is tracked for every selection, before and regardless of the type
        // check below.
        this.analyticsService.trackEvent(AnalyticsEvent.ClickOnFavoritesListEvent.INSTANCE);
        // Gas stations are shown by id only, while pools also pass their coordinates; any other
        // model type is tracked but triggers no map call.
        if (favorite instanceof FavoriteModel.FavoriteGasStationModel) {
            this.mapService.showGasStation(favorite.getId());
        } else if (favorite instanceof FavoriteModel.FavoritePoolModel) {
            this.mapService.showPool(favorite.getId(), new LatLng(favorite.getLatitude(), favorite.getLongitude()));
        }
    }


}
