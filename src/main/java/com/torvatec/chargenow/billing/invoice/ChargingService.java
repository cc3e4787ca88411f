/*
 * Declares card registration as an RxJava Single that either succeeds with Unit or fails.
 */
package com.torvatec.chargenow.billing.invoice;

import io.reactivex.rxjava3.core.Single;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public interface ChargingService {
    @NotNull
    Single<Unit> registerCard(@NotNull String cardNumber);

}
