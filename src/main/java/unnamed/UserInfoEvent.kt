package unnamed

import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo

/** Posted on EventBus when the user's VIP info has been fetched. */
class UserInfoEvent {
    var userInfo: DevicesUserInfo? = null
    var vipDoc: String = ""
}
