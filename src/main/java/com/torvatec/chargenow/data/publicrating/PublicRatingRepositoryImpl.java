/*
 * Fetches a pool's average rating in two steps. It first obtains DCS credentials, then calls the
 * public rating API with the DCS subscription key and authorization token. The API call is
 * subscribed on the I/O scheduler, and its DTO is mapped to AveragePoolRating before it reaches
 * the caller.
 */
package com.torvatec.chargenow.data.publicrating;

import com.torvatec.chargenow.data.auth.CredentialsProvider;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.poolrating.AveragePoolRating;

import io.reactivex.rxjava3.core.Single;

import org.jetbrains.annotations.NotNull;

public final class PublicRatingRepositoryImpl implements PublicRatingRepository {

    private final CredentialsProvider accessRepository;

    private final IPublicRatingServiceApi apiService;

    private final SchedulerProvider schedulerProvider;

    public PublicRatingRepositoryImpl(
            @NotNull CredentialsProvider accessRepository,
            @NotNull IPublicRatingServiceApi publicRatingServiceApi,
            @NotNull SchedulerProvider schedulerProvider
    ) {
        this.accessRepository = accessRepository;
        apiService = publicRatingServiceApi;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    @NotNull
    public Single<AveragePoolRating> getAverage2(@NotNull String poolId) {
        // This uses getDcsCredentials and sends no OEM token, unlike the private repository; only
        // the two DCS values accompany the request.
        Single<AveragePoolRating> result = accessRepository.getDcsCredentials()
                .flatMap(credentials -> apiService.getAverage(credentials.getDcsSubscriptionKey(),
                        credentials.getDcsAuthorizationToken(),
                        poolId)
                        .map(AverageRatingMapper.INSTANCE)
                        .subscribeOn(schedulerProvider.getIoScheduler()));

        return result;
    }
}
