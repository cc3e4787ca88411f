/*
 * Calls the app's repositories directly through the test component and checks what they return
 * from the backend. The cases are a cluster search whose pool feeds a charge-point status query,
 * car models that feed a route plan, a directions request, and the caching of the service token.
 * Each Rx call is made synchronous with blockingGet. The token test counts token POSTs in the
 * backend's request log and shifts Joda time to reach the renewal point.
 */
package com.torvatec.chargenow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;
import com.torvatec.chargenow.availability.ChargePointsStatus;
import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.availability.ClusterResult;
import com.torvatec.chargenow.availability.PointOfInterest;
import com.torvatec.chargenow.data.abrp.CarModel;
import com.torvatec.chargenow.data.abrp.PlanResponse;
import com.torvatec.chargenow.data.mapdirections.TravelMode;
import com.torvatec.chargenow.data.poistaticdata.ChargePoint;
import com.torvatec.chargenow.filter.state.FilterSettings;
import com.torvatec.chargenow.navigation.RouteInfo;
import com.torvatec.chargenow.trip.planning.PlanningLocation;
import com.torvatec.chargenow.trip.planning.PlanningPoints;
import com.torvatec.chargenow.trip.planning.TripPlanningOptions;
import com.torvatec.chargenow.usercar.UserCar;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.joda.time.DateTimeUtils;
import org.junit.Test;

public class StationsAndRoutesJobsTest extends BackendTest {

    @Test
    public void stationsInTheViewportWithLiveStatus() {
        // central Munich, close enough that pools are listed one by one
        FilterSettings filter = new FilterSettings(Collections.emptyMap(), FilterSettings.COMPANION.getDefaultPowerRange(), Collections.emptyList(), 0);
        // The bounds run from the north-west corner to the south-east corner at zoom 15, and they
        // hold one of the two pools but not the other. The answer is unwrapped as Option.Some, so
        // an empty answer ends the test with a cast exception.
        ClusterResult result = ((Option.Some<ClusterResult>) component.poiStaticDataRepositoryProvider.get().searchPoiClusters2(
                new LatLng(48.16, 11.52), new LatLng(48.12, 11.62), 15, filter, null).blockingGet()).getElement();
        assertTrue(result.getFillingStations().stream().anyMatch(p -> p.getId().equals("pool-muc-marienplatz")));
        assertFalse(result.getFillingStations().stream().anyMatch(p -> p.getId().equals("pool-muc-freimann")));

        // the pool's details, then the live status of its charge points
        PointOfInterest.Pool marienplatz = component.poiStaticDataRepositoryProvider.get()
                .searchPools2(Collections.singletonList("pool-muc-marienplatz"), filter).blockingGet().get(0);

        // Every charge point id of the pool is collected, so one status request covers the whole
        // pool. The expected totals, 4 points with 2 available, are the backend's answer for these
        // ids.
        List<String> ids = new ArrayList<>();
        for (ChargePoint cp : marienplatz.getAllChargePoints()) {
            ids.add(cp.getChargePointId());
        }
        ChargePointsStatus status = component.dynamicDataRepositoryProvider.get().fetchStatuses(ids).blockingGet();
        assertEquals(4, status.getTotalCount());
        assertEquals(2, status.getAvailableCount());
    }

    @Test
    public void carModelsAndAPlan() {
        List<CarModel> models = component.abrpRepositoryProvider.get().getCarModels().blockingGet();
        assertFalse(models.isEmpty());
        PlanningPoints points = new PlanningPoints(
                new PlanningLocation(new LatLng(48.137, 11.575), "", "Munich", "", null),
                new PlanningLocation(new LatLng(48.208, 16.373), "", "Vienna", "", null),
                Collections.emptyList());
        TripPlanningOptions options = new TripPlanningOptions(90f, 10f, 20f, true, true, true, true, true, null, null, null, null);
        PlanResponse plan = component.abrpRepositoryProvider.get()
                .plan(points, UserCar.Companion.newUserCar(models.get(0)), options).blockingGet();
        // Only the first route's steps are checked, so the plan must contain at least one route.
        assertFalse(plan.getPlan().getRoutes().get(0).getSteps().isEmpty());
    }

    @Test
    public void directionsBetweenTwoPlaces() {
        RouteInfo route = component.directionsRepositoryProvider.get()
                .calculateRoute(new LatLng(48.137, 11.575), new LatLng(48.353, 11.786), TravelMode.DRIVING).blockingGet();
        List<LatLng> points = route.getRoutePoints();
        // A tolerance of 0.001 degrees of latitude is about 110 m. The first route point must lie
        // near the origin and the last near the destination.
        assertEquals(48.137, points.get(0).latitude, 0.001);
        assertEquals(48.353, points.get(points.size() - 1).latitude, 0.001);
    }

    @Test
    public void serviceTokenIsCachedAndRenewedAMinuteBeforeItExpires() {
        // Counted before the calls, so token requests already logged by earlier tests are left
        // out.
        long before = tokenRequests();
        component.authorizationProvider.get().getAuthorizationHeader().blockingGet();
        component.authorizationProvider.get().getAuthorizationHeader().blockingGet();
        // Two header requests cause only one token POST, because the second is answered from the
        // cached token.
        assertEquals(before + 1, tokenRequests());
        try {
            // Moves Joda's clock forward 3550 seconds, which is 50 seconds short of an hour and so
            // inside the last minute. A second token POST is therefore expected.
            DateTimeUtils.setCurrentMillisOffset((3600 - 50) * 1000L);
            component.authorizationProvider.get().getAuthorizationHeader().blockingGet();
            assertEquals(before + 2, tokenRequests());
        } finally {
            // Restores the system clock even when an assertion fails, so later tests run on real
            // time.
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    private long tokenRequests() {
        // Matches by prefix, so a token request counts whatever response it got.
        return backend.requestLog().stream().filter(r -> r.startsWith("POST /auth/oauth2/token")).count();
    }
}
