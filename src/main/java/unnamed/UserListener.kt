/*
 * Callback of a user screen; it receives the loaded user info bean.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean

interface UserListener : BaseCallback {
    fun showUserInfo(userInfo: UserInfoBean)
}
