package com.dalritro.pipi.wallpaper.base.net.okhttp.download

/** Download progress: status 0 pending, 1 connected, 2 paused, 3 running, 4 failed, 5 done. */
class Progress {
    var status = 0
    var soFar = 0L
    var total = 0L
}
