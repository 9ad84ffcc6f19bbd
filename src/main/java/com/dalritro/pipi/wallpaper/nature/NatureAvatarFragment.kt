package com.dalritro.pipi.wallpaper.nature

import androidx.fragment.app.Fragment

/** 自然皮肤的头像页签 */
class NatureAvatarFragment : Fragment()
