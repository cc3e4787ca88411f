// Stand-in for the libaddressinput class com.google.i18n.addressinput.common.FormatInterpreter (not served by any registry).
package com.google.i18n.addressinput.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Lays an address out in lines by a small per-country format. In a format, %A is the street
 * lines, %C the locality, %S the administrative area, %Z the postal code and %n a line break;
 * other text separates fields. Missing fields leave out their separator, empty lines are dropped
 * and the country itself is not written.
 */
public final class FormatInterpreter {

    /** The format of countries not listed: street lines, then postal code and locality. */
    private static final String DEFAULT_FORMAT = "%A%n%Z %C";
    private static final Map<String, String> FORMATS = new HashMap<>();

    static {
        FORMATS.put("GB", "%A%n%C%n%Z");
        FORMATS.put("IE", "%A%n%C%n%Z");
        FORMATS.put("US", "%A%n%C, %S %Z");
        FORMATS.put("CA", "%A%n%C %S %Z");
        FORMATS.put("AU", "%A%n%C %S %Z");
        FORMATS.put("IT", "%A%n%Z %C %S");
        FORMATS.put("ES", "%A%n%Z %C %S");
    }

    public FormatInterpreter(FormOptions.Snapshot options) {
        if (options == null) {
            throw new NullPointerException("options must not be null");
        }
    }

    public List<String> getEnvelopeAddress(AddressData address) {
        String country = address.getPostalCountry();
        String format = country == null ? null : FORMATS.get(country.toUpperCase(Locale.ROOT));
        if (format == null) {
            format = DEFAULT_FORMAT;
        }
        List<String> lines = new ArrayList<>();
        for (String formatLine : format.split("%n", -1)) {
            if (formatLine.equals("%A")) {
                lines.addAll(address.getAddressLines());
                continue;
            }
            String line = formatLine(formatLine, address);
            if (!line.isEmpty()) {
                lines.add(line);
            }
        }
        return lines;
    }

    /** Joins the line's present fields, each preceded by the text before it when a field came earlier. */
    private static String formatLine(String formatLine, AddressData address) {
        StringBuilder out = new StringBuilder();
        StringBuilder separator = new StringBuilder();
        for (int i = 0; i < formatLine.length(); i++) {
            char c = formatLine.charAt(i);
            if (c == '%' && i + 1 < formatLine.length()) {
                String value = field(formatLine.charAt(++i), address);
                if (value != null) {
                    if (out.length() > 0) {
                        out.append(separator);
                    }
                    out.append(value);
                }
                separator.setLength(0);
            } else {
                separator.append(c);
            }
        }
        return out.toString().trim();
    }

    private static String field(char code, AddressData address) {
        switch (code) {
            case 'A': {
                List<String> streetLines = address.getAddressLines();
                return streetLines.isEmpty() ? null : join(streetLines);
            }
            case 'C':
                return address.getLocality();
            case 'S':
                return address.getAdministrativeArea();
            case 'Z':
                return address.getPostalCode();
            default:
                return null;
        }
    }

    private static String join(List<String> parts) {
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            if (joined.length() > 0) {
                joined.append(", ");
            }
            joined.append(part);
        }
        return joined.toString();
    }
}
