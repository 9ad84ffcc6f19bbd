package com.dalritro.pipi.wallpaper.detail.model

/** One tab of the set-success recommendations: its code for the list request and its title. */
data class SetSuccessRecommendTabBean(var tabCode: String? = null, var tabName: String? = null)
