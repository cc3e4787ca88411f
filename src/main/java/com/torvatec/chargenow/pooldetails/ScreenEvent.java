/*
 * Defines a closed set of screen events: the base class has a private constructor, so only the
 * classes nested here can extend it, and a consumer can branch over them with instanceof. Events
 * that carry data keep it in a final field, and most of them reject null in the constructor and
 * base equals, hashCode and toString on that one field, which makes them value objects. Events
 * with no data are singletons reached through a static instance field. Equality never crosses
 * types, because each equals checks instanceof against its own final class.
 */
package com.torvatec.chargenow.pooldetails;

import com.torvatec.chargenow.data.abrp.AmenityCategory;
import com.torvatec.chargenow.billing.invoice.PricingLinkDisplay;
import com.torvatec.chargenow.poolrating.AveragePoolRating;
import com.torvatec.chargenow.availability.PointOfInterest.Pool;
import com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRating;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ScreenEvent {

    /**
     * Private, so no class outside this file can subclass ScreenEvent. The nested classes can
     * still call it because they sit inside the same top-level class.
     */
    private ScreenEvent() {
    }

    /**
     * Carries any failure as a value. Throwable does not override equals, so two GenericError
     * events are equal only when they wrap the very same throwable instance.
     */
    public static final class GenericError extends ScreenEvent {

        @NotNull
        private final Throwable throwable;

        public GenericError(@NotNull final Throwable throwable) {
            // Throws NullPointerException right here, which is why hashCode, toString and the
            // getter never have to deal with a null throwable.
            Objects.requireNonNull(throwable);
            this.throwable = throwable;
        }

        @NotNull
        public Throwable getThrowable() {
            return throwable;
        }

        @Override
        public boolean equals(@Nullable final Object o) {
            if (this == o) {
                return true;
            }
            // instanceof is false for null, so equals(null) returns false without a separate
            // check. The class is final, so no subclass can make equals asymmetric.
            if (!(o instanceof GenericError)) {
                return false;
            }
            GenericError genericError = (GenericError) o;
            return Objects.equals(throwable, genericError.throwable);
        }

        @Override
        public int hashCode() {
            // Consistent with equals: equal throwables give equal hashes. Objects.hashCode would
            // return 0 for null, but the constructor rules that case out.
            return Objects.hashCode(throwable);
        }

        @Override
        public String toString() {
            // An IOException with message timeout renders as
            // GenericError(throwable=java.io.IOException: timeout), because string concatenation
            // calls the throwable's toString.
            return "GenericError(" + "throwable=" + throwable + ')';
        }
    }

    /**
     * Same shape as GenericError but a distinct type, so a consumer can handle average-rating
     * failures on their own path. It never equals a GenericError, even when both hold the same
     * throwable.
     */
    public static final class AverageRatingError extends ScreenEvent {

        @NotNull
        private final Throwable throwable;

        public AverageRatingError(@NotNull final Throwable throwable) {
            Objects.requireNonNull(throwable);
            this.throwable = throwable;
        }

        /**
         * Compares the wrapped throwables, which means reference identity for Throwable, just as
         * in GenericError.
         */
        @Override
         public boolean equals(@Nullable final Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof AverageRatingError)) {
                return false;
            }
            AverageRatingError genericError = (AverageRatingError) o;
            return Objects.equals(throwable, genericError.throwable);
        }

        @Override
         public int hashCode() {
            return Objects.hashCode(throwable);
        }

        @Override
         public String toString() {
            return "AverageRatingError(" + "throwable=" + throwable + ')';
        }
    }

    /**
     * This event shares its simple name with the trip-planning StopInfo it carries, so the payload
     * type has to be written fully qualified. A bare StopInfo inside this class, as in equals,
     * means the event class itself.
     */
    public static final class StopInfo extends ScreenEvent {
        @NotNull
        private final com.torvatec.chargenow.trip.planning.StopInfo stop;

        public StopInfo(@NotNull final com.torvatec.chargenow.trip.planning.StopInfo stop) {
            Objects.requireNonNull(stop);
            this.stop = stop;
        }

        @NotNull
        public com.torvatec.chargenow.trip.planning.StopInfo getStop() {
            return stop;
        }

        @Override
        public boolean equals(@Nullable final Object o) {
            if (this == o) {
                return true;
            }
            // This checks against the nested event type, not the planning type, so a raw planning
            // StopInfo passed in is never equal to this event.
            if (!(o instanceof StopInfo)) {
                return false;
            }
            StopInfo stopInfoEvent = (StopInfo) o;
            return Objects.equals(stop, stopInfoEvent.stop);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(stop);
        }

        @Override
         public String toString() {
            return "StopInfo(" + "stop=" + stop + ')';
        }
    }

    /**
     * Carries only a map coordinate. LatLng compares latitude and longitude, so two events for the
     * same point are equal and hash alike.
     */
    public static final class NavigateToPool extends ScreenEvent {

        @NotNull
        private final LatLng destination;

        public NavigateToPool(@NotNull final LatLng destination) {
            Objects.requireNonNull(destination);
            this.destination = destination;
        }

        @NotNull
        public LatLng getDestination() {
            return destination;
        }

        @Override
        public boolean equals(@Nullable final Object object) {
            if (this == object) return true;
            if (!(object instanceof NavigateToPool)) return false;
            final NavigateToPool that = (NavigateToPool) object;
            return Objects.equals(destination, that.destination);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(destination);
        }

        @Override
        public String toString() {
            return "NavigateToPool(" + "destination=" + destination + ')';
        }
    }

    /**
     * Holds the same RouteInfo type as WalkingRouteToPlaceInfo. The two are told apart only by
     * their class, and equals never matches across them, even for the same route.
     */
    public static final class RouteToPool extends ScreenEvent {

        @NotNull
        private final com.torvatec.chargenow.navigation.RouteInfo route;

        public RouteToPool(@NotNull final com.torvatec.chargenow.navigation.RouteInfo route) {
            Objects.requireNonNull(route);
            this.route = route;
        }

        @NotNull
        public com.torvatec.chargenow.navigation.RouteInfo getRoute() {
            return route;
        }

        @Override
        public boolean equals(@Nullable final Object object) {
            if (this == object) return true;
            if (!(object instanceof RouteToPool)) return false;
            final RouteToPool that = (RouteToPool) object;
            return Objects.equals(route, that.route);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(route);
        }

        @Override
        public String toString() {
            return "RouteToPool(" +
                "route=" + route +
                ')';
        }
    }

    /**
     * Carries a route of the same RouteInfo type as RouteToPool but is its own event type, so a
     * consumer chooses its handling by class and not by the route's contents.
     */
    public static final class WalkingRouteToPlaceInfo extends ScreenEvent {

        @NotNull
        private final com.torvatec.chargenow.navigation.RouteInfo route;

        public WalkingRouteToPlaceInfo(@NotNull final com.torvatec.chargenow.navigation.RouteInfo route) {
            Objects.requireNonNull(route);
            this.route = route;
        }

        @NotNull
        public com.torvatec.chargenow.navigation.RouteInfo getRoute() {
            return route;
        }

        @Override
        public boolean equals(@Nullable final Object object) {
            if (this == object) return true;
            if (!(object instanceof WalkingRouteToPlaceInfo)) return false;
            final WalkingRouteToPlaceInfo that = (WalkingRouteToPlaceInfo) object;
            return Objects.equals(route, that.route);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(route);
        }

        @Override
        public String toString() {
            return "WalkingRouteToPlaceInfo(" +
                "route=" + route +
                ')';
        }
    }

    /**
     * Wraps a search item rather than a coordinate. Equality and hashing rest wholly on
     * POISearchItem's own equals and hashCode through Objects.equals and Objects.hashCode.
     */
    public static final class PlanTripToPool extends ScreenEvent {

        @NotNull
        private final com.torvatec.chargenow.data.searchitems.POISearchItem poiSearchItem;

        public PlanTripToPool(@NotNull final com.torvatec.chargenow.data.searchitems.POISearchItem poiSearchItem) {
            Objects.requireNonNull(poiSearchItem);
            this.poiSearchItem = poiSearchItem;
        }

        @NotNull
        public com.torvatec.chargenow.data.searchitems.POISearchItem getPoiSearchItem() {
            return poiSearchItem;
        }

        @Override
        public boolean equals(@Nullable final Object object) {
            if (this == object) return true;
            if (!(object instanceof PlanTripToPool)) return false;
            final PlanTripToPool that = (PlanTripToPool) object;
            return Objects.equals(poiSearchItem, that.poiSearchItem);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(poiSearchItem);
        }

        @Override
        public String toString() {
            return "PlanTripToPool(" +
                "poiSearchItem=" + poiSearchItem +
                ')';
        }
    }

    /**
     * The payload type is SelectedFillingStation, whatever the class and field names suggest.
     * Equality and hash delegate to that object.
     */
    public static final class PoolDetails extends ScreenEvent {

        @NotNull
        private final com.torvatec.chargenow.selection.SelectedFillingStation poolDetails;

        public PoolDetails(@NotNull final com.torvatec.chargenow.selection.SelectedFillingStation poolDetails) {
            Objects.requireNonNull(poolDetails);
            this.poolDetails = poolDetails;
        }

        @NotNull
        public com.torvatec.chargenow.selection.SelectedFillingStation getPoolDetails() {
            return poolDetails;
        }

        @Override
        public boolean equals(@Nullable final Object object) {
            if (this == object) return true;
            if (!(object instanceof PoolDetails)) return false;
            final PoolDetails that = (PoolDetails) object;
            return Objects.equals(poolDetails, that.poolDetails);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(poolDetails);
        }

        @Override
        public String toString() {
            return "PoolDetails(" +
                "poolDetails=" + poolDetails +
                ')';
        }
    }

    /**
     * Only the pool identifier travels with this event, so equal id strings give equal events. An
     * empty string passes the null check and is stored as given.
     */
    public static final class NavigateToOtherChargeApp extends ScreenEvent {

        @NotNull
        private final String poolId;

        public NavigateToOtherChargeApp(@NotNull final String poolId) {
            Objects.requireNonNull(poolId);
            this.poolId = poolId;
        }

        @NotNull
        public String getPoolId() {
            return poolId;
        }

        @Override
        public boolean equals(@Nullable final Object object) {
            if (this == object) return true;
            if (!(object instanceof NavigateToOtherChargeApp)) return false;
            final NavigateToOtherChargeApp that = (NavigateToOtherChargeApp) object;
            return Objects.equals(poolId, that.poolId);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(poolId);
        }

        @Override
        public String toString() {
            return "NavigateToOtherChargeApp(" +
                "poolId=" + poolId +
                ')';
        }
    }

    /**
     * Stores the PricingLinkDisplay as passed and bases equality and hashing on it. Its getter is
     * the only way a consumer reads the state.
     */
    public static final class PricingInfo extends ScreenEvent {

        @NotNull
        private final PricingLinkDisplay state;

        public PricingInfo(@NotNull final PricingLinkDisplay state) {
            Objects.requireNonNull(state);
            this.state = state;
        }

        @NotNull
        public PricingLinkDisplay getState() { return state; }

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (!(o instanceof PricingInfo)) return false;
            final PricingInfo that = (PricingInfo) o;
            return Objects.equals(state, that.state);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(state);
        }

        @Override
        public String toString() {
            return "PricingInfo(" +
                "state=" + state +
                ')';
        }
    }

    /**
     * Carries the Pool from the availability model. Two launch events are equal exactly when their
     * Pool objects are equal.
     */
    public static final class LaunchPoolRatingScreen extends ScreenEvent {

        @NotNull
        private final Pool poolDetails;

        public LaunchPoolRatingScreen(@NotNull final Pool poolDetails) {
            Objects.requireNonNull(poolDetails);
            this.poolDetails = poolDetails;
        }

        @NotNull
        public Pool getPoolDetails() {
            return poolDetails;
        }

        @Override
        public boolean equals(@Nullable final Object object) {
            if (this == object) return true;
            if (!(object instanceof LaunchPoolRatingScreen)) return false;
            final LaunchPoolRatingScreen that = (LaunchPoolRatingScreen) object;
            return Objects.equals(poolDetails, that.poolDetails);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(poolDetails);
        }

        @Override
        public String toString() {
            return "LaunchPoolRatingScreen(" +
                "poolDetails=" + poolDetails +
                ')';
        }
    }

    /**
     * Wraps an AveragePoolRating that is ready to display. Value equality means two events with
     * equal ratings cannot be told apart by equals.
     */
    public static final class ShowAverageRating extends ScreenEvent {
        @NotNull
        private final AveragePoolRating rating;

        public ShowAverageRating(@NotNull final AveragePoolRating rating) {
            Objects.requireNonNull(rating);
            this.rating = rating;
        }

        @NotNull
        public AveragePoolRating getRating() {
            return rating;
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (!(o instanceof ShowAverageRating)) return false;
            ShowAverageRating that = (ShowAverageRating) o;
            return Objects.equals(rating, that.rating);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(rating);
        }

        @Override
        public String toString() {
            return "ShowAverageRating(" +
                "rating=" + rating +
                ')';
        }
    }

    /**
     * Keeps the caller's list itself and makes no copy, so later changes to that list show through
     * getConnectorInfo, equals and hashCode. List equality compares elements in order, so two
     * events with empty lists are equal.
     */
    public static final class ConnectorPricingInfo extends ScreenEvent {

        @NotNull
        private final List<com.torvatec.chargenow.availability.ConnectorInformation> connectorInfo;

        public ConnectorPricingInfo(@NotNull final List<com.torvatec.chargenow.availability.ConnectorInformation> connectorInfo) {
            Objects.requireNonNull(connectorInfo);
            this.connectorInfo = connectorInfo;
        }

        @NotNull
        public List<com.torvatec.chargenow.availability.ConnectorInformation> getConnectorInfo() { return connectorInfo; }

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (!(o instanceof ConnectorPricingInfo)) return false;
            final ConnectorPricingInfo that = (ConnectorPricingInfo) o;
            return Objects.equals(connectorInfo, that.connectorInfo);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(connectorInfo);
        }

        @Override
        public String toString() {
            return "ConnectorPricingInfo(" +
                "connectorInfo=" + connectorInfo +
                ')';
        }
    }

    /**
     * Carries the user's OwnRating. Null is rejected at construction, so the getter always returns
     * a value.
     */
    public static final class ShowEditRating extends ScreenEvent {
        @NotNull
        private final OwnRating ownRating;

        public ShowEditRating(@NotNull final OwnRating ownRating) {
            Objects.requireNonNull(ownRating);
            this.ownRating = ownRating;
        }

        @NotNull
        public OwnRating getOwnRating() {
            return ownRating;
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (!(o instanceof ShowEditRating)) return false;
            final ShowEditRating that = (ShowEditRating) o;
            return Objects.equals(ownRating, that.ownRating);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(ownRating);
        }

        @Override
        public String toString() {
            return "ShowEditRating(" +
                "ownRating=" + ownRating +
                ')';
        }
    }

    /**
     * Holds amenity categories for display. As with ConnectorPricingInfo, the stored list is the
     * caller's own object.
     */
    public static final class ShowAmenityCategories extends ScreenEvent {

        @NotNull
        private final List<AmenityCategory> amenityCategories;

        /**
         * The wildcard parameter lets callers pass a list of any AmenityCategory subtype without
         * converting it. The cast changes only the static type and builds no new list.
         */
        @SuppressWarnings("unchecked")
        public ShowAmenityCategories(@NotNull final List<? extends AmenityCategory> amenityCategories) {
            Objects.requireNonNull(amenityCategories);
            // The list is only read, so viewing it as List<AmenityCategory> is safe.
            this.amenityCategories = (List<AmenityCategory>) amenityCategories;
        }

        @NotNull
        public List<AmenityCategory> getAmenityCategories() { return amenityCategories; }

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (!(o instanceof ShowAmenityCategories)) return false;
            ShowAmenityCategories that = (ShowAmenityCategories) o;
            // Element-wise list comparison: lists of the same categories in a different order make
            // unequal events.
            return Objects.equals(amenityCategories, that.amenityCategories);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(amenityCategories);
        }

        @Override
        public String toString() {
            return "ShowAmenityCategories(" +
                "amenityCategories=" + amenityCategories +
                ')';
        }
    }

    /**
     * Carries the new favourite flag as a primitive, so there is nothing to null-check. Unlike the
     * events below that carry no data, it is built fresh each time and compared by value.
     */
    public static final class UpdateFavoriteState extends ScreenEvent {

        private final boolean isFavorite;

        public UpdateFavoriteState(final boolean isFavorite) {

            this.isFavorite = isFavorite;
        }

        public boolean isFavorite() {
            return isFavorite;
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (!(o instanceof UpdateFavoriteState)) return false;
            final UpdateFavoriteState that = (UpdateFavoriteState) o;
            return isFavorite == that.isFavorite;
        }

        @Override
        public int hashCode() {
            // Maps true to 1 and false to 0, so equal flags always hash alike, as equals requires.
            // Only these two hash values can occur.
            return isFavorite ? 1 : 0;
        }

        @Override
        public String toString() {
            return "UpdateFavoriteState(" +
                "isFavorite=" + isFavorite +
                ')';
        }
    }

    /**
     * Carries no data and is used as a singleton. The private constructor leaves instance as the
     * only object, so the identity equals from Object is correct and consumers can compare with
     * ==.
     */
    public static final class ShowBrowserNotAvailable extends ScreenEvent {
        @NotNull
        public static final ShowBrowserNotAvailable instance = new ShowBrowserNotAvailable();

        private ShowBrowserNotAvailable() {}
    }

    /**
     * Same singleton form as ShowBrowserNotAvailable. Callers must use StartRfidCharging.instance,
     * because the private constructor allows no other object.
     */
    public static final class StartRfidCharging extends ScreenEvent {
        @NotNull
        public static final StartRfidCharging instance = new StartRfidCharging();

        private StartRfidCharging() {}
    }

    /**
     * A separate type from the RFID and remote start events, so each way of starting a charge gets
     * its own branch in a consumer's instanceof chain.
     */
    public static final class StartNoAuthCharging extends ScreenEvent {
        @NotNull
        public static final StartNoAuthCharging instance = new StartNoAuthCharging();

        private StartNoAuthCharging() {}
    }

    /**
     * Singleton with identity equality. The class carries no data, so any state the handler needs
     * must come from elsewhere.
     */
    public static final class StartRemoteStartStop extends ScreenEvent {
        @NotNull
        public static final StartRemoteStartStop instance = new StartRemoteStartStop();

        private StartRemoteStartStop() {}
    }

    /**
     * Reached only through instance. Two references to it are always the same object.
     */
    public static final class ShowLoginDialog extends ScreenEvent {
        @NotNull
        public static final ShowLoginDialog instance = new ShowLoginDialog();

        private ShowLoginDialog() {}
    }

    /**
     * Singleton with no payload, so it carries nothing about which pricing legal content is
     * involved.
     */
    public static final class OpenPricingLegal extends ScreenEvent {
        @NotNull
        public static final OpenPricingLegal instance = new OpenPricingLegal();

        private OpenPricingLegal() {}
    }

    /**
     * Singleton like the others. It differs from ShowEditRating, which carries an existing
     * OwnRating to edit.
     */
    public static final class ShowSubmitRating extends ScreenEvent {
        @NotNull
        public static final ShowSubmitRating instance = new ShowSubmitRating();

        private ShowSubmitRating() {}
    }

    /** Rating was asked for a pool that supports neither app nor card charging. */
    public static final class RatingNotSupported extends ScreenEvent {
        /**
         * The single shared instance, created when the class initialises. The private constructor
         * below prevents any other.
         */
        @NotNull
        public static final RatingNotSupported instance = new RatingNotSupported();

        private RatingNotSupported() {}
    }

    /** A signed-in user asked to toggle the pool's favourite state. */
    public static final class ToggleFavorite extends ScreenEvent {
        /**
         * ToggleFavorite defines no equals, hashCode or toString, so two events for the same pool
         * compare by identity and print in Object's default form, unlike the value events above.
         */
        @NotNull
        private final Pool pool;

        public ToggleFavorite(@NotNull final Pool pool) {
            this.pool = pool;
        }

        @NotNull
        public Pool getPool() {
            return pool;
        }
    }
}
