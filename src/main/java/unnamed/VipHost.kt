package unnamed

/** A VIP page: closes with a result code; a payment closes it unless the page says otherwise. */
interface VipHost {
    fun dismissVip(code: Int)
    fun finishWithResult(code: Int) = dismissVip(code)
    fun onPaySuccess(code: Int) = dismissVip(code)
}
