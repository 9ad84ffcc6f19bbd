package com.dalritro.pipi.wallpaper.base.bean

/** Pages that open or report screens; id, info and des identify the page. */
enum class PageTag {
    UNKNOWN, MAIN, LAUNCH, MINE, SEARCH, SUBJECT, SUBJECT_DETAIL_LIST, COLLECT, SET_RECORD, DAY_RECOMMEND, GUEST,
    STATIC_DETAIL, DYNAMIC_DETAIL, TRANSPARENT, VIDEO_COMMUNITY, CHARGE_ANIM, AUTHOR_VIEW, KEYWORDS_VIEW, MAKE_FOR_MINE,
    HOME_DYNAMIC_TAB, DESKTOP_ISLAND, SUPER_WIDGET, TEXT_LOCK_LIST_VIEW, LOCK_SETTING_PARAMETER,
    TOUCH_WALLPAPER_TAB, TOUCH_WALLPAPER_LIST, TOUCH_WALLPAPER_DETAIL;

    val id get() = ordinal
    val info get() = name
    val des get() = name
    var ext = 0
}
