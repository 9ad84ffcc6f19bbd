package unnamed

/** A finished download: where the file was saved. */
data class DownloadFile(val path: String)
