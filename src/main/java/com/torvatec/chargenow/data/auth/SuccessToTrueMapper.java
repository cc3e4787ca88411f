/*
 * Maps any emitted token string to true, so isAuthorized reports success whenever a token is
 * obtained.
 */
package com.torvatec.chargenow.data.auth;

import io.reactivex.rxjava3.functions.Function;

final class SuccessToTrueMapper<T, R> implements Function<String, Boolean> {
    public static final SuccessToTrueMapper INSTANCE = new SuccessToTrueMapper();

    @Override
    public final Boolean apply(String s) {
        return true;
    }
}
