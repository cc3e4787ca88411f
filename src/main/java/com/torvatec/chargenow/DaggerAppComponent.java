package com.torvatec.chargenow;

import com.torvatec.chargenow.presentation.views.login.LoginActivity;

/**
 * Builds the app's object graph by hand from AppModule and the project's own factories.
 */
public final class DaggerAppComponent implements AppComponent {

    private DaggerAppComponent(AppModule appModule) {
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void injectApp(App app) {
    }

    @Override
    public void injectLoginActivity(LoginActivity activity) {
    }

    public static final class Builder {
        private AppModule appModule;

        private Builder() {
        }

        public Builder appModule(AppModule appModule) {
            this.appModule = appModule;
            return this;
        }

        public AppComponent build() {
            return new DaggerAppComponent(appModule);
        }
    }
}
