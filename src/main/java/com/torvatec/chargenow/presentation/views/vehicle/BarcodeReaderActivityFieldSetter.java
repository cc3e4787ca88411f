package com.torvatec.chargenow.presentation.views.vehicle;

import com.torvatec.chargenow.feedback.Callback;

/**
 * Injects dependencies into {@link BarcodeReaderActivity}.
 */
public final class BarcodeReaderActivityFieldSetter {
    /**
     * Sets the scan callback of the activity.
     */
    public static void setScanCallback(final BarcodeReaderActivity activity, final Callback defaultBarcodeScannerCallback) {
        // Writes the field directly, so it must stay visible from this package.
        activity.hapticFeedbackGenerator = defaultBarcodeScannerCallback;
    }
}
