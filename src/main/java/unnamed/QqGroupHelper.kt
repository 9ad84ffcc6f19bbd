package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.LinkType

/** Opens the app's QQ group, customer service, Douyin or Kuaishou page. */
object QqGroupHelper {
    fun openLink(activity: Activity, type: LinkType) {
        val url = when (type) {
            LinkType.QQ_GROUP -> StringDecoder.decode("")
            LinkType.QQ_CUSTOMER_SERVICES -> StringDecoder.decode("")
            LinkType.DOU_YIN -> StringDecoder.decode("")
            LinkType.KUAI_SHOU -> StringDecoder.decode("")
        }
        ContextMessenger.open(activity, url)
    }
}
