/*
 * A single dialog kind, reject; the enum declares no other value.
 */
package com.dalritro.pipi.wallpaper.make.dialog

enum class PermissionDialogType { reject }
