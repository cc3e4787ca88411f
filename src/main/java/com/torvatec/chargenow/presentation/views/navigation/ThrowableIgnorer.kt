/*
 * Rx error consumer that drops every Throwable it receives, doing nothing.
 */
package com.torvatec.chargenow.presentation.views.navigation

import io.reactivex.rxjava3.functions.Consumer

internal object ThrowableIgnorer: Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        // intentionally blank
    }
}
