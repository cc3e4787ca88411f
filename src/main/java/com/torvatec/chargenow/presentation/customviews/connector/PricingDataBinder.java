/*
 * Writes formatting and text-bolding helpers directly into a PricingDataView's fields, one static
 * method per field; a null view causes a NullPointerException.
 */
package com.torvatec.chargenow.presentation.customviews.connector;

import com.torvatec.chargenow.feedback.style.FormattingUtils;
import com.torvatec.chargenow.feedback.style.TextBolder;

public final class PricingDataBinder {
    public static void setPricingModel(PricingDataView pricingDataView, FormattingUtils utils) {
        pricingDataView.formattingUtils = utils;
    }

    public static void setPricingListener(PricingDataView pricingDataView, TextBolder textBolder) {
        pricingDataView.spannableHelper = textBolder;
    }
}
