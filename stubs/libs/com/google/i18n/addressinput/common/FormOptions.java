// Stand-in for the libaddressinput class com.google.i18n.addressinput.common.FormOptions (not served by any registry).
package com.google.i18n.addressinput.common;

/** Options for address forms; the app uses the defaults only, so there is nothing to set. */
public final class FormOptions {

    public FormOptions() {
    }

    /** A fixed copy of the options, for FormatInterpreter. */
    public Snapshot createSnapshot() {
        return new Snapshot();
    }

    public static final class Snapshot {
        Snapshot() {
        }
    }
}
