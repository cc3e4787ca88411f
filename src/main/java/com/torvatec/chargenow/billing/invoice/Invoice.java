/*
 * Immutable value holding one invoice's id, period bounds, currency and country codes, gross
 * amount and type. The constructor rejects null for the four reference fields. equals, hashCode
 * and toString all use the same seven fields, so two invoices built from equal data are
 * interchangeable in sets and maps.
 */
package com.torvatec.chargenow.billing.invoice;

import com.torvatec.chargenow.data.openinformer.InvoiceType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

/**
 * This hold the information from a single invoice
 */
public final class Invoice {
    @NotNull
    private final String id;
    /**
     * Start and end of the billed period, kept as raw long values; this class neither checks their
     * order nor interprets their unit.
     */
    private final long periodStart;
    private final long periodEnd;
    @NotNull
    private final String currencyCode;
    @NotNull
    private final String countryCode;
    /**
     * Plain double amount; no rounding or currency scaling is applied here.
     */
    private final double grossAmount;
    @NotNull
    private final InvoiceType type;

    public Invoice(@NotNull String id, long periodStart, long periodEnd, @NotNull String currencyCode,
                   @NotNull String countryCode, double grossAmount, @NotNull InvoiceType type) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(currencyCode, "currencyCode");
        Intrinsics.checkNotNullParameter(countryCode, "countryCode");
        Intrinsics.checkNotNullParameter(type, "type");
        this.id = id;
        this.periodStart = periodStart;
        this.periodEnd = periodEnd;
        this.currencyCode = currencyCode;
        this.countryCode = countryCode;
        this.grossAmount = grossAmount;
        this.type = type;
    }

    @NotNull
    public final String getCurrencyCode() {
        return this.currencyCode;
    }

    public final double getGrossAmount() {
        return this.grossAmount;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    public final long getPeriodEnd() {
        return this.periodEnd;
    }

    public final long getPeriodStart() {
        return this.periodStart;
    }

    @NotNull
    public final InvoiceType getType() {
        return this.type;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof Invoice) {
                Invoice invoice = (Invoice) other;
                // The amount is compared with Double.compare, so two NaN amounts count as equal
                // while 0.0 and -0.0 do not, unlike with ==.
                if (Intrinsics.areEqual(this.id, invoice.id) && this.periodStart == invoice.periodStart && this.periodEnd == invoice.periodEnd && Intrinsics.areEqual(this.currencyCode, invoice.currencyCode) && Intrinsics.areEqual(this.countryCode, invoice.countryCode) && Double.compare(this.grossAmount, invoice.grossAmount) == 0 && Intrinsics.areEqual(this.type, invoice.type)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String id = this.id;
        // Standard chain with a factor of 31 over the same fields that equals uses, in the same
        // order, which keeps equal invoices on equal hash codes; int overflow only wraps.
        int hash = (((id != null ? id.hashCode() : 0) * 31 + Long.hashCode(this.periodStart)) * 31 + Long.hashCode(this.periodEnd)) * 31;
        String currencyCode = this.currencyCode;
        int result = (hash + (currencyCode != null ? currencyCode.hashCode() : 0)) * 31;
        String countryCode = this.countryCode;
        // Double.hashCode hashes the amount's bit pattern, which matches the Double.compare rule
        // in equals.
        int combined = ((result + (countryCode != null ? countryCode.hashCode() : 0)) * 31 + Double.hashCode(this.grossAmount)) * 31;
        InvoiceType type = this.type;
        return combined + (type != null ? type.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "Invoice(id=" + this.id + ", periodStart=" + this.periodStart + ", periodEnd=" + this.periodEnd + ", currencyCode=" + this.currencyCode + ", countryCode=" + this.countryCode + ", grossAmount=" + this.grossAmount + ", type=" + this.type + ")";
    }
}
