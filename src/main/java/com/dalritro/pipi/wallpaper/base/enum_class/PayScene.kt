/*
 * Four payment scenes. info returns the constant's name, so PAY_DIALOG gives "PAY_DIALOG".
 */
package com.dalritro.pipi.wallpaper.base.enum_class

enum class PayScene {
    PAY_VIEW, PAY_DIALOG, SINGLE_PAY, PAY_FAILED_DETAIN_DIALOG;

    val info get() = name
}
