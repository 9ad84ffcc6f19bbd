/*
 * Four reward kinds, each fixed to a detail code 1 to 4.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

/** 新用户奖励类型，detail 随打点上报 */
enum class RewardType(val detail: Int) {
    weekVip(1),
    freeSetup(2),
    freeDoubleSetup(3),
    firstReward(4)
}
