package com.torvatec.chargenow.billing.invoice;

import j.a.a.b.x;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * Registers a card number against the current contract of the signed-in user.
 */
public interface ChargingService {
    @NotNull
    x<Unit> registerCard(@NotNull String cardNumber);

}
