package com.dradaria.scale

/**
 * Runs the scale's work off the main thread (database, network callbacks) and posts results back
 * to it, on AppExecutors.
 */
object AsyncRunner {
    fun runInBackground(block: () -> Unit) = AppExecutors.fixedExecutor.execute(block)

    /** One thread in order: merges that must not overlap. */
    fun runOnWorker(block: () -> Unit) = AppExecutors.singleExecutor.execute(block)

    fun runOnMainThread(block: () -> Unit) = AppExecutors.mainExecutor.execute(block)

    fun execute(block: () -> Unit) = runInBackground(block)

    fun runAsync(block: () -> Unit) = runInBackground(block)

    fun runOnBackground(block: () -> Unit) = runInBackground(block)

    fun runOnUiThread(block: () -> Unit) = runOnMainThread(block)

    fun runOnMain(block: () -> Unit) = runOnMainThread(block)
}

fun runAsync(block: () -> Unit) = AsyncRunner.runInBackground(block)

fun runInBackground(block: () -> Unit) = AsyncRunner.runInBackground(block)

fun runOnMainThread(block: () -> Unit) = AsyncRunner.runOnMainThread(block)

fun runOnUi(block: () -> Unit) = AsyncRunner.runOnMainThread(block)
