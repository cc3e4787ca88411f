/*
 * Returns the dongle token from a dongle-registration response's result, which must be present; no
 * status is checked.
 */
package com.torvatec.chargenow.data.abrp;

import io.reactivex.rxjava3.functions.Function;

final class TripIdMapper implements Function<RegisterDongleResponse, String> {

  public static final TripIdMapper INSTANCE = new TripIdMapper();

  @Override
  public final String apply(RegisterDongleResponse response) {
    return response.getResult().getDongleToken();
  }
}
