package unnamed

/** Result of the remote config request (code 200 on success), and the detail entry of the server's settings. */
class ConfigData(val code: Int = 0, val flag: Boolean = false, val token: String = "", val sessionId: String = "") : BaseResult() {
    @JvmField var detailEnabled = false
    @JvmField var firstText: String? = null
    @JvmField var secondText: String? = null
    @JvmField var thirdText: String? = null
    @JvmField var fourthText: String? = null
    @JvmField var fifthText: String? = null
    @JvmField var sixthText: String? = null
    @JvmField var seventhText: String? = null
    @JvmField var eighthText: String? = null
    @JvmField var firstOption = false
    @JvmField var secondOption = false
    @JvmField var thirdOption = false
    @JvmField var extraTime = 0L
    @JvmField var textList: List<String>? = null
}
