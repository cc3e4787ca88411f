/*
 * Immutable value holder for a named group of technical CPO ids with a preferred-partner flag.
 * equals and hashCode compare all three fields, while StationsInteractor matches groups by name
 * alone.
 */
package com.torvatec.chargenow.availability;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A named group of technical CPO ids.
 *
 * @property name The name of the group.
 * @property isPreferredPartner whether the group is a preferred partner.
 * @property ids the ids this group includes.
 */
public final class TechnicalCpoGroup {
    @NotNull
    private final String name;
    private final boolean isPreferredPartner;
    @NotNull
    private final List<String> ids;

    public final @NotNull String getName() {
        return this.name;
    }

    public final boolean isPreferredPartner() {
        return this.isPreferredPartner;
    }

    public final @NotNull List<String> getIds() {
        return this.ids;
    }

    public TechnicalCpoGroup(@NotNull String name, boolean isPreferredPartner, @NotNull List<String> ids) {
        this.name = name;
        this.isPreferredPartner = isPreferredPartner;
        this.ids = ids;
    }

    @Override
    @NotNull
    public String toString() {
        return "TechnicalCpoGroup(name=" + this.name + ", isPreferredPartner=" + this.isPreferredPartner + ", ids=" + this.ids + ")";
    }

    /**
     * Combines the fields as 31*(31*h(name)+p)+h(ids), with p equal to 1 for a preferred partner
     * and 0 otherwise. For example, a name hash of 1, preferred, and empty ids (hash 1) gives
     * 31*32+1 = 993.
     */
    @Override
    public int hashCode() {
        String name = this.name;
        int result = (name != null ? name.hashCode() : 0) * 31;
        int preferred = this.isPreferredPartner ? 1 : 0;

        int combined = (result + preferred) * 31;
        List ids = this.ids;
        return combined + (ids != null ? ids.hashCode() : 0);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // The same reference returns true at once. Otherwise, another object is equal only if it
        // is a TechnicalCpoGroup with an equal name, flag and ids, with the list compared by its
        // own equals.
        if (this != other) {
            if (other instanceof TechnicalCpoGroup) {
                TechnicalCpoGroup group = (TechnicalCpoGroup)other;
                if (Intrinsics.areEqual(this.name, group.name) && this.isPreferredPartner == group.isPreferredPartner && Intrinsics.areEqual(this.ids, group.ids)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
