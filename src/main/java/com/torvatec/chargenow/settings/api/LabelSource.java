/*
 * Declares a title that can be read directly, observed as a Single, or set with a Context, plus
 * key-to-text translation.
 */
package com.torvatec.chargenow.settings.api;

import android.content.Context;

import io.reactivex.rxjava3.core.Single;

import org.jetbrains.annotations.NotNull;

public interface LabelSource {

   @NotNull
   Single<String> observeTitle();

   @NotNull
   String getTitle();

   void setTitle(@NotNull Context context, @NotNull String title);

   @NotNull
   String translate(@NotNull String key);
}
