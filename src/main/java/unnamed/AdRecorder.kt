/*
 * Keeps the ads being shown, keyed by ad id, in a plain HashMap; a second record under one id
 * replaces the first, and hasRecord stays true while any entry remains.
 */
package unnamed

/** 正在展示的全屏/插屏/激励广告（按广告位记录），有记录时不再弹出另一个 */
object AdRecorder {
    private val showing = HashMap<String, InterstitialAd>()

    fun hasRecord() = showing.isNotEmpty()

    fun record(adId: String, ad: InterstitialAd) {
        showing[adId] = ad
    }

    fun remove(adId: String) {
        showing.remove(adId)
    }

    fun clearTag() = showing.clear()
}
