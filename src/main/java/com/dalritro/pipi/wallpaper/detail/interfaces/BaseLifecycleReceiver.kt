/*
 * Forwards a `LifecycleOwner`'s create, start, resume, pause, stop and destroy events to methods
 * of the same name that do nothing by default, so implementers override only the ones they need.
 * `bindLifecycle` adds an anonymous observer whose annotated methods each call the matching
 * callback. Every call adds another observer, so binding the same owner twice delivers each event
 * twice.
 */
package com.dalritro.pipi.wallpaper.detail.interfaces

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

/**
 * 文 件 名: BaseLifecycleReceiver
 */
interface BaseLifecycleReceiver {

    /**
     * 绑定生命周期
     */
    fun bindLifecycle(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(object :
            LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun onCreateEvent() {
                onCreate()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onStartEvent() {
                onStart()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResumeEvent() {
                onResume()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPauseEvent() {
                onPause()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onStopEvent() {
                onStop()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroyEvent() {
                onDestroy()
            }
        })
    }

    fun onCreate() {

    }

    fun onStart() {

    }

    fun onResume() {

    }

    fun onPause() {

    }

    fun onStop() {

    }

    fun onDestroy() {

    }
}
