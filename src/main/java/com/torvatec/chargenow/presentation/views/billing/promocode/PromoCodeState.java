/*
 * A closed set of promo code outcomes. The private constructor limits subclasses to the nested
 * Valid and Invalid singletons, so a state can be compared by identity.
 */
package com.torvatec.chargenow.presentation.views.billing.promocode;

import org.jetbrains.annotations.NotNull;

public abstract class PromoCodeState {
    private PromoCodeState() {}

    public static final class Valid extends PromoCodeState {
        @NotNull
        public static final Valid INSTANCE = new Valid();

        private Valid() {}
    }

    public static final class Invalid extends PromoCodeState {
        @NotNull
        public static final Invalid INSTANCE = new Invalid();

        private Invalid() {}
    }
}
