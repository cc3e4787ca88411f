/*
 * Error handler for the pool fetch: it ignores whatever Throwable it receives and returns None,
 * which the view state mapping later shows as the idle state.
 */
package com.torvatec.chargenow.presentation.views.charging.chargepointselection;

import com.torvatec.chargenow.business.utils.Option;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

final class ErrorToEmptyMapper<T, R> implements Function<Throwable, Option<? extends List<? extends ChargePointItem>>> {

    public static final ErrorToEmptyMapper INSTANCE = new ErrorToEmptyMapper();

    @Override
    public final Option<List<ChargePointItem>> apply(Throwable throwable) {
        return Option.None.INSTANCE;
    }
}
