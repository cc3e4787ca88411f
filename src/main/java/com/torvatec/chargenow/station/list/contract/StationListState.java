/*
 * A closed set of list states: either the single shared Empty instance or Loaded with the stations
 * to show. The no-argument constructor is private, so only the nested classes can extend this
 * type, and they do so through the marker constructor.
 */
package com.torvatec.chargenow.station.list.contract;

import com.torvatec.chargenow.availability.PointOfInterest;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class StationListState {

    private StationListState() {
    }

    /**
     * The marker argument is unused; both subclasses pass null.
     */
    public StationListState(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Empty extends StationListState {
        @NotNull
        public static final StationListState.Empty INSTANCE = new StationListState.Empty();

        private Empty() {
            super(null);
        }
    }

    public static final class Loaded extends StationListState {
        @NotNull
        private final List<PointOfInterest> data;

        @SuppressWarnings("unchecked")
        public Loaded(@NotNull List<? extends PointOfInterest> data) {
            super(null);
            // The list is stored as passed, not copied, so later changes to it show through
            // getData.
            this.data = (List<PointOfInterest>) data;
        }

        @NotNull
        public final List<PointOfInterest> getData() {
            return this.data;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Two Loaded states are equal when their lists are equal by the List contract: same
            // elements in the same order.
            if (this != other) {
                if (other instanceof StationListState.Loaded) {
                    StationListState.Loaded loaded = (StationListState.Loaded) other;
                    if (Intrinsics.areEqual(this.data, loaded.data)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            List<PointOfInterest> list = this.data;
            // Consistent with equals, since equal lists give equal hash codes.
            return list != null ? list.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            // Labels the output StationList rather than Loaded.
            return "StationList(data=" + this.data + ")";
        }
    }
}
