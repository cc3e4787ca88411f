/*
 * Lists the kinds of invoice document that Gson can parse.
 */
package com.torvatec.chargenow.data.openinformer

import com.google.gson.annotations.SerializedName

public enum class InvoiceType {

        @SerializedName("INVOICE")
        INVOICE,

        @SerializedName("PROFORMA")
        PROFORMA,

        /**
         * JSON spells this CREDITNOTE without an underscore, and the annotation maps it, since
         * Gson would otherwise expect the constant name.
         */
        @SerializedName("CREDITNOTE")
        CREDIT_NOTE,

        /**
         * Same mismatch here, with AUTO_CREDITNOTE.
         */
        @SerializedName("AUTO_CREDITNOTE")
        AUTO_CREDIT_NOTE,

        @SerializedName("PAYMENT")
        PAYMENT,

        @SerializedName("UNKNOWN")
        UNKNOWN
}
