/*
 * Picks, from the full car-model list, the models whose model equals a fixed product, and wraps
 * them with that product as LoadedCarModelVariants. The presenter creates one mapper per selected
 * product and applies it through map on the car-model stream.
 */
package com.torvatec.chargenow.presentation.views.vehicle.myvehicle;

import com.torvatec.chargenow.data.abrp.CarModel;
import com.torvatec.chargenow.presentation.views.vehicle.myvehicle.MyVehicleState.LoadedCarModelVariants;

import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

final class ProductVariantsMapper<T, R> implements Function<List<CarModel>, LoadedCarModelVariants> {
    final String product;

    public final LoadedCarModelVariants apply(List<CarModel> carModels) {
        Intrinsics.checkNotNullExpressionValue(carModels, "carModels");
        List<CarModel> arrayList = new ArrayList<>();
        for (CarModel element : carModels) {
            // Keeps the input order. Example: models [A, B, A] with product A give a list of the
            // two A entries. No match gives an empty list rather than no state.
            if (Intrinsics.areEqual(element.getModel(), this.product)) {
                arrayList.add(element);
            }
        }
        String str = this.product;
        Intrinsics.checkNotNullExpressionValue(str, "product");
        return new LoadedCarModelVariants(str, arrayList);
    }

    ProductVariantsMapper(String product) {
        this.product = product;
    }
}
