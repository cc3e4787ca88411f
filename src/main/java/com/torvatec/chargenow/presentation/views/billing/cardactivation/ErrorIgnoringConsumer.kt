/*
 * A Consumer that discards every Throwable passed to it, used here as an RxJava error handler.
 */
package com.torvatec.chargenow.presentation.views.billing.cardactivation

import io.reactivex.rxjava3.functions.Consumer

internal object ErrorIgnoringConsumer : Consumer<Throwable> {

  override fun accept(throwable: Throwable) {
    // Ignore
  }
}
