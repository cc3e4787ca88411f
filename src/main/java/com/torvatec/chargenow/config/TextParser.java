/*
 * Turns raw input text into a parsed string.
 */
package com.torvatec.chargenow.config;

import org.jetbrains.annotations.NotNull;

public interface TextParser {
    @NotNull
    String parse(@NotNull String rawText);
}
