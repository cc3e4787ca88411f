/*
 * Lets a LinearLayout react to the lifecycle of the screen that hosts it: while the view is being
 * constructed it registers itself as an observer of its context's lifecycle. Each lifecycle event
 * then calls one of the empty open hooks, which subclasses override.
 */
package com.torvatec.chargenow.presentation.customviews.lifecycleviews

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import kotlin.TypeCastException

open class LifeCycleLinearLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs), LifecycleObserver {

    /**
     * Registers this view as an observer of the lifecycle of the given context
     */
    private fun registerLifecycleObserver(context: Context) {
        // Skipped in the editor preview, where the context need not be a LifecycleOwner.
        if (isInEditMode)
            return

        if (context is LifecycleOwner) {
            context.lifecycle.addObserver(this)
        } else {
            // Any other context makes construction fail, so this view must be inflated with a
            // LifecycleOwner context.
            throw TypeCastException("${context.javaClass.simpleName} is no LifecycleOwner")
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    open fun onCreate() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onStart() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onPause() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onStop() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {

    }

    /**
     * Called on every event, in addition to the hook for that specific event.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    open fun onAny() {

    }

    init {
        registerLifecycleObserver(context)
    }
}
