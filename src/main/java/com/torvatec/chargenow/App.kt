package com.torvatec.chargenow

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import androidx.multidex.MultiDex
import com.torvatec.chargenow.config.Migration
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import javax.inject.Inject
import timber.log.Timber

class App : DaggerInjector() {

    /** Any publicly available logic on static level */
    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context
            private set

        fun context(): Context = context

        @JvmStatic
        val appContext: Context
            get() = context

        /**
         * Throws UninitializedPropertyAccessException if read before onCreate has run.
         */
        val appContextOrThrow: Context
            get() = context

        /**
         * this is a property to detect robolectric tests,
         * the [Build.FINGERPRINT] is always equal "robolectric" from [android.os.Build.FINGERPRINT]
         * and can help us to makes some differences during simulations and tests
         */
        val isRobolectric: Boolean = Build.FINGERPRINT == "robolectric"
    }

    @Inject
    lateinit var migrationService: Migration

    private fun initAppContext() {
        context = applicationContext
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        // Must stay first: the superclass builds appComponent, which getInstance() below depends
        // on.
        super.onCreate()
        initAppContext()

        com.jakewharton.threetenabp.AndroidThreeTen.init(this)

        getInstance().appComponent.injectApp(this)

        // Needs migrationService, so it must follow injectApp.
        migrationService.migrate()

        // Errors RxJava cannot deliver to a subscriber are logged rather than rethrown.
        RxJavaPlugins.setErrorHandler(Timber::e)
    }
}
