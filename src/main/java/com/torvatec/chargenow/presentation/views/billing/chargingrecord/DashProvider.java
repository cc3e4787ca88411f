/*
 * Supplies the dash string resource as a no-argument Kotlin function.
 * ChargingRecord.Companion.create uses it to initialize its lazy dash, so the resource is read
 * only when that value is first requested.
 */
package com.torvatec.chargenow.presentation.views.billing.chargingrecord;

import com.torvatec.chargenow.business.utils.ResourceHelper;
import com.torvatec.chargenow.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class DashProvider extends Lambda<String> implements Function0<String> {
    public static final DashProvider INSTANCE = new DashProvider();

    @Override
    @NotNull
    public final String invoke() {
        return ResourceHelper.getString$default(ResourceHelper.INSTANCE, R.string.dash, null, 2, null);
    }

    DashProvider() {
        // Arity 0 matches Function0, since invoke takes no arguments.
        super(0);
    }
}
