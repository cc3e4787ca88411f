/*
 * Screen states for the vehicle view. The nested states reach the private base constructor through
 * the marker constructor by calling super(null). ShowUserCar pairs the edited car with the stored
 * one, ShowDongleConnectionState wraps a service status, LoadedCarModelVariants holds the models
 * matching a product, and Idle is one shared instance. The data-carrying states compare by field
 * values, so states built separately from equal content are equal and hash alike.
 */
package com.torvatec.chargenow.presentation.views.vehicle.myvehicle;

import com.torvatec.chargenow.data.abrp.CarModel;
import com.torvatec.chargenow.dongle.connection.ServiceStatus;
import com.torvatec.chargenow.usercar.UserCar;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class MyVehicleState {

    private MyVehicleState() {
    }

    public static final class ShowUserCar extends MyVehicleState {

        @NotNull
        private final UserCar currentUserCar;
        /**
         * Null when the store holds no selected car.
         */
        @Nullable
        private final UserCar savedUserCar;


        public ShowUserCar(@NotNull UserCar currentUserCar, @Nullable UserCar savedUserCar) {
            super(null);
            Intrinsics.checkNotNullParameter(currentUserCar, "currentUserCar");
            this.currentUserCar = currentUserCar;
            this.savedUserCar = savedUserCar;
        }

        @NotNull
        public final UserCar getCurrentUserCar() {
            return currentUserCar;
        }

        @Nullable
        public final UserCar getSavedUserCar() {
            return savedUserCar;
        }

        /**
         * Value equality over both cars, where null matches null. Two states built separately from
         * equal cars are therefore equal.
         */
        public boolean equals(@Nullable Object other) {
            return this == other || ((other instanceof ShowUserCar) && Intrinsics.areEqual(currentUserCar, (((ShowUserCar) other)).currentUserCar) && Intrinsics.areEqual(savedUserCar, (((ShowUserCar) other)).savedUserCar));
        }

        public int hashCode() {
            int i = 0;
            int hashCode = currentUserCar != null ? currentUserCar.hashCode() : 0;
            UserCar userCar = savedUserCar;
            if (userCar != null) {
                i = userCar.hashCode();
            }
            // Combines the field hashes as 31*h1+h2, using 0 for a null car. Example: hashes 2 and
            // 5 give 67.
            return ((hashCode * 31) + i);
        }

        @NotNull
        public String toString() {
            return "ShowUserCar(currentUserCar=" + currentUserCar + ", savedUserCar=" + savedUserCar + ")";
        }
    }

    public static final class ShowDongleConnectionState extends MyVehicleState {

        @NotNull
        private final ServiceStatus connectionState;


        public ShowDongleConnectionState(@NotNull ServiceStatus connectionState) {
            super(null);
            Intrinsics.checkNotNullParameter(connectionState, "connectionState");
            this.connectionState = connectionState;
        }

        @NotNull
        public final ServiceStatus getConnectionState() {
            return connectionState;
        }

        public boolean equals(@Nullable Object other) {
            // Equal statuses give equal states, so repeated statuses produce equal states.
            return this == other || ((other instanceof ShowDongleConnectionState) && Intrinsics.areEqual(connectionState, (((ShowDongleConnectionState) other)).connectionState));
        }

        public int hashCode() {
            ServiceStatus serviceStatus = connectionState;
            return serviceStatus != null ? serviceStatus.hashCode() : 0;
        }

        @NotNull
        public String toString() {
            return "ShowDongleConnectionState(connectionState=" + connectionState + ")";
        }
    }

    public static final class LoadedCarModelVariants extends MyVehicleState {

        @NotNull
        private final String product;
        @NotNull
        private final List<CarModel> variants;


        public LoadedCarModelVariants(@NotNull String product, @NotNull List<CarModel> variants) {
            super(null);
            Intrinsics.checkNotNullParameter(product, "product");
            Intrinsics.checkNotNullParameter(variants, "variants");
            this.product = product;
            this.variants = variants;
        }

        @NotNull
        public final String getProduct() {
            return product;
        }

        @NotNull
        public final List<CarModel> getVariants() {
            return variants;
        }

        public boolean equals(@Nullable Object other) {
            // Equality covers the product and the list contents in order.
            return this == other || ((other instanceof LoadedCarModelVariants) && Intrinsics.areEqual(product, (((LoadedCarModelVariants) other)).product) && Intrinsics.areEqual(variants, (((LoadedCarModelVariants) other)).variants));
        }

        public int hashCode() {
            int i = 0;
            int hashCode = product != null ? product.hashCode() : 0;
            List<CarModel> list = variants;
            if (list != null) {
                i = list.hashCode();
            }
            // Uses the same 31*h1+h2 scheme as ShowUserCar, so equal product and list give equal
            // hashes.
            return ((hashCode * 31) + i);
        }

        @NotNull
        public String toString() {
            return "LoadedCarModelVariants(product=" + product + ", variants=" + variants + ")";
        }
    }


    /**
     * The private constructor leaves INSTANCE as the only Idle, so comparing by identity is
     * enough.
     */
    public static final class Idle extends MyVehicleState {
        @NotNull
        public static final Idle INSTANCE = new Idle();

        private Idle() {
            super(null);
        }
    }

    /**
     * Takes a marker argument that it ignores, which lets the nested states call super(null). It
     * only runs the private constructor.
     */
    public MyVehicleState(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
