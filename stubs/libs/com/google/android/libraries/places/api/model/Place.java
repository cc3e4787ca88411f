// Stand-in for the Google Places SDK class com.google.android.libraries.places.api.model.Place (not served by any registry).
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

/** A place's details; any field may be null. */
public final class Place {

    private final String id;
    private final String name;
    private final String address;
    private final LatLng latLng;
    private final AddressComponents addressComponents;

    private Place(Builder builder) {
        this.id = builder.id;
        this.name = builder.name;
        this.address = builder.address;
        this.latLng = builder.latLng;
        this.addressComponents = builder.addressComponents;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public AddressComponents getAddressComponents() {
        return addressComponents;
    }

    @Override
    public String toString() {
        return "Place{id=" + id + ", name=" + name + ", address=" + address + ", latLng=" + latLng
                + ", addressComponents=" + addressComponents + "}";
    }

    /**
     * Builds only id, name, address, location and address parts. The Places SDK's Place carries
     * many more fields, such as phone number and rating, and those have neither setters nor
     * getters here.
     */
    public static final class Builder {
        private String id;
        private String name;
        private String address;
        private LatLng latLng;
        private AddressComponents addressComponents;

        Builder() {
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        public Builder setLatLng(LatLng latLng) {
            this.latLng = latLng;
            return this;
        }

        public Builder setAddressComponents(AddressComponents addressComponents) {
            this.addressComponents = addressComponents;
            return this;
        }

        public Place build() {
            return new Place(this);
        }
    }
}
