package com.dalritro.pipi.wallpaper.base.expand

import android.os.Looper

fun postToMain(block: () -> Unit) = block.postToMain()

fun executeCached(block: () -> Unit) = block.executeCached()

/** Runs at once on the main thread, else posts to it. */
fun runInUIThread(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block() else block.postToMain()
}
