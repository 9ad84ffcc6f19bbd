/*
 * Task status plus needed and completed counts, all zero until filled.
 */
package com.dalritro.pipi.wallpaper.main.give.bean

import androidx.annotation.Keep

/** 新用户礼包任务状态：taskStatus 为 2 表示已完成 */
@Keep
class NewUserGiftBean {
    var taskStatus = 0
    var needNum = 0
    var completeNum = 0
}
