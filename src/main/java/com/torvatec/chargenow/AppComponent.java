package com.torvatec.chargenow;

import com.torvatec.chargenow.presentation.views.login.LoginActivity;
import com.torvatec.chargenow.presentation.views.rating.ownratings.OwnRatingsActivity;
import com.torvatec.chargenow.presentation.views.rating.poolrating.PoolRatingActivity;
import com.torvatec.chargenow.presentation.views.rating.poolratingedit.PoolRatingEditActivity;
import com.torvatec.chargenow.presentation.views.settings.legal.LegalActivity;
import com.torvatec.chargenow.presentation.views.settings.usagedata.UsageDataActivity;

/**
 * The app's object graph, as DaggerInjector holds it: the inject methods the app's classes call.
 */
public interface AppComponent {
    void injectApp(App app);

    void injectLoginActivity(LoginActivity activity);

    void inject(PoolRatingActivity screen);

    void inject(PoolRatingEditActivity screen);

    void inject(OwnRatingsActivity screen);

    void inject(LegalActivity screen);

    void inject(UsageDataActivity screen);
}
