/*
 * Wraps a single int count that defaults to 0 when the Kotlin-style defaulting constructor is
 * used.
 */
package com.torvatec.chargenow.config;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Attempts {
    private final int attempts;

    public Attempts(int attempts) {
        this.attempts = attempts;
    }

    public final int getAttempts() {
        return attempts;
    }

    public Attempts(int attempts, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 1 of the mask marks the count as omitted, which makes it 0.
        this((i & 1) != 0 ? 0 : attempts);
    }
}
