/*
 * Defines the closed set of events that SearchPresenter.getEvents emits: an error, a distance, a
 * nearest station, the details of a POI search item, and a dismissal. Four of these kinds each
 * wrap one non-null value, and they compare, hash and print by that value, so two events that
 * carry equal payloads are equal. Dismiss carries nothing and is used through one shared instance.
 * A subscriber tells the kinds apart with instanceof checks on the nested classes.
 */
package com.torvatec.chargenow.search.details;

import com.torvatec.chargenow.data.searchitems.POISearchItem;
import com.torvatec.chargenow.availability.PointOfInterest;
import com.torvatec.chargenow.config.Attempts;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SearchEvent {
    /**
     * The private constructor means only the classes nested here can extend SearchEvent, so a
     * subscriber can treat these five kinds as the complete set.
     */
    private SearchEvent() {
    }

    /**
     * An error has occurred; carries the related throwable.
     */
    public static final class ErrorOccurred extends SearchEvent {
        @NotNull
        private final Throwable throwable;

        public ErrorOccurred(@NotNull Throwable throwable) {
            super();
            this.throwable = throwable;
        }

        @NotNull
        public final Throwable getThrowable() {
            return throwable;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            // Returns true at once for the same object and skips the type test.
            if (this != o) {
                // Returns true only for another ErrorOccurred whose throwable passes
                // Objects.equals. A different event kind that holds the same payload is never
                // equal.
                return o instanceof ErrorOccurred && Objects.equals(throwable, ((ErrorOccurred) o).throwable);
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Returns 0 for a null field, so an instance built despite the @NotNull hint still
            // hashes without throwing. Otherwise it uses the payload's hash, which keeps hashCode
            // consistent with equals; the other wrapper kinds follow the same pattern.
            return throwable != null ? throwable.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            return "ErrorOccurred(throwable=" + throwable + ")";
        }
    }

    /**
     * Displays the given distance.
     */
    public static final class ShowDistance extends SearchEvent {
        @NotNull
        private final Attempts distance;

        public ShowDistance(@NotNull Attempts distance) {
            super();
            this.distance = distance;
        }

        @NotNull
        public final Attempts getDistance() {
            return distance;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this != o) {
                return o instanceof ShowDistance && Objects.equals(distance, ((ShowDistance) o).distance);
            }
            return true;
        }

        @Override
        public int hashCode() {
            return distance != null ? distance.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            return "ShowDistance(distance=" + distance + ")";
        }
    }

    /**
     * Displays the nearest station.
     */
    public static final class ShowNearestStation extends SearchEvent {
        @NotNull
        private final PointOfInterest station;

        public ShowNearestStation(@NotNull PointOfInterest station) {
            super();
            this.station = station;
        }

        @NotNull
        public final PointOfInterest getStation() {
            return station;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this != o) {
                return o instanceof ShowNearestStation && Objects.equals(station, ((ShowNearestStation) o).station);
            }
            return true;
        }

        @Override
        public int hashCode() {
            return station != null ? station.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            return "ShowNearestStation(station=" + station + ")";
        }
    }

    /**
     * Shows the details for the respective {@link POISearchItem}.
     */
    public static final class ShowSearchDetails extends SearchEvent {
        @NotNull
        private final POISearchItem searchItem;

        public ShowSearchDetails(@NotNull POISearchItem searchItem) {
            super();
            this.searchItem = searchItem;
        }

        @NotNull
        public final POISearchItem getSearchItem() {
            return searchItem;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this != o) {
                return o instanceof ShowSearchDetails && Objects.equals(searchItem, ((ShowSearchDetails) o).searchItem);
            }
            return true;
        }

        @Override
        public int hashCode() {
            return searchItem != null ? searchItem.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            return "ShowSearchDetails(searchItem=" + searchItem + ")";
        }
    }

    /**
     * Dismisses any details if shown.
     */
    public static final class Dismiss extends SearchEvent {
        /**
         * Dismiss overrides neither equals nor hashCode, so identity applies. Its constructor is
         * private, so code outside SearchEvent cannot make a second one, and every holder of a
         * Dismiss gets this same INSTANCE.
         */
        @NotNull
        public static final Dismiss INSTANCE = new Dismiss();

        private Dismiss() {
            super();
        }
    }
}
