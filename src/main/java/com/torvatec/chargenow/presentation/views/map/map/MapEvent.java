/*
 * Defines the events a map screen can emit or receive, as a closed family of subclasses of one
 * abstract base. Events that carry data keep their values in fields set once by the constructor
 * and expose them through getters. Their equals, hashCode and toString are built from those same
 * fields, so two events with equal contents compare equal and hash alike. Events without data are
 * single shared instances that compare by identity. Every subclass reaches the base through the
 * marker constructor by passing null.
 */
package com.torvatec.chargenow.presentation.views.map.map;

import android.location.Location;

import com.torvatec.chargenow.data.searchitems.ERoute;
import com.torvatec.chargenow.data.abrp.Amenity;
import com.torvatec.chargenow.navigation.RouteInfo;
import com.torvatec.chargenow.availability.Cluster;
import com.torvatec.chargenow.availability.PointOfInterest;
import com.torvatec.chargenow.presentation.customviews.CustomLoadingIndicator;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class MapEvent {

	/**
	 * Carries a new device location; two updates are equal exactly when their locations are equal
	 * by Location.equals.
	 */
	public static final class LocationUpdate extends MapEvent {

		@NotNull private final Location location;

		public LocationUpdate(@NotNull Location location) {
			super(null);
			this.location = location;
		}

		@NotNull
		public final Location getLocation() {
			return this.location;
		}

		/**
		 * The pattern used by every data event: an identity check first, then an exact subclass
		 * check, then a field comparison through Intrinsics.areEqual, which treats two nulls as
		 * equal; any other type, including a different MapEvent subclass, yields false.
		 */
		@Override
        public boolean equals(@Nullable Object o) {
			if (this != o) {
				if (o instanceof LocationUpdate) { LocationUpdate locationUpdate = (LocationUpdate) o;
                    return Intrinsics.areEqual(this.location, locationUpdate.location);
                }

				return false;
            }

			return true;
        }

		/**
		 * Returns the field's own hash, or 0 for null, so it stays consistent with equals above.
		 */
		@Override
        public int hashCode() {
			Location location = this.location;
            return location != null ? location.hashCode() : 0;
        }

		@Override
        @NotNull
        public String toString() {
			return "LocationUpdate(location=" + this.location + ")";
        }
    }

	/**
	 * Carries the loading option that tells the view how to show or hide its loading indicator;
	 * equality is by option only.
	 */
	public static final class LoadingIndicator extends MapEvent {

		@NotNull private final CustomLoadingIndicator.LoadingOption option;

		public LoadingIndicator(@NotNull CustomLoadingIndicator.LoadingOption option) {
			super(null);
			this.option = option;
		}

		@NotNull
		public final CustomLoadingIndicator.LoadingOption getOption() {
			return this.option;
		}

		@Override
        public boolean equals(@Nullable Object o) {
			if (this != o) {
				if (o instanceof LoadingIndicator) { LoadingIndicator loadingIndicator = (LoadingIndicator) o;
                    return Intrinsics.areEqual(this.option, loadingIndicator.option);
                }

				return false;
            }

			return true;
        }

		@Override
        public int hashCode() {
			CustomLoadingIndicator.LoadingOption option = this.option;
            return option != null ? option.hashCode() : 0;
        }

		@Override
        @NotNull
        public String toString() {
			return "LoadingIndicator(option=" + this.option + ")";
        }
    }

	/**
	 * Carries the computed driving route to a station; equality and hash delegate to RouteInfo.
	 */
	public static final class DrivingRouteToStation extends MapEvent {

		@NotNull private final RouteInfo drivingRoute;

		public DrivingRouteToStation(@NotNull RouteInfo drivingRoute) {
			super(null);
			this.drivingRoute = drivingRoute;
		}

		@NotNull
		public final RouteInfo getDrivingRoute() {
			return this.drivingRoute;
		}

		@Override
        public boolean equals(@Nullable Object o) {
			if (this != o) {
				if (o instanceof DrivingRouteToStation) { DrivingRouteToStation drivingRouteToStation = (DrivingRouteToStation) o;
                    return Intrinsics.areEqual(this.drivingRoute, drivingRouteToStation.drivingRoute);
                }

				return false;
            }

			return true;
        }

		@Override
        public int hashCode() {
			RouteInfo routeInfo = this.drivingRoute;
            return routeInfo != null ? routeInfo.hashCode() : 0;
        }

		@Override
        @NotNull
        public String toString() {
			return "DrivingRouteToStation(drivingRoute=" + this.drivingRoute + ")";
        }
    }

	/**
	 * Holds the caller's list reference as is, not a copy, so later changes to that list show
	 * through this event; equality follows the List contract, element by element in order.
	 */
	public static final class ClusteredStations extends MapEvent {

		@NotNull
		private final List<Cluster> clusteredStations;

		public ClusteredStations(@NotNull List<Cluster> clusteredStations) {
			super(null);
			this.clusteredStations = clusteredStations;
		}

		@NotNull
		public final List<Cluster> getClusteredStations() {
			return this.clusteredStations;
		}

		@Override
		public boolean equals(@Nullable Object o) {
			if (this != o) {
				if (o instanceof ClusteredStations) { ClusteredStations clusteredStations = (ClusteredStations) o;
					return Intrinsics.areEqual(this.clusteredStations, clusteredStations.clusteredStations);
                }

				return false;
            }

			return true;
        }

		@Override
		public int hashCode() {
			List<Cluster> clusteredStations = this.clusteredStations;
            return clusteredStations != null ? clusteredStations.hashCode() : 0;
        }

		@Override
		@NotNull
		public String toString() {
			return "ClusteredStations(clusteredStations=" + this.clusteredStations + ")";
        }
    }

	/**
	 * Carries the stations to draw; two events are equal when their lists hold equal stations in
	 * the same order.
	 */
	public static final class FillingStations extends MapEvent {

		@NotNull
		private final List<PointOfInterest> fillingStations;

		/**
		 * Accepts a list of any PointOfInterest subtype so callers need not widen their list type
		 * first.
		 */
		public FillingStations(@NotNull List<? extends PointOfInterest> fillingStations) {
			super(null);
			// The unchecked cast only widens the static type; the same list object is stored, and
			// reading elements as PointOfInterest is always valid.
			this.fillingStations = (List<PointOfInterest>) fillingStations;
		}

		@NotNull
		public final List<PointOfInterest> getFillingStations() {
			return this.fillingStations;
		}

		@Override
		public boolean equals(@Nullable Object o) {
			if (this != o) {
				if (o instanceof FillingStations) { FillingStations fillingStations = (FillingStations) o;
					return Intrinsics.areEqual(this.fillingStations, fillingStations.fillingStations);
                }

				return false;
            }

			return true;
        }

		@Override
		public int hashCode() {
			List<PointOfInterest> fillingStations = this.fillingStations;
            return fillingStations != null ? fillingStations.hashCode() : 0;
        }

		@Override
		@NotNull
		public String toString() {
			return "FillingStations(fillingStations=" + this.fillingStations + ")";
        }
    }

	/**
	 * Unlike SelectedStation, the station here may be null; two events that both hold null are
	 * equal and hash to 0.
	 */
	public static final class CenterMapOnSelectedStation extends MapEvent {

		@Nullable private final PointOfInterest fillingStation;

		public CenterMapOnSelectedStation(@Nullable PointOfInterest fillingStation) {
			super(null);
			this.fillingStation = fillingStation;
		}

		@Nullable
		public final PointOfInterest getFillingStation() {
			return this.fillingStation;
		}

		@Override
        public boolean equals(@Nullable Object o) {
			if (this != o) {
				if (o instanceof CenterMapOnSelectedStation) { CenterMapOnSelectedStation centerMapOnSelectedStation = (CenterMapOnSelectedStation) o;
                    return Intrinsics.areEqual(this.fillingStation, centerMapOnSelectedStation.fillingStation);
                }

				return false;
            }

			return true;
        }

		@Override
        public int hashCode() {
			PointOfInterest pointOfInterest = this.fillingStation;
            return pointOfInterest != null ? pointOfInterest.hashCode() : 0;
        }

		@Override
        @NotNull
        public String toString() {
			return "CenterMapOnSelectedStation(fillingStation=" + this.fillingStation + ")";
        }
    }

	/**
	 * Carries the station the user picked; the field is declared non-null, unlike
	 * CenterMapOnSelectedStation.
	 */
	public static final class SelectedStation extends MapEvent {

		@NotNull private final PointOfInterest station;

		public SelectedStation(@NotNull PointOfInterest station) {
			super(null);
			this.station = station;
		}

		@NotNull
		public final PointOfInterest getStation() {
			return this.station;
		}

		@Override
        public boolean equals(@Nullable Object o) {
			if (this != o) {
				if (o instanceof SelectedStation) { SelectedStation selectedStation = (SelectedStation) o;
                    return Intrinsics.areEqual(this.station, selectedStation.station);
                }

				return false;
            }

			return true;
        }

		@Override
        public int hashCode() {
			PointOfInterest point = this.station;
            return point != null ? point.hashCode() : 0;
        }

		@Override
        @NotNull
        public String toString() {
			return "SelectedStation(station=" + this.station + ")";
        }
    }

	/**
	 * Moves the camera to the given target; equality depends entirely on CameraTarget.equals.
	 */
	public static final class CenterMapOnPosition extends MapEvent {

		@NotNull
		private final CameraTarget cameraTarget;

		public CenterMapOnPosition(@NotNull CameraTarget cameraTarget) {
			super(null);
			this.cameraTarget = cameraTarget;
		}

		@NotNull
		public final CameraTarget getCameraTarget() {
			return this.cameraTarget;
		}

		@Override
		public boolean equals(@Nullable Object o) {
			if (this != o) {
				if (o instanceof CenterMapOnPosition) { CenterMapOnPosition cer = (CenterMapOnPosition) o;
					return Intrinsics.areEqual(this.cameraTarget, cer.cameraTarget);
				}

				return false;
			}

			return true;
		}

		@Override
		public int hashCode() {
			CameraTarget cameraTarget = this.cameraTarget;
            return cameraTarget != null ? cameraTarget.hashCode() : 0;
        }

		@Override
		@NotNull
		public String toString() {
			return "CenterMapOnPosition(cameraTarget=" + this.cameraTarget + ")";
        }
    }

	/**
	 * Wraps a failure for display; Throwable does not override equals, so two events wrapping
	 * different exception objects with the same message are not equal.
	 */
	public static final class ShowError extends MapEvent {

		@NotNull private Throwable error;

		@NotNull
		public final Throwable getError() {
			return this.error;
		}

		@Override
        public boolean equals(@Nullable Object o) {
			if (this != o) {
				if (o instanceof ShowError) { ShowError showError = (ShowError) o;
                    return Intrinsics.areEqual(this.error, showError.error);
                }

				return false;
			}

			return true;
		}

		@Override
        public int hashCode() {
			Throwable throwable = this.error;
            return throwable != null ? throwable.hashCode() : 0;
        }

		@Override
        @NotNull
        public String toString() {
			return "ShowError(error=" + this.error + ")";
		}

		public ShowError(@NotNull Throwable error) {
			super(null);
			this.error = error;
		}

		protected ShowError() {
			super(null);
			}
    }

	/**
	 * Shows an e-route, with a flag telling the view whether to show the waypoint onboarding.
	 */
	public static final class ShowERoute extends MapEvent {

		@NotNull private final ERoute eRoute;
		private final boolean showWaypointOnboarding;

		public ShowERoute(@NotNull ERoute eRoute, boolean showWaypointOnboarding) {
			super(null);
			this.eRoute = eRoute;
			this.showWaypointOnboarding = showWaypointOnboarding;
		}

		@NotNull
		public final ERoute getERoute() {
			return this.eRoute;
		}

		public final boolean isShowWaypointOnboarding() {
			return this.showWaypointOnboarding;
		}

		@Override
        public boolean equals(@Nullable Object o) {
			if (this != o) {
				if (o instanceof ShowERoute) { ShowERoute showERoute = (ShowERoute) o;
                    // Both the route and the flag must match; the same route with a different flag
                    // is a different event.
                    return Intrinsics.areEqual(this.eRoute, showERoute.eRoute) && this.showWaypointOnboarding == showERoute.showWaypointOnboarding;
                }

				return false;
            }

			return true;
        }

		/**
		 * Hash is route hash times 31 plus 1 for true, 0 for false; a route hashing to 2 with the
		 * flag on gives 2*31+1 = 63.
		 */
		@Override
        public int hashCode() {
			ERoute eRoute = this.eRoute;
			int result = (eRoute != null ? eRoute.hashCode() : 0) * 31;
			boolean showOnboarding = this.showWaypointOnboarding;
			return result + (showOnboarding ? 1 : 0);
		}

		@Override
        @NotNull
        public String toString() {
			return "ShowERoute(eRoute=" + this.eRoute + ", showWaypointOnboarding=" + this.showWaypointOnboarding + ")";
		}
    }

	/**
	 * Updates a shown e-route, with two flags for the add-to-route button and for whether the
	 * current item is already in the route.
	 */
	public static final class ShowERouteUpdate extends MapEvent {

		@NotNull private final ERoute eRoute;
		private final boolean showAddToRouteButton;
		private final boolean isInERoute;

		public ShowERouteUpdate(@NotNull ERoute eRoute, boolean showAddToRouteButton, boolean isInERoute) {
			super(null);
			this.eRoute = eRoute;
			this.showAddToRouteButton = showAddToRouteButton;
			this.isInERoute = isInERoute;
		}

		@NotNull
		public final ERoute getERoute() {
			return this.eRoute;
		}

		public final boolean isShowAddToRouteButton() {
			return this.showAddToRouteButton;
		}

		public final boolean isInERouteState() {
			return this.isInERoute;
		}

		@Override
        public boolean equals(@Nullable Object o) {
			if (this != o) {
				if (o instanceof ShowERouteUpdate) { ShowERouteUpdate showERouteUpdate = (ShowERouteUpdate) o;
                    // All three fields take part, in the same order as in hashCode.
                    return Intrinsics.areEqual(this.eRoute, showERouteUpdate.eRoute)
							&& this.showAddToRouteButton == showERouteUpdate.showAddToRouteButton
							&& this.isInERoute == showERouteUpdate.isInERoute;
                }

				return false;
            }

			return true;
        }

		/**
		 * Folds each field in with a factor of 31; route hash 1, button true, in-route false gives
		 * (1*31+1)*31+0 = 992.
		 */
		@Override
        public int hashCode() {
			ERoute eRoute = this.eRoute;
			int result = (eRoute != null ? eRoute.hashCode() : 0) * 31;
			boolean showButton = this.showAddToRouteButton;
			int partial = (result + (showButton ? 1 : 0)) * 31;
			boolean inERoute = this.isInERoute;
			return partial + (inERoute ? 1 : 0);
		}

		@Override
        @NotNull
        public String toString() {
			return "ShowERouteUpdate(eRoute=" + this.eRoute + ", showAddToRouteButton=" + this.showAddToRouteButton + ", isInERoute=" + this.isInERoute + ")";
        }
    }

	/**
	 * Reports whether any filter is on and whether this state came from a reset.
	 */
	public static final class FilterActive extends MapEvent {

		private final boolean isFilterOn;
		private final boolean wasReset;

		public FilterActive(boolean isFilterOn, boolean wasReset) {
			super(null);
			this.isFilterOn = isFilterOn;
			this.wasReset = wasReset;
		}

		public final boolean getWasReset() {
			return this.wasReset;
		}

		public final boolean isFilterOn() {
			return this.isFilterOn;
		}

		@Override
        public boolean equals(@Nullable Object o) {
			if (this != o) {
				if (o instanceof FilterActive) { FilterActive filterActive = (FilterActive) o;
                    return this.isFilterOn == filterActive.isFilterOn && this.wasReset == filterActive.wasReset;
                }

				return false;
            }

			return true;
        }

		/**
		 * The four flag combinations hash to 0, 1, 31 and 32, so each is distinct.
		 */
		@Override
        public int hashCode() {
			boolean filterOn = this.isFilterOn;
			int result = (filterOn ? 1 : 0) * 31;
			boolean reset = this.wasReset;
			return result + (reset ? 1 : 0);
        }

		@Override
        @NotNull
        public String toString() {
			return "FilterActive(isFilterOn=" + this.isFilterOn + ", wasReset=" + this.wasReset + ")";
        }
    }

	/**
	 * Opens details for an amenity, optionally tied to the station it belongs to; a null station
	 * is allowed and equals only another null.
	 */
	public static final class ShowAmenityDetails extends MapEvent {

		@NotNull private final Amenity amenity;
		@Nullable private final PointOfInterest station;

		public ShowAmenityDetails(@NotNull Amenity amenity, @Nullable PointOfInterest station) {
			super(null);
			this.amenity = amenity;
			this.station = station;
		}

		@NotNull
		public final Amenity getAmenity() {
			return this.amenity;
		}

		@Nullable
		public final PointOfInterest getStation() {
			return this.station;
		}

		@Override
        public boolean equals(@Nullable Object o) {
			if (this != o) {
				if (o instanceof ShowAmenityDetails) { ShowAmenityDetails showAmenityDetails = (ShowAmenityDetails) o;
                    return Intrinsics.areEqual(this.amenity, showAmenityDetails.amenity) && Intrinsics.areEqual(this.station, showAmenityDetails.station);
                }

				return false;
            }

			return true;
        }

		/**
		 * Same 31-based fold as the other two-field events; a null station adds 0.
		 */
		@Override
        public int hashCode() {
			Amenity amenity = this.amenity;
			int result = (amenity != null ? amenity.hashCode() : 0) * 31;
			PointOfInterest station = this.station;
            return result + (station != null ? station.hashCode() : 0);
        }

		@Override
        @NotNull
        public String toString() {
			return "ShowAmenityDetails(amenity=" + this.amenity + ", station=" + this.station + ")";
        }
    }

	/**
	 * Carries the amenities to show as map markers; like the other list events, it keeps the given
	 * list reference.
	 */
	public static final class ShowAmenityPoi extends MapEvent {

		@NotNull private final List<Amenity> amenityList;

		public ShowAmenityPoi(@NotNull List<Amenity> amenityList) {
			super(null);
			this.amenityList = amenityList;
		}

		@NotNull
		public final List<Amenity> getAmenityList() {
			return this.amenityList;
		}

		@Override
        public boolean equals(@Nullable Object o) {
			if (this != o) {
				if (o instanceof ShowAmenityPoi) { ShowAmenityPoi showAmenityPoi = (ShowAmenityPoi) o;
                    return Intrinsics.areEqual(this.amenityList, showAmenityPoi.amenityList);
                }

				return false;
            }

			return true;
        }

		@Override
        public int hashCode() {
			List<Amenity> amenities = this.amenityList;
            return amenities != null ? amenities.hashCode() : 0;
        }

		@Override
        @NotNull
        public String toString() {
			return "ShowAmenityPoi(amenityList=" + this.amenityList + ")";
        }
    }

	/**
	 * Carries a walking route together with its destination point; both must be equal for two
	 * events to be equal.
	 */
	public static final class WalkingRouteToPoi extends MapEvent {

		@NotNull private final RouteInfo walkingRoute;
		@NotNull private final PointOfInterest station;

		public WalkingRouteToPoi(@NotNull RouteInfo walkingRoute, @NotNull PointOfInterest station) {
			super(null);
			this.walkingRoute = walkingRoute;
			this.station = station;
		}

		@NotNull
		public final PointOfInterest getStation() {
			return this.station;
		}

		@NotNull
		public final RouteInfo getWalkingRoute() {
			return this.walkingRoute;
		}

		/**
		 * Route is compared first, then station; both go through Intrinsics.areEqual, so nulls are
		 * handled without exceptions.
		 */
		@Override
        public boolean equals(@Nullable Object o) {
			if (this != o) {
				if (o instanceof WalkingRouteToPoi) { WalkingRouteToPoi walkingRouteToPoi = (WalkingRouteToPoi) o;
                    return Intrinsics.areEqual(this.walkingRoute, walkingRouteToPoi.walkingRoute)
							&& Intrinsics.areEqual(this.station, walkingRouteToPoi.station);
                }

				return false;
            }

			return true;
        }

		@Override
        public int hashCode() {
			RouteInfo walkingRoute = this.walkingRoute;
			int result = (walkingRoute != null ? walkingRoute.hashCode() : 0) * 31;
			PointOfInterest station = this.station;
            return result + (station != null ? station.hashCode() : 0);
        }

		@Override
        @NotNull
        public String toString() {
			return "WalkingRouteToPoi(walkingRoute=" + this.walkingRoute + ", station=" + this.station + ")";
        }
    }

	/**
	 * Event without data; the private constructor leaves INSTANCE as the only object, and with no
	 * equals override, identity or instanceof is how callers match it.
	 */
	public static final class Refresh extends MapEvent {

		@NotNull public static final Refresh INSTANCE = new Refresh();

		private Refresh() {
			super(null);
        }
    }

	/**
	 * Same single-instance shape as Refresh; toString falls back to Object's class name and hash.
	 */
	public static final class Back extends MapEvent {

		@NotNull public static final Back INSTANCE = new Back();

		private Back() {
			super(null);
        }
    }

	/**
	 * Single shared instance; comparing with == against Cancel.INSTANCE is enough.
	 */
	public static final class Cancel extends MapEvent {

		@NotNull public static final Cancel INSTANCE = new Cancel();

		private Cancel() {
			super(null);
        }
    }

	/**
	 * Single shared instance with no fields, so there is nothing to compare beyond identity.
	 */
	public static final class Close extends MapEvent {

		@NotNull public static final Close INSTANCE = new Close();

		private Close() {
			super(null);
			}
    }

	/**
	 * Single shared instance; its private constructor keeps other code from making a second Done.
	 */
	public static final class Done extends MapEvent {

		@NotNull public static final Done INSTANCE = new Done();

		private Done() {
			super(null);
			}
    }

	/**
	 * Single shared instance, matched like the other events without data.
	 */
	public static final class Dismiss extends MapEvent {

		@NotNull public static final Dismiss INSTANCE = new Dismiss();

		private Dismiss() {
			super(null);
			}
    }

	/**
	 * Single shared instance; it carries no filter state, unlike FilterActive.
	 */
	public static final class Reset extends MapEvent {

		@NotNull public static final Reset INSTANCE = new Reset();

		private Reset() {
			super(null);
			}
    }

	/**
	 * Single shared instance with no fields.
	 */
	public static final class Retry extends MapEvent {

		@NotNull public static final Retry INSTANCE = new Retry();

		private Retry() {
			super(null);
			}
    }

	/**
	 * Single shared instance; with ZoomOut below, these two events carry no zoom amount.
	 */
	public static final class ZoomIn extends MapEvent {

		@NotNull public static final ZoomIn INSTANCE = new ZoomIn();

		private ZoomIn() {
			super(null);
        }
    }

	public static final class ZoomOut extends MapEvent {

		@NotNull public static final ZoomOut INSTANCE = new ZoomOut();

		private ZoomOut() {
			super(null);
        }
    }

	/**
	 * Private, so the base cannot be built directly; subclasses go through the marker overload
	 * below.
	 */
	private MapEvent() {
        }

	/**
	 * The marker argument is ignored; it only picks this overload, which is why every subclass
	 * calls super(null).
	 */
	public /* synthetic */ MapEvent(DefaultConstructorMarker defaultConstructorMarker) {
		this();
	}
}
