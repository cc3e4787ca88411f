/*
 * Totals for a list of charging records: summed minutes, energy in kWh and gross cost, plus one
 * currency symbol. Companion.create walks the list three times, once per total. The cost total
 * adds gross amounts as plain numbers, and the symbol comes from the first record's currency only.
 * An empty list gives zeros and whatever symbol the formatter returns for a null currency.
 */
package com.torvatec.chargenow.presentation.views.billing.chargingrecord;

import com.torvatec.chargenow.feedback.style.DefaultFormattingUtils;
import com.torvatec.chargenow.billing.invoice.ChargingData;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ChargingSummary {
    private final double totalEnergy;
    /**
     * An int sum, which wraps on overflow past Integer.MAX_VALUE.
     */
    private final int minutes;
    private final double totalCost;
    @NotNull
    private final String currencySymbol;
    @NotNull
    public static final Companion companion = new Companion();

    @NotNull
    public final String getCurrencySymbol() {
        return this.currencySymbol;
    }

    public final double getTotalEnergy() {
        return this.totalEnergy;
    }

    public final int getMinutes() {
        return this.minutes;
    }

    public final double getTotalCost() {
        return this.totalCost;
    }

    public ChargingSummary(int minutes, double totalEnergy, double totalCost, @NotNull String currencySymbol) {
        Intrinsics.checkNotNullParameter(currencySymbol, "currencySymbol");
        this.minutes = minutes;
        this.totalEnergy = totalEnergy;
        this.totalCost = totalCost;
        this.currencySymbol = currencySymbol;
    }

    public static final class Companion {
        @NotNull
        public final ChargingSummary create(@NotNull List<ChargingData> chargingDataRecords) {
            Intrinsics.checkNotNullParameter(chargingDataRecords, "chargingDataRecords");
            DefaultFormattingUtils formatter = new DefaultFormattingUtils();
            Iterator<ChargingData> iterator = chargingDataRecords.iterator();
            // Records of 30, 45 and 20 minutes give 95.
            int duration = 0;
            while (iterator.hasNext()) {
                duration += iterator.next().getDurationInMinutes();
            }

            iterator = chargingDataRecords.iterator();
            double totalEnergy = 0.0D;
            while (iterator.hasNext()) {
                // Summed as double, so 0.1 plus 0.2 gives 0.30000000000000004; rounding is left to
                // whoever formats the total.
                totalEnergy += iterator.next().getKWh();
            }

            iterator = chargingDataRecords.iterator();
            double totalCost = 0.0D;
            while (iterator.hasNext()) {
                totalCost += iterator.next().getGrossAmount();
            }

            // firstOrNull gives null for an empty list instead of throwing.
            ChargingData record = CollectionsKt.firstOrNull(chargingDataRecords);
            // The symbol comes from the one record firstOrNull returns. When that is null,
            // null is passed to getCurrencySymbol.
            String currencySymbol = formatter.getCurrencySymbol(record != null ? record.getCurrency() : null);
            // The argument order is minutes, energy, cost, symbol, as the constructor expects; it
            // differs from the field declaration order.
            return new ChargingSummary(duration, totalEnergy, totalCost, currencySymbol);
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
