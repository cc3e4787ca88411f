// Stand-in for the Google Places SDK class com.google.android.libraries.places.api.model.AddressComponents (not served by any registry).
package com.google.android.libraries.places.api.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The parts of a place's address, in order. */
public final class AddressComponents {

    private final List<AddressComponent> components;

    private AddressComponents(List<AddressComponent> components) {
        this.components = components;
    }

    public static AddressComponents newInstance(List<AddressComponent> addressComponents) {
        return new AddressComponents(Collections.unmodifiableList(new ArrayList<>(addressComponents)));
    }

    public List<AddressComponent> asList() {
        return components;
    }

    @Override
    public String toString() {
        return components.toString();
    }
}
