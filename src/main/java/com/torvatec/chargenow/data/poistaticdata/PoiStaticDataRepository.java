/*
 * Implements PoiDataSource against the POI static data API. Each query first obtains DCS
 * credentials from CredentialsProvider, then sends the subscription key and authorization token
 * with the HTTP call on the IO scheduler, and maps the transfer objects into availability domain
 * types. The two search methods turn the user's FilterSettings into request criteria through
 * applyFilters and filterEnabled, and turn any error into an empty result. getPois instead lets
 * errors reach the subscriber. The repository keeps no state beyond its three injected
 * collaborators.
 */
package com.torvatec.chargenow.data.poistaticdata;

import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.data.auth.CredentialsProvider;
import com.torvatec.chargenow.extension.OptionalExtensions;
import com.torvatec.chargenow.availability.ClusterResult;
import com.torvatec.chargenow.availability.PointOfInterest;
import com.torvatec.chargenow.availability.TechnicalCpoGroup;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.filter.state.FilterOption;
import com.torvatec.chargenow.filter.state.FilterSettings;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PoiStaticDataRepository implements PoiDataSource {
    private final CredentialsProvider accessRepository;
    private final IPoiStaticDataApi poiStaticDataApi;
    private final SchedulerProvider schedulerProvider;

    public PoiStaticDataRepository(
        @NotNull CredentialsProvider accessRepository,
        @NotNull IPoiStaticDataApi poiStaticDataApi,
        @NotNull SchedulerProvider schedulerProvider
    ) {
        this.accessRepository = accessRepository;
        this.poiStaticDataApi = poiStaticDataApi;
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * subscribeOn is applied to the API call inside flatMap, so only that call is subscribed on
     * the IO scheduler. The credentials lookup is subscribed wherever the caller subscribes.
     */
    @Override
    @NotNull
    public Single<List<TechnicalCpoGroup>> getPois() {
        return accessRepository.getDcsCredentials()
            .flatMap(dcsCredentials ->
                poiStaticDataApi.getTechnicalCpoGroups(
                    dcsCredentials.getDcsSubscriptionKey(),
                    dcsCredentials.getDcsAuthorizationToken(),
                    null, "name"
                )
                    .map(list -> {
                        // collectionSizeOrDefault uses the list's size when it is a Collection and
                        // 10 otherwise, only to presize the result.
                        List<TechnicalCpoGroup> groups =
                            new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
                        for (TechnicalCpoGroupDto dto : list) {
                            groups.add(PoolMappersKt.toOperator(dto));
                        }
                        return groups;
                    })
                    .subscribeOn(schedulerProvider.getIoScheduler())
            );
    }

    @Override
    @NotNull
    public Single<List<PointOfInterest.Pool>> searchPools2(@NotNull List<String> poolIds, @NotNull FilterSettings filter) {
        // An empty id list returns an empty list at once, without fetching credentials or calling
        // the API.
        if (poolIds.isEmpty()) return Single.just(CollectionsKt.emptyList());

        // The device's default locale supplies the language, for example de on a German-language
        // device; the argument after it is always en.
        String language = Locale.getDefault().getLanguage();
        // Only the language is given; all other criteria use their defaults
        PoolFilterCriteria criteria = applyFilters(filter,
            new PoolFilterCriteria(null, null, language, "en", null, null, null, null, null, null, null, null));

        // The final onErrorReturn catches credential, network and mapping failures alike, so a
        // failed search looks the same to callers as one with no matching pools.
        return accessRepository.getDcsCredentials()
            .flatMap(dcsCredentials ->
                poiStaticDataApi.searchPools(
                    dcsCredentials.getDcsSubscriptionKey(),
                    dcsCredentials.getDcsAuthorizationToken(),
                    new PoolSearchRequest(poolIds, criteria)
                )
                    .subscribeOn(schedulerProvider.getIoScheduler())
            )
            .map(pools -> {
                List<PointOfInterest.Pool> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pools, 10));
                for (Pool pool : pools) {
                    result.add(PoolMappersKt.toPoiDetails(pool));
                }
                return result;
            })
            .onErrorReturn(error -> CollectionsKt.emptyList());
    }

    @Override
    @NotNull
    public Single<Option<ClusterResult>> searchPoiClusters2(
        @NotNull LatLng northWest,
        @NotNull LatLng southEast,
        int zoomLevel,
        @NotNull FilterSettings filter,
        @Nullable List<String> selectedFastestChargePoolIds
    ) {
        // Only the excluded pools are given; all other criteria use their defaults
        FilterCriteria criteria = applyFilters(filter,
            new FilterCriteria(null, null, null, selectedFastestChargePoolIds, null, null, null, null, null, null, null));

        // Corners are passed as north-west latitude and longitude, then south-east latitude and
        // longitude, followed by the zoom level and two fixed flags.
        SearchCriteria searchCriteria = new SearchCriteria(
            northWest.latitude,
            northWest.longitude,
            southEast.latitude,
            southEast.longitude,
            zoomLevel,
            true,
            false
        );

        // Unlike searchPools2, there is no shortcut for empty input, and any failure yields
        // Option.None. The double cast through Option<?> only retypes the None INSTANCE as
        // Option<ClusterResult>.
        return accessRepository.getDcsCredentials()
            .flatMap(dcsCredentials ->
                poiStaticDataApi.searchPoiClusters(
                    dcsCredentials.getDcsSubscriptionKey(),
                    dcsCredentials.getDcsAuthorizationToken(),
                    new PoolClusterRequest(searchCriteria, criteria)
                )
                    .subscribeOn(schedulerProvider.getIoScheduler())
                    .map(response -> OptionalExtensions.toOptional(response.toDomain()))
            ).onErrorReturn(error -> (Option<ClusterResult>) (Option<?>) Option.None.INSTANCE);
    }

    /**
     * Mutates and returns the same target, so callers can build criteria inline. Every
     * option-group setter receives the enabled domain values or null. The power-range and
     * charge-point-id setters are always called, overwriting whatever the target held.
     */
    private <T extends PoiFilterTarget> T applyFilters(FilterSettings filter, T target) {
        target.setPlugTypes(filterEnabled(filter, MapsKt.mapOf(
            TuplesKt.to(FilterOption.CCS, PlugType.CCS),
            TuplesKt.to(FilterOption.CHADEMO, PlugType.CHADEMO),
            TuplesKt.to(FilterOption.HOUSEHOLD, PlugType.DOMESTIC),
            TuplesKt.to(FilterOption.TYPE_1, PlugType.TYPE1),
            TuplesKt.to(FilterOption.TYPE_2, PlugType.TYPE2),
            TuplesKt.to(FilterOption.TYPE_3, PlugType.TYPE3))));
        target.setAttachmentTypes(filterEnabled(filter,
            MapsKt.mapOf(TuplesKt.to(FilterOption.ATTACHED, CableAttachedType.ATTACHED))));
        target.setAuthenticationTypes(filterEnabled(filter, MapsKt.mapOf(
            TuplesKt.to(FilterOption.RFID, AuthenticationMethod.RFID),
            TuplesKt.to(FilterOption.REMOTE, AuthenticationMethod.REMOTE),
            TuplesKt.to(FilterOption.NO_AUTHENTICATION, AuthenticationMethod.NO_AUTHENTICATION))));
        target.setPaymentTypes(filterEnabled(filter,
            MapsKt.mapOf(TuplesKt.to(FilterOption.FREE_OF_CHARGE, PaymentMethod.NO_PAYMENT))));
        target.setParkingTypes(filterEnabled(filter,
            MapsKt.mapOf(TuplesKt.to(FilterOption.INDOOR, ParkingType.PARKING_GARAGE))));
        // A missing switch falls back to the option's default. True is passed as TRUE and false as
        // null, never FALSE.
        Map<FilterOption, Boolean> switches = filter.getActiveFilterSwitches();
        FilterOption open24Hours = FilterOption.OPEN_24_HOURS;
        Boolean open24HoursActive = switches.get(open24Hours);
        target.setOpen24Hours((open24HoursActive != null ? open24HoursActive.booleanValue() : open24Hours.getDefault())
            ? Boolean.TRUE : null);
        target.setMinPower(filter.getPowerRange().getMinPowerInKw());
        target.setMaxPower(filter.getPowerRange().getMaxPowerInKw());
        // Ids of all selected groups are concatenated in order; for example, groups holding [a, b]
        // and [c] give [a, b, c]. Duplicates are kept, and no groups give an empty list, not null.
        Iterable<TechnicalCpoGroup> groups = filter.getTechnicalCpoGroups();
        Collection<List<String>> ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(groups, 10));
        for (TechnicalCpoGroup group : groups) {
            ids.add(group.getIds());
        }
        target.setChargePointIds(CollectionsKt.flatten(ids));
        return target;
    }

    // Values whose filter option is switched on (or on by default); null when none is
    @Nullable
    private <T> List<T> filterEnabled(FilterSettings filter, Map<FilterOption, ? extends T> options) {
        // Kotlin's mapOf with several pairs keeps insertion order, and the LinkedHashMap preserves
        // it, so values follow the listed pairs. For example, with CCS and TYPE_2 switched on, the
        // plug types are [CCS, TYPE2].
        Map<FilterOption, T> enabled = new LinkedHashMap<>();
        for (Map.Entry<FilterOption, ? extends T> entry : options.entrySet()) {
            Boolean active = filter.getActiveFilterSwitches().get(entry.getKey());
            if (active != null ? active.booleanValue() : entry.getKey().getDefault()) {
                enabled.put(entry.getKey(), entry.getValue());
            }
        }
        List<T> values = new ArrayList<>(enabled.size());
        for (Map.Entry<FilterOption, T> entry : enabled.entrySet()) {
            values.add(entry.getValue());
        }
        return values.isEmpty() ? null : values;
    }
}
