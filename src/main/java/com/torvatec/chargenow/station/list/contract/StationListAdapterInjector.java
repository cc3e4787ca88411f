/*
 * Assigns the location service straight into the adapter's public field, as member injection does.
 */
package com.torvatec.chargenow.station.list.contract;

import com.torvatec.chargenow.location.LocationProviderService;

public final class StationListAdapterInjector {
    public static void injectLocationProviderService(StationListAdapter adapter, LocationProviderService service) {
        adapter.locationProviderService = service;
    }
}
