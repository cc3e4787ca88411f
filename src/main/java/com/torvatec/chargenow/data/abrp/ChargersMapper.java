/*
 * Unwraps a chargers-with-amenities response as an RxJava map step. A status of exactly "ok"
 * returns the response's charger list unchanged, while any other status, null included, throws
 * MessageCheckedFailure with the status in its message.
 */
package com.torvatec.chargenow.data.abrp;

import java.util.List;

import io.reactivex.rxjava3.functions.Function;

import com.torvatec.chargenow.exception.MessageCheckedFailure;

final class ChargersMapper implements Function<ChargerResponse, List<ChargerResponse.Charger>> {

  public static final ChargersMapper INSTANCE = new ChargersMapper();

  @Override
  public final List<ChargerResponse.Charger> apply(ChargerResponse response) throws MessageCheckedFailure {
    if (!"ok".equals(response.getStatus())) {
      String message = "Response error while fetching chargers with amenities: '" + response.getStatus() + "'.";
      throw new MessageCheckedFailure(
          "Error when fetching chargers with amenities: '" + response.getStatus() + "'.");
    }
    return response.getChargers();
  }
}
