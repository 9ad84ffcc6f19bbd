package unnamed

// One action; callers override whichever name they know it by.
interface ActionCallback {
    fun onAction() = onConfirm()
    fun onConfirm() = showRewardAd()
    fun showRewardAd() {}
    fun run() = onAction()
}
