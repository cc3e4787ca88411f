// Stand-in for the Google Places SDK class com.google.android.libraries.places.api.model.AddressComponent (not served by any registry).
package com.google.android.libraries.places.api.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** One part of an address, e.g. name "Berlin" with types ["locality", "political"]. */
public final class AddressComponent {

    private final String name;
    private final List<String> types;

    private AddressComponent(String name, List<String> types) {
        this.name = name;
        this.types = types;
    }

    public static Builder builder(String name, List<String> types) {
        return new Builder(name, types);
    }

    public String getName() {
        return name;
    }

    public List<String> getTypes() {
        return types;
    }

    @Override
    public String toString() {
        return "AddressComponent{name=" + name + ", types=" + types + "}";
    }

    /**
     * Unlike the Places SDK builder, this one has no setShortName. A component built here
     * therefore has no short name, and there is no getShortName.
     */
    public static final class Builder {
        private final String name;
        private final List<String> types;

        Builder(String name, List<String> types) {
            if (name == null || types == null) {
                throw new NullPointerException("name and types must not be null");
            }
            this.name = name;
            this.types = Collections.unmodifiableList(new ArrayList<>(types));
        }

        public AddressComponent build() {
            return new AddressComponent(name, types);
        }
    }
}
