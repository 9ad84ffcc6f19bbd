package unnamed

/** The task A/B group the server gave with the user info. */
object TaskConfig {
    var taskAB = 0
        private set

    fun setTaskAB(value: Int?) {
        taskAB = value ?: 0
    }
}
