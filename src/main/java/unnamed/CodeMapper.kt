package unnamed

/** Plans of the A/B tests by test id; no test data comes with this build, so no test has a plan and nothing is reported. */
object CodeMapper {
    fun setListener(listener: CodeListener) {}

    fun mapCode(id: Int): String? = null
}
