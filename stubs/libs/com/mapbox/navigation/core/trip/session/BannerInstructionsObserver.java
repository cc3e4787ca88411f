// Stand-in for the Mapbox Navigation SDK v1 interface com.mapbox.navigation.core.trip.session.BannerInstructionsObserver (no registry serves that SDK).
package com.mapbox.navigation.core.trip.session;

import com.mapbox.api.directions.v5.models.BannerInstructions;

/** Told when another banner instruction comes into force, e.g. on entering a new step. */
public interface BannerInstructionsObserver {

    void onNewBannerInstructions(BannerInstructions bannerInstructions);
}
