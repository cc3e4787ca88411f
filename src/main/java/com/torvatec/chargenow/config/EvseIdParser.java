/*
 * Extracts a charging-point EVSE id from scanned or entered text. It first reads an "evseid" query
 * parameter from the text as a URI, then falls back to the first regex match anywhere in the text,
 * and otherwise returns the text unchanged.
 */
package com.torvatec.chargenow.config;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.MatchResult;
import kotlin.text.Regex;

import org.jetbrains.annotations.NotNull;

public final class EvseIdParser implements TextParser {
    private final String queryParameterName = "evseid";
    /**
     * There are two alternatives: two letters, three alphanumerics and an 'E' followed by 1 to 30
     * alphanumerics or stars, with optional stars between the parts; or an optional '+', one to
     * three digits, a star, three digits, a star and 1 to 32 digits or stars.
     */
    private final Regex evseIdPattern =
            new Regex("(([A-Za-z]{2}\\*?[A-Za-z0-9]{3}\\*?E[A-Za-z0-9\\*]{1,30})|(\\+?[0-9]{1,3}\\*[0-9]{3}\\*[0-9\\*]{1,32}))");

    private final String parseQueryParameter(String rawText) {
        // "+" is escaped so that it survives query decoding
        Uri uri = Uri.parse(kotlin.text.StringsKt.replace(rawText, "+", "%2B", false));
        String result = null;
        if (uri != null) {
            // Uri.getQueryParameter throws on opaque URIs such as "mailto:x"; that exception is
            // swallowed so the regex path is tried instead.
            try {
                result = uri.getQueryParameter(queryParameterName);
            } catch (Exception ignore) {
            }
        }
        return result;
    }

    @Override
    @NotNull
    public String parse(@NotNull String rawText) {
        Intrinsics.checkNotNullParameter(rawText, "rawText");

        String evseId = parseQueryParameter(rawText);
        if (evseId != null) {
            return evseId;
        }
        Regex evseIdPattern = this.evseIdPattern;
        MatchResult matchResult = evseIdPattern.find(rawText, 0);
        // find returns the first match from index 0; when nothing matches, for example with
        // "hello", the raw text comes back unchanged.
        return matchResult != null ? matchResult.getValue() : rawText;
    }
}
