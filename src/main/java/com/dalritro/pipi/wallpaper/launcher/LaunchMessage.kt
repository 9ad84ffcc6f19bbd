/*
 * Eight launch steps, each carrying a code from 1 to 8 that follows declaration order.
 */
package com.dalritro.pipi.wallpaper.launcher

/** LauncherPresenter 启动步骤，按顺序执行 */
enum class LaunchMessage(val code: Int) {
    INIT(1),
    REQUEST_AB_CODE(2),
    REQUEST_MAIN_TAB(3),
    REQUEST_AD_SWITCH(4),
    REQUEST_APP_CONFIG(5),
    REQUEST_PLATFORM_INFO(6),
    REQUEST_USER_INFO(7),
    EXECUTE_AD_AND_GO(8)
}
