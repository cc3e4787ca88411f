/*
 * Builds the settings screen's event stream from four sources: the authenticator's sign-in state,
 * logouts, hotline requests and the contract's pricing display. Commands push into relays or call
 * the authenticator; the constructor wires each source to a SettingsEvent and records the
 * signed-in flag as an analytics property whenever a UserLoggedIn is produced. getEvents merges
 * the sources and delivers on the main thread, so the pipelines, and their side effects, run once
 * per subscription.
 */
package com.torvatec.chargenow.presentation.views.settings.settings;

import android.app.Activity;

import com.torvatec.chargenow.business.utils.ResourceHelper;
import com.torvatec.chargenow.analytics.AnalyticsService;
import com.torvatec.chargenow.analytics.AnalyticsEvent.AnalyticsKey;
import com.torvatec.chargenow.billing.invoice.ContractSource;
import com.torvatec.chargenow.billing.invoice.PricingLinkDisplay;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.user.UserAuthenticator;
import com.torvatec.chargenow.settings.api.LabelSource;
import com.torvatec.chargenow.R;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;

import java.util.List;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.reactivestreams.Publisher;

public final class SettingsPresenterImpl implements SettingsPresenter {
  /**
   * Fed only by a successful sign-out; it does not replay, so a logout finishing while nobody is
   * subscribed produces no event.
   */
  private final com.jakewharton.rxrelay3.PublishRelay<Unit> logoutSubject;
  /**
   * Hotline requests; also not replayed to later subscribers.
   */
  private final com.jakewharton.rxrelay3.PublishRelay<Unit> hotlineRequests;
  /**
   * Sign-in state from the authenticator, reused by both loginEvents and the hotline pipeline.
   */
  private final Flowable<Boolean> loginState;
  private final Flowable<SettingsEvent.UserLoggedIn> logoutEvents;
  private final Flowable<SettingsEvent.UserLoggedIn> loginEvents;
  private final Flowable<String> hotlineNumbers;
  private final Flowable<SettingsEvent> hotlineEvents;
  private final Flowable<SettingsEvent.ShowPricing> pricingVisibilityEvents;
  private final List<Flowable<? extends SettingsEvent>> eventSources;
  private final UserAuthenticator userAuthService;
  private final ContractSource pricingService;
  private final LabelSource telephoneHelper;
  private final AnalyticsService analyticsService;
  private final SchedulerProvider scheduler;

  @Override
  @NotNull
  public Flowable<SettingsEvent> getEvents() {
    // A new merged stream per call; the four sources interleave as they emit, not in list order.
    Flowable events = Flowable.merge(this.eventSources).observeOn(this.scheduler.getMainThreadScheduler());
    Intrinsics.checkNotNullExpressionValue(events, "Flowable.merge(sources).…er.mainThreadScheduler())");
    return events;
  }

  @Override
  public void logout() {
    // The relay is fed only after signOut succeeds; if it fails, no UserLoggedIn(false) is
    // produced.
    this.userAuthService.signOut().doOnSuccess((Consumer)(new Consumer<Unit>() {
      public final void accept(Unit it) {
        logoutSubject.accept(Unit.INSTANCE);
      }
    })).subscribe();
  }

  @Override
  public void login(@NotNull Activity activity) {
    Intrinsics.checkNotNullParameter(activity, "activity");
    // Any resulting change of sign-in state reaches the view through loginState, not through this
    // method.
    this.userAuthService.startSignIn(activity);
  }

  @Override
  public void requestHotline() {
    this.hotlineRequests.accept(Unit.INSTANCE);
  }

  @Override
  @NotNull
  public String getVersionText() {
    // The label resource text, then a colon and a space, then a fixed version string.
    return ResourceHelper.getString$default(ResourceHelper.INSTANCE, R.string.settings_software_version_text, null, 2, (Object)null) + ": " + "3.17 (193)";
  }

  private final void trackLoginState(boolean isSignedIn) {
    // Records the flag as text, so true is stored as "true" under IS_SIGNED_IN.
    Map map = MapsKt.mapOf(TuplesKt.to(AnalyticsKey.IS_SIGNED_IN, String.valueOf(isSignedIn)));
    this.analyticsService.updatePeopleProperties(map);
  }

