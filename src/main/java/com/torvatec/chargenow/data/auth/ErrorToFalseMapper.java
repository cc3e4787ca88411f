/*
 * Maps any Throwable to false, so isAuthorized turns a failed token lookup into a negative answer.
 */
package com.torvatec.chargenow.data.auth;

import io.reactivex.rxjava3.functions.Function;

final class ErrorToFalseMapper<T, R> implements Function<Throwable, Boolean> {
    public static final ErrorToFalseMapper INSTANCE = new ErrorToFalseMapper();

    @Override
    public final Boolean apply(Throwable e) {
        return false;
    }
}
