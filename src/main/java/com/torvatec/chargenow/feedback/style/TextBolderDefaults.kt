package com.torvatec.chargenow.feedback.style

import android.text.SpannableString

/** TextBolder.boldenText with colored and partial defaulting to false, as its callers omit them. */
fun TextBolder.boldenText(source: CharSequence, toStyle: String, colored: Boolean = false): SpannableString =
    boldenText(source, toStyle, colored, false)
