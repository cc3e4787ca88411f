/*
 * Restyles a TextView's current text in place by passing it through TextStylingKt helpers and
 * setting the result back. Each function reads getText first, so the view must already hold the
 * text to be styled. A second call passes the already styled text through the helper again.
 */
package com.torvatec.chargenow.format;

import android.widget.TextView;

import org.jetbrains.annotations.NotNull;

public final class TextViewStylingKt {

public static final void applyLinkCaption(@NotNull TextView $this$createLinkCaption, boolean enabled) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter($this$createLinkCaption, "$this$createLinkCaption");
        CharSequence text = $this$createLinkCaption.getText();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(text, "this.text");
        $this$createLinkCaption.setText(TextStylingKt.createLinkCaption(text, enabled));
    }

/**
 * Bit 0 of the mask marks that enabled was omitted, and in that case enabled becomes true. Other
 * mask bits and the trailing object are ignored.
 */
public static /* synthetic */ void applyLinkCaption$default(TextView textView, boolean z, int i2, Object obj) {
        if ((i2 & 1) != 0) {
            z = true;
        }
        applyLinkCaption(textView, z);
    }

public static final void applyPoiPricingStyle(@NotNull TextView $this$createPoiPricingStyling) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter($this$createPoiPricingStyling, "$this$createPoiPricingStyling");
        CharSequence text = $this$createPoiPricingStyling.getText();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(text, "this.text");
        $this$createPoiPricingStyling.setText(TextStylingKt.createPoiPricingStyling(text));
    }
}
