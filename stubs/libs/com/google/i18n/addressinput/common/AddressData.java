// Stand-in for the libaddressinput class com.google.i18n.addressinput.common.AddressData (not served by any registry).
package com.google.i18n.addressinput.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A postal address; blank fields are kept as null. */
public final class AddressData {

    private final String postalCountry;
    private final String languageCode;
    private final String administrativeArea;
    private final String locality;
    private final String postalCode;
    private final List<String> addressLines;

    private AddressData(Builder builder) {
        this.postalCountry = builder.country;
        this.languageCode = builder.languageCode;
        this.administrativeArea = builder.adminArea;
        this.locality = builder.locality;
        this.postalCode = builder.postalCode;
        this.addressLines = Collections.unmodifiableList(new ArrayList<>(builder.addressLines));
    }

    /** The CLDR region code, e.g. "DE". */
    public String getPostalCountry() {
        return postalCountry;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getAdministrativeArea() {
        return administrativeArea;
    }

    public String getLocality() {
        return locality;
    }

    public String getPostalCode() {
        return postalCode;
    }

    /** The street lines, never null. */
    public List<String> getAddressLines() {
        return addressLines;
    }

    @Override
    public String toString() {
        return "AddressData{country=" + postalCountry + ", language=" + languageCode + ", adminArea="
                + administrativeArea + ", locality=" + locality + ", postalCode=" + postalCode
                + ", addressLines=" + addressLines + "}";
    }

    /**
     * Has no setters for recipient, organization, dependent locality or sorting code, all of which
     * libaddressinput's builder offers. AddressData here has no getters for them either.
     */
    public static final class Builder {
        private String country;
        private String languageCode;
        private String adminArea;
        private String locality;
        private String postalCode;
        private final List<String> addressLines = new ArrayList<>();

        public Builder() {
        }

        public Builder setCountry(String value) {
            country = clean(value);
            return this;
        }

        public Builder setLanguageCode(String value) {
            languageCode = clean(value);
            return this;
        }

        public Builder setAdminArea(String value) {
            adminArea = clean(value);
            return this;
        }

        public Builder setLocality(String value) {
            locality = clean(value);
            return this;
        }

        public Builder setPostalCode(String value) {
            postalCode = clean(value);
            return this;
        }

        /** Sets the street lines: the value split at line breaks, blank lines dropped. */
        public Builder setAddress(String value) {
            addressLines.clear();
            if (value != null) {
                for (String line : value.split("\n")) {
                    String cleaned = clean(line);
                    if (cleaned != null) {
                        addressLines.add(cleaned);
                    }
                }
            }
            return this;
        }

        public AddressData build() {
            return new AddressData(this);
        }

        private static String clean(String value) {
            if (value == null) {
                return null;
            }
            String trimmed = value.trim();
            return trimmed.isEmpty() ? null : trimmed;
        }
    }
}