  public SettingsPresenterImpl(@NotNull UserAuthenticator userAuthService, @NotNull ContractSource pricingService, @NotNull LabelSource telephoneHelper, @NotNull AnalyticsService analyticsService, @NotNull SchedulerProvider scheduler) {
    Intrinsics.checkNotNullParameter(userAuthService, "userAuthService");
    Intrinsics.checkNotNullParameter(pricingService, "pricingService");
    Intrinsics.checkNotNullParameter(telephoneHelper, "telephoneHelper");
    Intrinsics.checkNotNullParameter(analyticsService, "analyticsService");
    Intrinsics.checkNotNullParameter(scheduler, "scheduler");
    this.userAuthService = userAuthService;
    this.pricingService = pricingService;
    this.telephoneHelper = telephoneHelper;
    this.analyticsService = analyticsService;
    this.scheduler = scheduler;
    this.logoutSubject = com.jakewharton.rxrelay3.PublishRelay.create();
    this.hotlineRequests = com.jakewharton.rxrelay3.PublishRelay.create();
    this.loginState = this.userAuthService.isAuthenticated();
    // Tracking runs inside map, so it happens once per subscriber of getEvents for each logout.
    Flowable flowable = this.logoutSubject.toFlowable(BackpressureStrategy.LATEST).map((Function)(new Function<Unit, SettingsEvent.UserLoggedIn>() {
      @NotNull
      
      public final SettingsEvent.UserLoggedIn apply(@NotNull Unit it) {
        trackLoginState(false);
        return new SettingsEvent.UserLoggedIn(false);
      }

    }));
    this.logoutEvents = flowable;
    // Every state the authenticator emits, true or false, is tracked and forwarded.
    flowable = this.loginState.map((Function)(new Function<Boolean, SettingsEvent.UserLoggedIn>() {

      @NotNull
            
      public final SettingsEvent.UserLoggedIn apply(Boolean loggedIn) {
        trackLoginState(loggedIn);
        return new SettingsEvent.UserLoggedIn(loggedIn);
      }
    }));
    this.loginEvents = flowable;
    // Each request subscribes to loginState anew; the filter drops false, so a signed-out user
    // gets no hotline event, and each true value that inner subscription emits starts one lookup.
    flowable = this.hotlineRequests.toFlowable(BackpressureStrategy.LATEST).flatMap((Function)(new Function<Unit, Publisher<? extends Boolean>>() {
      @NotNull
            
      public final Flowable<Boolean> apply(@NotNull Unit it) {
        return loginState;
      }
    })).filter((Predicate)(new Predicate<Boolean>() {
      public final boolean test(Boolean loggedIn) {
        return loggedIn;
      }
    })).flatMapSingle((Function)(new Function<Boolean, io.reactivex.rxjava3.core.SingleSource<? extends String>>() {
      @NotNull
      public final io.reactivex.rxjava3.core.SingleSource<? extends String> apply(Boolean loggedIn) {
            // Failures fall back to an empty number
            return telephoneHelper.observeTitle().onErrorReturn((Function)(new Function<Throwable, String>() {
              public final String apply(Throwable error) {
                return "";
              }
            }));
      }
    }));
    this.hotlineNumbers = flowable;
    flowable = this.hotlineNumbers.map((Function)(new Function<String, SettingsEvent>() {
      @NotNull
      
      public final SettingsEvent apply(@Nullable String number) {
        SettingsEvent event;
        // An empty string, produced when the lookup fails, becomes Idle; a non-empty number
        // becomes ShowHotlineNumber.
        if (number == null || number.hashCode() != 0 || !number.equals("")) {
          Intrinsics.checkNotNullExpressionValue(number, "number");
          event = (SettingsEvent)(new SettingsEvent.ShowHotlineNumber(number));
        } else {
          event = (SettingsEvent)SettingsEvent.Idle.instance;
        }

        return event;
      }
    }));
    this.hotlineEvents = flowable;
    // Wrapped in just and flatMap so observeContracts is called only once the stream is
    // subscribed; an error ends this source quietly with no pricing event.
    flowable = Flowable.just(Unit.INSTANCE).flatMap((Function)(new Function<Unit, Publisher<? extends PricingLinkDisplay>>() {
      @NotNull
      public final Flowable<PricingLinkDisplay> apply(@NotNull Unit it) {
        return pricingService.observeContracts().onErrorResumeWith(Flowable.empty());
      }

    })).map((Function) (pricingDisplay -> new SettingsEvent.ShowPricing(pricingDisplay != PricingLinkDisplay.HIDDEN && pricingDisplay != PricingLinkDisplay.LOGIN)));
    // Visible for every display state except HIDDEN and LOGIN: either of those gives
    // ShowPricing(false), any other state ShowPricing(true).
    this.pricingVisibilityEvents = flowable;
    this.eventSources = CollectionsKt.listOf(new Flowable[]{this.loginEvents, this.pricingVisibilityEvents, this.logoutEvents, this.hotlineEvents});
  }
}
