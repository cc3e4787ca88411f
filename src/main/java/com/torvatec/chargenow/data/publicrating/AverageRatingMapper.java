package com.torvatec.chargenow.data.publicrating;

import com.torvatec.chargenow.poolrating.AveragePoolRating;

import io.reactivex.rxjava3.functions.Function;

final class AverageRatingMapper<T , R> implements Function<AveragePoolRatingDto, AveragePoolRating> {

    public static final AverageRatingMapper INSTANCE = new AverageRatingMapper<>();

    @Override
    public final AveragePoolRating apply(AveragePoolRatingDto v) {
        return v.toDomain();
    }
}
