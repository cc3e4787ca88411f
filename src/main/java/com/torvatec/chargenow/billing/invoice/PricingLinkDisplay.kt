/*
 * Four display modes for a pricing link, including HIDDEN.
 */
package com.torvatec.chargenow.billing.invoice

enum class PricingLinkDisplay {
    HIDDEN,
    LOGIN,
    PDF,
    LIST
}
