package unnamed

/** Posted on EventBus when the user logs in (record set) or out. */
class LoginEvent(val record: ItemRecord? = null, @get:JvmName("loginState") val isLogin: Boolean = false) {
    val success: Boolean get() = isLogin
    @get:JvmName("loggedIn") val isLoggedIn: Boolean get() = isLogin
    @get:JvmName("loginRecord") val loginInfo: ItemRecord get() = record!!

    fun isLogin() = isLogin
    fun isLoggedIn() = isLogin
    fun getItemRecord() = record
    fun getLoginInfo() = record
}
