/*
 * Holds, in final fields, a station identifier and its styled name and address text, each checked
 * for null when constructed.
 */
package com.torvatec.chargenow.selection;

import android.text.SpannableString;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Information on a charging station as presented to the user.
 */
public final class StationSummary {
    @NotNull
    private final String stationId;
    /**
     * SpannableString carries text styling spans, so the name and address can keep formatting that
     * a plain String would drop.
     */
    @NotNull
    private final SpannableString stationName;
    @NotNull
    private final SpannableString stationAddress;

    public StationSummary(@NotNull String id, @NotNull SpannableString name, @NotNull SpannableString address) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(address, "address");
        this.stationId = id;
        this.stationName = name;
        this.stationAddress = address;
    }

    @NotNull
    public final SpannableString getAddress() {
        return this.stationAddress;
    }

    @NotNull
    public final String getStationId() {
        return this.stationId;
    }

    @NotNull
    public final SpannableString getName() {
        return this.stationName;
    }
}
