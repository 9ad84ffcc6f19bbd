/*
 * Two set-up outcomes for a dialog: success and failure.
 */
package com.dalritro.pipi.wallpaper.make.dialog

enum class SetUpDialogType { success, failure }
