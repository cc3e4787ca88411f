/*
 * Loads a picture of the user's car model from the app's assets, using the path
 * car_models/<code>.png built from the model's type code with every ':' removed. The stream is
 * opened, decoded into a Drawable and closed. If opening or reading throws an IOException, the
 * ic_no_vehicle drawable is returned instead, so a missing image gives the placeholder rather than
 * an error.
 */
package com.torvatec.chargenow.format;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.torvatec.chargenow.R;

import com.torvatec.chargenow.business.utils.ResourceHelper;
import com.torvatec.chargenow.usercar.UserCar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class VehicleDrawableKt {
    @NotNull
    public static final Drawable loadVehicleDrawable(@NotNull UserCar $receiver, @NotNull Context context) {
        Intrinsics.checkNotNullParameter($receiver, "$this$getVehicleDrawable");
        Intrinsics.checkNotNullParameter(context, "context");
        // For example, a type code "AB:12" becomes "AB12", so the asset looked up is
        // car_models/AB12.png, joined with the platform's file separator.
        String modelCode = StringsKt.replace($receiver.getCarModel().getTypeCode(), ":", "", false);
        StringBuilder fileNameBuilder = new StringBuilder();
        fileNameBuilder.append("car_models");
        fileNameBuilder.append(File.separator);
        fileNameBuilder.append(modelCode);
        fileNameBuilder.append(".png");
        String filePath = fileNameBuilder.toString();
        try {
            InputStream inputStream = context.getAssets().open(filePath);
            try {
                Intrinsics.checkNotNullExpressionValue(inputStream, "context.assets.open(imagePath)");
                Drawable createFromStream = Drawable.createFromStream(inputStream, null);
                // The stream is passed to closeFinally on the success path and again, with the
                // throwable, before rethrowing.
                kotlin.io.CloseableKt.closeFinally(inputStream, null);
                Intrinsics.checkNotNullExpressionValue(createFromStream, "stream.use {\n           …m(stream, null)\n        }");
                return createFromStream;
            } catch (Throwable th) {
                kotlin.io.CloseableKt.closeFinally(inputStream, th);
                throw th;
            }
        } catch (IOException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("Car image '");
            sb.append(modelCode);
            sb.append(".png' not found. Using default drawable.");
            return ResourceHelper.getDrawable$default(ResourceHelper.INSTANCE, R.drawable.ic_no_vehicle, null, 2, null);
        }
    }
}
