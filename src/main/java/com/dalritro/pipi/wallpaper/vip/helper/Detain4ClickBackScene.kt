package com.dalritro.pipi.wallpaper.vip.helper

/** How a back press on a VIP page ended: the user left, or paid in the detain offer, or the payment failed. */
enum class Detain4ClickBackScene { CLOSE, PAY_SUCCESSFUL, PAY_FAIL }
