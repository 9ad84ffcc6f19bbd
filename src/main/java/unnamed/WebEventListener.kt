package unnamed

/** What the desk web page asks of its page: open the VIP page, or close. */
interface WebEventListener {
    fun onVipClick()
    fun onClose()
}
