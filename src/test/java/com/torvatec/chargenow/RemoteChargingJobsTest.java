/*
 * Starts and stops remote charging on one charge point through RemoteChargingService and checks
 * the service's flags against the backend's charge point status. A second test maps refused starts
 * to their error types. Setup signs in a registered user, because the service acts for that user.
 */
package com.torvatec.chargenow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torvatec.chargenow.remotecharging.ChargingResult;
import com.torvatec.chargenow.remotecharging.RemoteChargingService;
import org.junit.Before;
import org.junit.Test;

public class RemoteChargingJobsTest extends BackendTest {

    private RemoteChargingService charging;

    @Before
    public void registeredUser() {
        signIn("u-1002");
        assertTrue(component.userServiceProvider.get().isUserRegistered("de_DE").blockingGet());
        charging = component.remoteChargingServiceProvider.get();
    }

    @Test
    public void chargingIsStartedPolledAndStopped() throws Exception {
        // The charge point id is the key the service sends and the backend uses to report status.
        String evse = "DE*VAL*E1002*1";
        // the service's start call is named getChargingSession, its stop call startCharging
        assertEquals(ChargingResult.Success.INSTANCE, await(charging.getChargingSession(evse)));
        assertTrue(charging.isChargingAllowed(evse));
        // After a successful start, the backend reports the point as charging, and it switches
        // back to available once charging stops.
        assertEquals("CHARGING", backend.chargePointStatus(evse));

        assertEquals(ChargingResult.Success.INSTANCE, await(charging.startCharging(evse)));
        assertFalse(charging.isChargingAllowed(evse));
        assertEquals("AVAILABLE", backend.chargePointStatus(evse));
    }

    @Test
    public void refusedStartsMapToTheirErrors() throws Exception {
        // The cast throws ClassCastException if the call succeeds, so a wrongly accepted start
        // also fails the test.
        assertEquals(ChargingResult.ErrorType.CHARGE_POINT_NOT_REACHABLE,
                ((ChargingResult.RemoteChargingError) await(charging.getChargingSession("DE*SWL*E1007*1"))).getErrorType());
        assertEquals(ChargingResult.ErrorType.GENERAL_ERROR,
                ((ChargingResult.RemoteChargingError) await(charging.getChargingSession("DE*XXX*E9999*1"))).getErrorType());
        // Neither refused start may leave a session behind.
        assertFalse(charging.hasActiveSession());
    }
}
