/*
 * Adds an http scheme, using the trimmed scheme-specific part as authority, when missing.
 */
package com.torvatec.chargenow.extension

import android.net.Uri

fun Uri.ensureSchemeExists(): Uri =
    if (scheme != null) this else Uri.Builder().scheme("http")
            .authority(schemeSpecificPart.trim()).build()
