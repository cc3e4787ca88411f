/*
 * Immutable value for one price component: a price, a step size and a PricingType. equals,
 * hashCode and toString cover all three fields, so equal components hash alike.
 */
package com.torvatec.chargenow.billing.invoice;

import com.torvatec.chargenow.data.openinformer.PricingType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

/**
 * This holds a single price component
 */
public final class PriceComponent {
    private final double price;
    /**
     * Step size as given; the constructor accepts any int, including zero or negative values.
     */
    private final int stepSize;
    @NotNull
    private final PricingType type;

    public PriceComponent(double price, int stepSize, @NotNull PricingType type) {
        Intrinsics.checkNotNullParameter(type, "type");
        this.price = price;
        this.stepSize = stepSize;
        this.type = type;
    }

    public final double getPrice() {
        return this.price;
    }

    public final int getStepSize() {
        return this.stepSize;
    }

    @NotNull
    public final PricingType getType() {
        return this.type;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof PriceComponent) {
                PriceComponent priceComponent = (PriceComponent) other;
                // Double.compare treats two NaN prices as equal and 0.0 and -0.0 as different,
                // which keeps equals consistent with Double.hashCode below.
                if (Double.compare(this.price, priceComponent.price) == 0 && this.stepSize == priceComponent.stepSize && Intrinsics.areEqual(this.type, priceComponent.type)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds in the price hash, then the step size, then the type, each with a factor of 31, in
        // the same field order as equals.
        int hash = ((Double.hashCode(this.price) * 31) + this.stepSize) * 31;
        PricingType type = this.type;
        return hash + (type != null ? type.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "PriceComponent(price=" + this.price + ", stepSize=" + this.stepSize + ", type=" + this.type + ")";
    }
}
