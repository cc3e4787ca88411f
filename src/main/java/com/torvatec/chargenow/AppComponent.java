package com.torvatec.chargenow;

import com.torvatec.chargenow.presentation.views.billing.cardactivation.CardActivationActivity;
import com.torvatec.chargenow.presentation.views.billing.invoice.InvoiceActivity;
import com.torvatec.chargenow.presentation.views.billing.promocode.PromoCodeActivity;
import com.torvatec.chargenow.presentation.views.filter.FilterAccessActivity;
import com.torvatec.chargenow.presentation.views.filter.FilterAmenitiesActivity;
import com.torvatec.chargenow.presentation.views.filter.FilterChargingSpeedActivity;
import com.torvatec.chargenow.presentation.views.filter.FilterFillingStationTypeActivity;
import com.torvatec.chargenow.presentation.views.filter.FilterOperatorActivity;
import com.torvatec.chargenow.presentation.views.filter.FilterOtherActivity;
import com.torvatec.chargenow.presentation.views.filter.FilterPlugTypeActivity;
import com.torvatec.chargenow.presentation.views.filter.FilterWalkingDistanceActivity;
import com.torvatec.chargenow.presentation.views.login.LoginActivity;

/**
 * The app's object graph, as DaggerInjector holds it: the inject methods the app's classes call.
 */
public interface AppComponent {
    void injectApp(App app);

    void injectLoginActivity(LoginActivity activity);

    void inject(CardActivationActivity screen);

    void inject(PromoCodeActivity screen);

    void inject(InvoiceActivity screen);

    void inject(FilterAccessActivity screen);

    void inject(FilterAmenitiesActivity screen);

    void inject(FilterChargingSpeedActivity screen);

    void inject(FilterFillingStationTypeActivity screen);

    void inject(FilterOperatorActivity screen);

    void inject(FilterOtherActivity screen);

    void inject(FilterPlugTypeActivity screen);

    void inject(FilterWalkingDistanceActivity screen);
}
