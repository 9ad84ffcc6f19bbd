package com.dalritro.pipi.wallpaper.main.bean

/** The user's red package state: [redEnvelope] while not yet received. */
data class HomeRedPackageBean(var nonReceive: Boolean = false, var redEnvelope: RedPackage? = null)
