package com.torvatec.chargenow.presentation.views.charging.charging

import io.reactivex.rxjava3.functions.Consumer

/**
 * Stateless, so one shared instance serves every subscription.
 */
internal class ErrorIgnoringConsumer : Consumer<Throwable> {
    companion object {
        val INSTANCE = ErrorIgnoringConsumer()
    }

    // Errors of the state stream are deliberately swallowed.
    override fun accept(throwable: Throwable) {
    }
}
