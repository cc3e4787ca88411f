/*
 * Fetches live availability for a list of charge point ids: each id is wrapped in a request item,
 * DCS credentials are obtained, and one request carrying the subscription key, authorization token
 * and all ids is sent, with the response mapped to ChargePointsStatus. onErrorReturn sits after
 * flatMap, so a failed credentials lookup, a failed call and a mapping error all end as an empty
 * status rather than an error signal.
 */
package com.torvatec.chargenow.data.dynamicdata;

import com.torvatec.chargenow.data.auth.CredentialsProvider;
import com.torvatec.chargenow.availability.ChargePointsStatus;
import com.torvatec.chargenow.config.SchedulerProvider;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class DynamicDataRepository implements DynamicDataSource {

    private final CredentialsProvider accessRepository;

    private final IDynamicDataServiceApi dynamicDataServiceApi;

    private final SchedulerProvider schedulerProvider;

    public DynamicDataRepository(
        @NotNull CredentialsProvider accessRepository,
        @NotNull IDynamicDataServiceApi dynamicDataServiceApi,
        @NotNull SchedulerProvider schedulerProvider
    ) {
        super();
        this.accessRepository = accessRepository;
        this.dynamicDataServiceApi = dynamicDataServiceApi;
        this.schedulerProvider = schedulerProvider;
    }

    @NotNull
    @Override
    public Single<ChargePointsStatus> fetchStatuses(@NotNull List<String> chargePointIds) {

        // Ids are wrapped one to one in input order; duplicates and an empty list pass through
        // unchanged into the request.
        List<ChargePointsStatusRequest.ChargePointId> requests = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(chargePointIds, 10));

        for (String item : chargePointIds) {
            requests.add(new ChargePointsStatusRequest.ChargePointId(item));
        }
        // Falls back to an empty status list on any error
        Single<ChargePointsStatus> statuses = accessRepository.getDcsCredentials()
            .flatMap(new Function<CredentialsProvider.DcsCredentials, SingleSource<? extends ChargePointsStatus>>() {
                @Override
                public final SingleSource<? extends ChargePointsStatus> apply(CredentialsProvider.DcsCredentials credentials) {
                    // Credentials are obtained anew for every fetchStatuses call and passed first;
                    // the request list built above is captured by this function and sent as one
                    // ChargePointsStatusRequest.
                    Single<ChargePointsStatusResponse> statusResponseSingle = dynamicDataServiceApi.getChargePointById(
                        credentials.getDcsSubscriptionKey(),
                        credentials.getDcsAuthorizationToken(),
                        new ChargePointsStatusRequest(requests)
                    );

                    // subscribeOn is applied to the response Single only, so the HTTP call runs on
                    // the IO scheduler while the credentials Single keeps whatever thread the
                    // caller subscribes on.
                    return statusResponseSingle.map(StatusMapper.INSTANCE)
                        .subscribeOn(schedulerProvider.getIoScheduler());
                }
            }).onErrorReturn(ErrorFallback.INSTANCE);

        return statuses;
    }
}
