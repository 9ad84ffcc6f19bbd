package unnamed

/** Result of the remote config request: code 200 on success. */
class ConfigData(val code: Int, val flag: Boolean = false, val token: String = "", val sessionId: String = "")
