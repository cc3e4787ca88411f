package com.torvatec.chargenow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import com.google.android.gms.maps.model.LatLng;
import com.torvatec.chargenow.data.abrp.AmenityCategory;
import com.torvatec.chargenow.data.abrp.CarModel;
import com.torvatec.chargenow.data.abrp.PlanResponse;
import com.torvatec.chargenow.presentation.views.tripplanner.addamenitybreak.AddAmenityBreakActivity;
import com.torvatec.chargenow.presentation.views.tripplanner.tripplanner.TripPlannerEvent;
import com.torvatec.chargenow.presentation.views.tripplanner.tripplanner.TripPlannerPresenter;
import com.torvatec.chargenow.presentation.views.tripplanner.tripplannersettings.TripPlannerSettingsPresenter;
import com.torvatec.chargenow.data.searchitems.RouteSearchCacheFactory;
import com.torvatec.chargenow.feedback.geo.ReverseGeocoder;
import com.torvatec.chargenow.search.presenter.CachedSearchItemsPresenter;
import com.torvatec.chargenow.trip.planning.StopInfo;
import com.torvatec.chargenow.trip.planning.TripPlan;
import io.reactivex.rxjava3.subscribers.TestSubscriber;
import com.torvatec.chargenow.trip.planning.AmenitySearch;
import com.torvatec.chargenow.trip.planning.PlanningLocation;
import com.torvatec.chargenow.trip.planning.PlanningPoints;
import com.torvatec.chargenow.trip.planning.TripPlanningOptions;
import com.torvatec.chargenow.usercar.UserCar;
import java.util.Collections;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The trip planner's jobs against the stand-in route planner, through the app's component. */
public class TripPlannerJobsTest extends BackendTest {

    @Test
    public void anAmenityBreakIsPickedAndPlannedIn() throws Exception {
        AddAmenityBreakActivity screen = Robolectric.buildActivity(AddAmenityBreakActivity.class,
                AddAmenityBreakActivity.IntentFactory.newIntent(app, null)).setup().get();
        screen.findViewById(R.id.amenity_coffee).performClick();
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.add_amenity_button).performClick();
        ShadowLooper.idleMainLooper();

        Intent result = Shadows.shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        AmenitySearch amenitySearch = result.getParcelableExtra("AMENITY_SEARCH_KEY");
        assertEquals(AmenityCategory.COFFEE, amenitySearch.getAmenityCategory());
        assertEquals(20 * 60, amenitySearch.getStayTime());

        // the next plan request carries the break, and the plan stops for it
        TripPlanningOptions options = new TripPlanningOptions(90f, 10f, 20f, true, true, true, true, true, null, null, null, null);
        options.setAmenitySearch(amenitySearch);
        CarModel car = await(component.planningRepositoryProvider.get().getCarModels().firstOrError()).get(0);
        PlanningPoints points = new PlanningPoints(
                new PlanningLocation(new LatLng(48.137, 11.575), "", "Munich", "", null),
                new PlanningLocation(new LatLng(49.452, 11.077), "", "Nuremberg", "", null),
                Collections.emptyList());
        PlanResponse plan = await(component.planningRepositoryProvider.get()
                .plan(points, UserCar.Companion.newUserCar(car), options).firstOrError());
        assertTrue(plan.getPlan().getRoutes().get(0).getSteps().stream().anyMatch(PlanResponse.Step::isAmenityCharger));
    }

    @Test
    public void theTripSettingsGoIntoThePlan() throws Exception {
        TripPlannerPresenter planner = plannerWithCar();
        TripPlannerSettingsPresenter settings = new TripPlannerSettingsPresenter(component.schedulerProvider.get(),
                component.locationProviderServiceProvider.get(), component.planningRepositoryProvider.get(),
                new CachedSearchItemsPresenter<>(RouteSearchCacheFactory.create(() -> preferences, component.schedulerProvider).get()),
                component.filterStoreProvider.get(), component.featureFlagServiceProvider.get(), component.analyticsServiceProvider.get(),
                new ReverseGeocoder(app), component.dongleConnectionProvider.get(), component.selectedCarStoreProvider.get());
        // current charge 60 %, at least 25 % at the destination and 15 % at stations
        settings.applyOptions(new TripPlanningOptions(60f, 25f, 15f, false, false, true, true, false, null, null, null, null));
        TestSubscriber<TripPlannerEvent> events = planner.observeRoutes().test();

        TripPlan trip = plan(planner, events, new LatLng(52.520, 13.405));
        assertEquals(60, trip.getStartStop().getDepartureLevel().getLimit());
        assertTrue(trip.getDestinationStop().getArrivalLevel().getLimit() >= 25);
    }

    @Test
    public void thePlannerShowsTheRoutesWithTheirChargingStopsAndOutsideTheAreaItsOwnMessage() throws Exception {
        TripPlannerPresenter planner = plannerWithCar();
        TestSubscriber<TripPlannerEvent> events = planner.observeRoutes().test();

        StopInfo stop = plan(planner, events, new LatLng(52.520, 13.405)).getChargingStops().get(0);
        assertTrue(stop.getArrivalLevel().getLimit() < stop.getDepartureLevel().getLimit());
        assertTrue(stop.getChargeTime().getLimit() > 0);

        // a destination outside the planner's area gets the unsupported-area message
        planner.addWaypoint(new PlanningPoints(
                new PlanningLocation(new LatLng(48.137, 11.575), "", "Munich", "", null),
                new PlanningLocation(new LatLng(40.416, -3.703), "", "Madrid", "", null),
                Collections.emptyList()));
        waitFor(() -> { ShadowLooper.idleMainLooper(); return events.values().contains(TripPlannerEvent.Dismiss.INSTANCE); });
    }

    private TripPlannerPresenter plannerWithCar() throws Exception {
        CarModel car = await(component.planningRepositoryProvider.get().getCarModels().firstOrError()).get(0);
        component.selectedCarStoreProvider.get().selectCar(UserCar.Companion.newUserCar(car));
        return new TripPlannerPresenter(component.schedulerProvider.get(), component.planningRepositoryProvider.get(),
                component.stationsSourceProvider.get(), component.mapServiceProvider.get(), component.tripPlannerMapServiceProvider.get(),
                component.filterStoreProvider.get(), component.selectedCarStoreProvider.get(), component.analyticsServiceProvider.get());
    }

    /** Plans from Munich and returns the first route the planner shows. */
    private static TripPlan plan(TripPlannerPresenter planner, TestSubscriber<TripPlannerEvent> events, LatLng destination) throws Exception {
        planner.addWaypoint(new PlanningPoints(new PlanningLocation(new LatLng(48.137, 11.575), "", "Munich", "", null),
                new PlanningLocation(destination, "", "Destination", "", null), Collections.emptyList()));
        waitFor(() -> { ShadowLooper.idleMainLooper(); return events.values().stream().anyMatch(e -> e instanceof TripPlannerEvent.TripERoutes); });
        return events.values().stream().filter(e -> e instanceof TripPlannerEvent.TripERoutes)
                .map(e -> ((TripPlannerEvent.TripERoutes) e).getRoutes().get(0)).findFirst().get();
    }
}
