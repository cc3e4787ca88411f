package com.torvatec.chargenow.presentation.views.navigation

import j.a.a.f.f_2

/**
 * Drops every error from the event stream without logging or rethrowing.
 */
internal object ThrowableIgnorer: f_2<Throwable> {
    override fun accept(t: Throwable?) {
        // intentionally blank
    }
}
