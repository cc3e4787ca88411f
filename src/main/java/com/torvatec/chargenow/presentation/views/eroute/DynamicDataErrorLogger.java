package com.torvatec.chargenow.presentation.views.eroute;

import com.torvatec.chargenow.data.searchitems.Waypoint;

import j.a.a.f.f_2;

/**
 * Error handler for one stop's dynamic station fetch. The error is absorbed, so the row keeps its
 * current icon.
 */
final class DynamicDataErrorLogger implements f_2<Throwable> {
    final Waypoint stop;

    @Override
    public final void accept(Throwable error) {
        String message = "Could not receive dynamic data for " + stop.getFillingStationId() + ".";
    }

    DynamicDataErrorLogger(Waypoint stop) {
        this.stop = stop;
    }
}
