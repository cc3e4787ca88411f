package com.torvatec.chargenow.availability;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Logo of a technical CPO.
 *
 * @property name The name of the corresponding technical CPO.
 * @property url The link to the icon.
 * @property width The width of the icon.
 * @property height The height of the icon.
 */
public final class TechnicalCpoLogo {
    @NotNull
    private final String name;
    @NotNull
    private final String url;
    private final int width;
    private final int height;

    public final @NotNull String getUrl() {
        return this.url;
    }

    public TechnicalCpoLogo(@NotNull String name, @NotNull String url, int width, int height) {
        this.name = name;
        this.url = url;
        this.width = width;
        this.height = height;
    }

    @Override
    @NotNull
    public String toString() {
        return "TechnicalCpoLogo(name=" + this.name + ", url=" + this.url + ", width=" + this.width + ", height=" + this.height + ")";
    }

    /**
     * Uses name, url, width and height in that order, matching equals. Multiplying by 31 wraps
     * silently on overflow.
     */
    @Override
    public int hashCode() {
        String value = this.name;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.url;
        return ((result + (value != null ? value.hashCode() : 0)) * 31 + this.width) * 31 + this.height;
    }

    /**
     * Compares the name too, although only the url has a getter.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof TechnicalCpoLogo) {
                TechnicalCpoLogo logo = (TechnicalCpoLogo)other;
                if (Intrinsics.areEqual(this.name, logo.name) && Intrinsics.areEqual(this.url, logo.url) && this.width == logo.width && this.height == logo.height) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
