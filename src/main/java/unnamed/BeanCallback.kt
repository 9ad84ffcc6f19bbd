/*
 * Callback that receives a BaseBean together with an associated string value.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

interface BeanCallback {
    fun onResult(baseBean: BaseBean, value: String)
}
