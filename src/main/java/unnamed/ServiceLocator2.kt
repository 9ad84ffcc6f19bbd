/*
 * Each getter asks ARouter for the provider registered under the interface class. The result is
 * nullable, so callers must handle a missing provider.
 */
package unnamed

import com.alibaba.android.arouter.launcher.ARouter
import com.dalritro.pipi.route.service.INatureDetailAdapterHelper
import com.dalritro.pipi.route.service.INatureTabHelper

/** ARouter providers of the app variants (tabs, dynamic detail adapter). */
object ServiceLocator2 {
    fun getNatureTabHelper(): INatureTabHelper? =
        ARouter.getInstance().navigation(INatureTabHelper::class.java)

    fun getNatureDetailAdapterHelper(): INatureDetailAdapterHelper? =
        ARouter.getInstance().navigation(INatureDetailAdapterHelper::class.java)
}
