/*
 * Wraps a single int limit that defaults to 0 when the Kotlin-style defaulting constructor is
 * used.
 */
package com.torvatec.chargenow.config;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Limit {
    private final int limit;

    public Limit(int limit) {
        this.limit = limit;
    }

    public final int getLimit() {
        return limit;
    }

    public Limit(int limit, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 1 of the mask marks the limit as omitted, which makes it 0.
        this((i & 1) != 0 ? 0 : limit);
    }
}
