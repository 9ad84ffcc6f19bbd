package unnamed

/** A file to fetch: where from, where to store it, and the name it gets in the gallery. */
class DownloadItem(val url: String, val path: String, val name: String)
