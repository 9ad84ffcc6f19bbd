package com.dalritro.pipi.wallpaper.main.bean

/** A red package offer: its amount and description. */
data class RedPackage(var amount: String? = null, var redPackageDes: String? = null)
