/*
 * Unwraps a car-model response into its list of models as an RxJava map step. Any status other
 * than exactly "ok", null included, throws MessageCheckedException and fails the surrounding
 * Single; the list is returned as given.
 */
package com.torvatec.chargenow.data.abrp;

import java.util.List;

import io.reactivex.rxjava3.functions.Function;

import com.torvatec.chargenow.exception.MessageCheckedException;

final class CarModelsMapper implements Function<CarModelResponse, List<CarModel>> {

  public static final CarModelsMapper INSTANCE = new CarModelsMapper();

  @Override
  public final List<CarModel> apply(CarModelResponse response) throws MessageCheckedException {
    if (!"ok".equals(response.getStatus())) {
      String message = "Response error while fetching CarModels: '" + response.getStatus() + "'.";
      throw new MessageCheckedException("Error when fetching CarModels: '" + response.getStatus() + "'.");
    }
    return response.getCarModels();
  }
}
