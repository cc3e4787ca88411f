package com.torvatec.chargenow.format

import com.torvatec.chargenow.config.Attempts
import com.torvatec.chargenow.config.Limit

/** A distance as short text, e.g. "1.2 km" (ShortTextKt in extension form). */
fun Attempts.toShortText(): String = ShortTextKt.toShortText(this)

/** A duration in seconds as narrow text, e.g. "1h 5m" (NarrowTextKt in extension form). */
fun Limit.toNarrowText(): String = NarrowTextKt.toNarrowText(this)
