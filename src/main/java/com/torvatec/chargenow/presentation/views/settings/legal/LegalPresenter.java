package com.torvatec.chargenow.presentation.views.settings.legal;

import io.reactivex.rxjava3.core.Flowable;

import org.jetbrains.annotations.NotNull;

/**
 * Contract for a legal-page presenter: callers request terms or a price list for a locale and
 * receive the outcomes as events.
 */
public interface LegalPresenter {
  @NotNull
  Flowable<LegalEvent> getEvents();

  void loadPricelist(@NotNull String locale);

  void loadTerms(@NotNull String locale);
}
