package com.dalritro.pipi.wallpaper.theme.tutoria

import com.google.android.exoplayer2.Player

// Keeps every default player callback.
class ThemeSetupVideoTutorialPlayerListener : Player.Listener
