/*
 * Converts a list of pool rating DTOs into domain PoolRating objects one for one, keeping their
 * order, for use as an RxJava map step.
 */
package com.torvatec.chargenow.data.privaterating;

import com.torvatec.chargenow.poolrating.PoolRating;

import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

final class RatingListMapper<T , R> implements Function<List<PoolRatingDto>, List<PoolRating>> {

    public static final RatingListMapper INSTANCE = new RatingListMapper<>();

    @Override
    public List<PoolRating> apply(List<PoolRatingDto> list) {
        // The input is a List and therefore a Collection, so the new list is presized to its exact
        // size; 10 is only the fallback for non-collections.
        List<PoolRating> ratings = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (PoolRatingDto ratingDto : list) {
            ratings.add(ratingDto.toDomain());
        }
        return ratings;
    }
}
