/*
 * Models an optional value as two cases: Some wraps one element and compares and hashes by that
 * element, while None is a single shared instance. Both nested cases reach the private constructor
 * through the marker constructor, and the private constructor keeps outside classes from adding
 * further subclasses.
 */
package com.torvatec.chargenow.business.utils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Option<T> {

    public static final class Some<T extends Object> extends Option<T> {
        private final T element;

        public Some(T element) {
            super(null);
            this.element = element;
        }

        public final T getElement() {
            return element;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof Some) {
                    Some some = (Some) other;
                    // Intrinsics.areEqual treats two null elements as equal, so Some(null) equals
                    // Some(null).
                    if (Intrinsics.areEqual(this.element, some.element)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            T t = this.element;
            // A null element hashes to 0, which stays consistent with equals treating two nulls as
            // equal.
            return t != null ? t.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            return "Some(element=" + this.element + ")";
        }
    }

    /**
     * None overrides neither equals nor hashCode, so it compares by identity; the private
     * constructor keeps INSTANCE as its only value.
     */
    public static final class None extends Option {
        @NotNull
        public static final None INSTANCE = new None();

        private None() {
            super(null);
        }
    }

    private Option() {
    }

    public Option(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
