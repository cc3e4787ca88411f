/*
 * Implements the private rating operations by first obtaining credentials and then issuing the
 * matching API call. Each call passes the OEM subscription key, DCS authorization token and OEM
 * authentication token as its first three arguments. subscribeOn with the I/O scheduler is applied
 * only to the inner API call, not to the credentials fetch. Every result is reduced to a domain
 * value: a PoolRating list for reads and Unit for writes.
 */
package com.torvatec.chargenow.data.privaterating;

import com.torvatec.chargenow.data.auth.CredentialsProvider;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.poolrating.PoolRating;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class PrivateRatingRepositoryImpl implements PrivateRatingRepository {

    /**
     * Supplies the keys and tokens that every request in this class sends.
     */
    private final CredentialsProvider accessRepository;

    private final IPrivateRatingServiceApi apiService;

    /**
     * Gives the I/O scheduler that each API call is subscribed on.
     */
    private final SchedulerProvider schedulerProvider;

    public PrivateRatingRepositoryImpl(
            @NotNull CredentialsProvider accessRepository,
            @NotNull IPrivateRatingServiceApi privateRatingServiceApi,
            @NotNull SchedulerProvider schedulerProvider
    ) {
        this.accessRepository = accessRepository;
        apiService = privateRatingServiceApi;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    @NotNull
    public Single<List<PoolRating>> getRatings(@NotNull String oemId, @NotNull String userId) {
        // getAllRatings yields DTOs, and RatingListMapper converts each one to PoolRating inside
        // the inner chain, so an empty server list becomes an empty result.
        Single<List<PoolRating>> result = accessRepository.getCredentials()
                .flatMap(credentials -> apiService.getAllRatings(credentials.getOemSubscriptionKey(),
                        credentials.getDcsAuthorizationToken(),
                        credentials.getOemAuthenticationToken(),
                        oemId, userId)
                        .map(RatingListMapper.INSTANCE)
                        .subscribeOn(schedulerProvider.getIoScheduler()));

        return result;
    }

    @Override
    @NotNull
    public Single<Unit> deleteRating2(@NotNull String poolId, @NotNull String ratingId) {
        // deleteRating completes without a value, so toSingle with UnitCallable emits Unit once
        // the deletion completes; an error from the call fails the Single instead.
        Single<Unit> result = accessRepository.getCredentials()
                .flatMap(credentials -> apiService.deleteRating(credentials.getOemSubscriptionKey(),
                        credentials.getDcsAuthorizationToken(),
                        credentials.getOemAuthenticationToken(),
                        poolId, ratingId)
                        .toSingle(UnitCallable.INSTANCE)
                        .subscribeOn(schedulerProvider.getIoScheduler()));

        return result;
    }

    @Override
    @NotNull
    public Single<Unit> updateRating2(@NotNull String poolId, @NotNull String ratingId, int rating) {
        // The returned DTO is discarded, because RatingToUnitMapper maps it to Unit; here the
        // mapping sits outside flatMap, which leaves the emitted value the same.
        Single<Unit> result = accessRepository.getCredentials()
                .flatMap(credentials -> apiService.updateRating(credentials.getOemSubscriptionKey(),
                        credentials.getDcsAuthorizationToken(),
                        credentials.getOemAuthenticationToken(),
                        poolId, ratingId, new PostRatingDto(rating))
                        .subscribeOn(schedulerProvider.getIoScheduler()))
                .map(RatingToUnitMapper.INSTANCE);

        return result;
    }

    @Override
    @NotNull
    public Single<Unit> addRating2(@NotNull String poolId, int rating) {
        // addRating yields the raw Retrofit Response, so Retrofit does not turn error statuses
        // into failures. AddRatingResponseChecker does that instead: 200 becomes Unit, and any
        // other code fails the Single.
        Single<Unit> result = accessRepository.getCredentials()
                .flatMap(credentials -> apiService.addRating(credentials.getOemSubscriptionKey(),
                        credentials.getDcsAuthorizationToken(),
                        credentials.getOemAuthenticationToken(),
                        poolId, new PostRatingDto(rating))
                    .subscribeOn(schedulerProvider.getIoScheduler()))
                .map(AddRatingResponseChecker.INSTANCE);

        return result;
    }
}
