package com.torvatec.chargenow;

import com.torvatec.chargenow.presentation.views.eroute.ERouteStopListAdapter;
import com.torvatec.chargenow.presentation.views.login.LoginActivity;
import com.torvatec.chargenow.presentation.views.tripplanner.FilterWalkingDistanceForAmenityBreakActivity;
import com.torvatec.chargenow.station.list.contract.StationListAdapter;
import com.torvatec.chargenow.station.list.contract.StationListFragment;

/**
 * The app's object graph, as DaggerInjector holds it: the inject methods the app's classes call.
 */
public interface AppComponent {
    void injectApp(App app);

    void injectLoginActivity(LoginActivity activity);

    void inject(StationListFragment fragment);

    void inject(StationListAdapter adapter);

    void inject(FilterWalkingDistanceForAmenityBreakActivity activity);

    void inject(ERouteStopListAdapter adapter);
}
