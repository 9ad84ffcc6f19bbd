/*
 * Two kinds of main body, company or personal, as bare constants.
 */
package com.dalritro.pipi.wallpaper.base

enum class MainBodyType { COMPANY, PERSONAL }
