/*
 * Provides three lazily created executors shared across the app: a four-thread pool, a single
 * thread that runs tasks one at a time in submission order, and one that posts tasks to the main
 * looper.
 */
package com.dradaria.scale

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

object AppExecutors {

    class MainThreadExecutor : Executor {
        override fun execute(command: Runnable) {
            handler.post(command)
        }

        private val handler = Handler(Looper.getMainLooper())
    }

    val fixedExecutor: Executor by lazy {
        Executors.newFixedThreadPool(4)
    }

    val mainExecutor: MainThreadExecutor by lazy {
        MainThreadExecutor()
    }

    val singleExecutor: Executor by lazy {
        Executors.newSingleThreadExecutor()
    }
}
