package com.torvatec.chargenow.presentation.views.settings.settings;

import android.app.Activity;

import io.reactivex.rxjava3.core.Flowable;

import org.jetbrains.annotations.NotNull;

/**
 * Settings-screen presenter: an event stream for the view plus commands to sign in, sign out,
 * request the hotline number and read the version label.
 */
public interface SettingsPresenter {
  @NotNull
  Flowable<SettingsEvent> getEvents();

  void logout();

  void login(@NotNull Activity activity);

  void requestHotline();

  @NotNull
  String getVersionText();
}
