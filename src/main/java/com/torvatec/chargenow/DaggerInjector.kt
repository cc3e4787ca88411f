/*
 * Builds the Dagger AppComponent in onCreate from an AppModule wrapping this Application and keeps
 * this instance in a static field for getInstance(); both lateinit values throw if read before
 * that onCreate has run.
 */
package com.torvatec.chargenow

import android.annotation.SuppressLint
import android.app.Application

@SuppressLint("Registered")
open class DaggerInjector : Application() {

    /** Any publicly available logic on static level */
    companion object {
        private lateinit var injector: DaggerInjector

        fun getInstance(): DaggerInjector {
            return injector
        }
    }

    lateinit var appComponent: AppComponent
        private set

    private fun initComponent() {
        appComponent = DaggerAppComponent
                .builder()
                .appModule(AppModule(this))
                .build()
    }

    override fun onCreate() {
        super.onCreate()
        injector = this
        initComponent()
    }
}
