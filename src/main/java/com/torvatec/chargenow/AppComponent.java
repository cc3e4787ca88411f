package com.torvatec.chargenow;

import com.torvatec.chargenow.presentation.views.billing.cardactivation.CardActivationActivity;
import com.torvatec.chargenow.presentation.views.billing.invoice.InvoiceActivity;
import com.torvatec.chargenow.presentation.views.billing.promocode.PromoCodeActivity;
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
}
