/*
 * Maps an add-rating HTTP response to Unit when the status is 200. It throws from inside the
 * mapping function for every other status, so the surrounding Single fails instead of emitting.
 */
package com.torvatec.chargenow.data.privaterating;

import com.torvatec.chargenow.poolrating.PoolRatingException;

import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Function;

import java.io.IOException;

import kotlin.Unit;

import okhttp3.ResponseBody;

import retrofit2.Response;

final class AddRatingResponseChecker<T , R> implements Function<Response<PoolRatingDto>, Unit> {

    public static final AddRatingResponseChecker INSTANCE = new AddRatingResponseChecker<>();

    @Override
    public Unit apply(Response<PoolRatingDto> response) throws IOException {
        switch (response.code()) {
            case 200:
                return Unit.INSTANCE;
            // 429 is reported as PoolRatingException, separate from the generic Throwable that
            // every other non-200 code produces.
            case 429:
                throw Exceptions.propagate(new PoolRatingException());
            // Codes such as 404 or 500 become a Throwable whose message is the error body text, or
            // null when there is no error body; reading the body may itself throw IOException.
            default:
                ResponseBody body = response.errorBody();
                throw Exceptions.propagate(new Throwable(body != null ? body.string() : null));
        }
    }
}
